/*
 * Renders a tax declaration as a PDF and returns an error text or the result of finalizeDoc.
 * createPdf sets the parameters and opens the document with createDoc. It draws the header and the
 * taxpayer identification block, then calls adaugaSectiune once for each entry of the "categVenit"
 * array in Info, and then draws sections III and IV and a version field. Every draw reads and
 * moves inherited cursor state (defX, defY, defFontS, defOptions), so the order of the calls sets
 * the layout. Each y returned by a label is passed back so the field beside it shares that row.
 * Failures are caught and returned as strings rather than thrown.
 */
package d200;

import dec.Info;

import pdf.PdfRoot;

public class Pdf_v1 extends PdfRoot {
  private static String _newLine=System.getProperty("line.separator");
  /**
   * Holds the height of the last income section drawn, and adaugaSectiune passes it to newPage
   * before the next one. It starts at 1 so the first section also goes through newPage with a
   * small value.
   */
  float hCreante=1;
  /**
   * Heights passed to newPage before section III (80) and section IV (150).
   */
  private static final float H_END_1   = 80;
  private static final float H_END_2   = 150;

  /**
   * Labels chosen by a 1-based code through getValue: code "1" selects the first entry, code "10"
   * the last.
   */
  private static final String[] categVenit = {
       "1.Venituri comerciale", 
       "2.Venituri din profesii libere",
       "3.Venituri din drepturi de proprietate intelectuala", 
       "4.Venituri din cedarea folosinţei bunurilor",
       "5.Venituri din activitati agricole",
       "6.Venituri din operatiuni de vanzare-cumparare de valuta la termen, pe baza de contract",
       "7.Venituri din  cedarea folosintei bunurilor calificata in categoria venituri din activitati independente",
       "8.Venituri din transferul titlurilor de valoare,altele decat partile sociale si valorile mobiliare in cazul societatilor inchise",
       "9.Venituri din silvicultura",
       "10.Venituri din piscicultura"
  };
  
  /**
   * Labels for the net income method, also chosen by a 1-based code.
   */
  private static final String[] detVenit = {
       "1.Sistem real",
       "2.Cote forfetare de cheltuieli", 
       "3.Norma de venit"
  };
  
  /**
   * Labels for the form of organisation, also chosen by a 1-based code.
   */
  private static final String[] formaOrganizare = {
       "1.Individual", 
       "2.Asociere fara personalitate juridica",
       "3.Entitati supuse regimului transparentei fiscale", 
       "4.Modificarea modalitatii / formei de exercitare a activitatii"
  };
 
 public int getZipOption() {return 0;}
  
 /**
  * Returns the text from createDoc when that text is not empty. It returns an error message if any
  * draw throws, and otherwise returns whatever finalizeDoc returns.
  */
 public String createPdf(Info info, String pdfFile, String xmlFile,String attFile)  { 
    setParams(pdfFile, xmlFile,attFile); // initializare parametri
    String txt="";
    try {
      double y=0;
      // A non-null, non-empty result from createDoc is treated as an error and returned before
      // anything is drawn.
      txt=createDoc(true);
      if (txt!=null && !txt.equals(""))
        return txt;
      // Default origin, row height, width and font size that later calls use when their option
      // slots are null or missing. defY starts near the top of the page and is lowered to move
      // down.
      defX=130;defY=825;defH=13; defW=100;
      defFontS=8;
      drawField("luna_r","12",new Object[]{null,null,20D,0D,1024});
      
      defFontS=14;
      drawParag("DECLARATIE",new Object[] {270D,null,null,null,128});
      y=drawParag("privind veniturile realizate",new Object[]{235D,null,null,null,128});
      drawParag("din Romania",new Object[] {270D,null,null,null,128});
      defFontS=32;
      drawParag("200",new Object[] {500D,null,null,null,128});

      defFontS=10;
      y=drawParag("Declaratie Rectificativa",new Object[] {85D});
      // The box shows X for any value of info._rec other than "0". A null _rec throws here and
      // ends in the catch below.
      drawField("d_rec",info._rec.equals("0")?" ":"X" ,new Object[]{60D,y,20D,null,47});
      drawParag("Anul",new Object[]{280D,y});
      drawField("an_r",info._an,new Object[]{310D,y,40D,null,47});
      // The left margin moves to 50 after the header, so the calls with empty options below start
      // at x=50.
      defX=50;
      
      defFontS=12;
      // Lowering defY adds a 30-unit gap before the identification heading.
      defY-=30;
      drawParag("I. DATE DE IDENTIFICARE A CONTRIBUABILULUI",new Object[] {null,null,null,null,128});
      
      defFontS=8;
      y=drawParag("Nume",new Object[0]);
      drawParag("Initiala",new Object[]{150D,y});
      drawParag("Prenume",new Object[]{180D,y});
      drawParag("Cod numeric personal / Numar de identificare fiscala",new Object[]{400D,y});

      defFontS=10;
      y=drawField("nume_c",info._numeDeclar,new Object[]{null,null,100D,null,15});
      drawField("initiala_c",info._functieDeclar,new Object[]{155D,y,20D,null,15});
      drawField("prenume_c",info._prenumeDeclar,new Object[]{180D,y,200D,null,15});
      drawField("cif",info._cif,new Object[]{400D,y,150D,null,15});

      defFontS=8;
      y=drawParag("Adresa",new Object[0]);
      drawParag("BANCA",new Object[]{400D,y});
      defFontS=10;
      y=drawField("adresa_c",info._adresa,new Object[]{null,null,330D,50D,15});
      drawField("banca_c",info._fax,new Object[]{400D,y,150D,50D,15});
      defFontS=8;
      y=drawParag("Telefon",new Object[0]);
      drawParag("Cont bancar (IBAN)",new Object[]{400D,y});
      defFontS=10;
      y=drawField("telefon_c",info._telefon,new Object[]{null,null,150D,null,15});
      drawField("cont_c",info._mail,new Object[]{400D,y,150D,null,15});
      y=drawParag("(suma de control)",new Object[]{400D});
      drawField("totalPlata_A",info._sumaControl,new Object[]{500D,y,50D,null,15});
      
      // Builds one section per element of the Info array. When the count is 0, no section II is
      // drawn. The loop stops and returns at the first section that reports an error.
      int cnt=info.getArrayLength("categVenit");
      defY-=30;
      for (int i=0;i<cnt;i++) {
        txt=adaugaSectiune(i,info);
        if (!txt.equals("")) return txt;
      }

      // Section III begins after newPage with the H_END_1 height.
      newPage(H_END_1);
      drawParag("III. DESTINATIA SUMEI REPREZENTAND PANA LA 2% DIN IMPOZITUL DATORAT PE",new Object[] {null,null,null,null,128,12D});
      drawParag("VENITUL NET / CASTIGUL NET ANUAL IMPOZABIL",new Object[] {null,null,null,null,128,12D});
      drawParag("1. Bursa privata",new Object[] {75D,null,null,null,128,12D});
      y=drawParag("Suma platita (lei)",new Object[]{null,null,null,null});
      drawField("suma_bursa",info.getValue("sumaBursa"),new Object[]{200D,y,350D,null,15});
      y=drawParag("Contract nr./data",new Object[]{null,null,null,null});
      drawField("contractBursa",info.getValue("contractBursa"),new Object[]{200D,y,350D,null,15});
      y=drawParag("Documente de plata nr./ data",new Object[]{null,null,null,null});
      drawField("documentBursa",info.getValue("documentBursa"),new Object[]{200D,y,350D,null,15});
      
      drawParag("2. Sustinerea unei unitati nonprofit / unitati de cult",new Object[] {75D,null,null,null,128,12D});
      y=drawParag("Suma (lei)",new Object[]{null,null,null,null});
      drawField("sumaEntitate",info.getValue("sumaEntitate"),new Object[]{200D,y,350D,null,15});
      y=drawParag("Denumire entitate",new Object[]{null,null,null,null});
      drawField("denEntitate",info.getValue("denEntitate"),new Object[]{200D,y,350D,null,15});
      y=drawParag("Cod de identificare fiscala",new Object[]{null,null,null,null});
      drawField("cifEntitate",info.getValue("cifEntitate"),new Object[]{200D,y,80D,null,15});
      drawParag("Cont bancar (IBAN)",new Object[]{300D,y,null,null});
      drawField("contEntitate",info.getValue("contEntitate"),new Object[]{400D,y,150D,null,15});
      
      defY-=30;
      // Section IV begins after newPage with the larger H_END_2 height.
      newPage(H_END_2);
      drawParag("IV. DATE DE IDENTIFICARE A IMPUTERNICITULUI",new Object[] {null,null,null,null,128,12D});
      defFontS=8;
      y=drawParag("Nume, prenume / Denumire",new Object[0]);
      drawParag("COd identificare fiscala",new Object[]{450D,y,null,null});
      defFontS=10;
      y=drawField("denI",info.getValue("denI"),new Object[]{null,null,380D,null,15});
      drawField("cifI",info.getValue("cifI"),new Object[]{450D,y,100D,null,15});
      defFontS=8;
      y=drawParag("Adresa",new Object[0]);
      // This field gets an extra sixth option value of 10, like the 12 given to the section
      // headings.
      drawField("adresaI",info.getValue("adresaI"),new Object[]{100D,y,450D,null,15,10D});
      defY-=10;
      drawParag("Anexele fac parte integranta din prezenta declaratie",new Object[0]);
      drawParag("Sub sanctiunile aplicate faptei de fals, declar ca datele inscrise in acest formular sunt corecte si complete",new Object[0]);
      defY-=10;
      y=drawParag("Data",new Object[0]);
      drawParag("Semnatura",new Object[]{430D,y});
      y=drawParag("",new Object[]{null,null,null,null,143});
      drawParag("",new Object[]{350D,y,200D,25D,143});
      defY-=20;
      y=drawParag("Loc rezervat organului fiscal",new Object[0]);
      drawParag("Nr inregistrare",new Object[]{200D,y,230D});
      drawParag("Data",new Object[]{430D,y});
      defY-=50;
      // Labels the version field, which holds "D200_" followed by info._version.
      y=drawParag("Declaratie_Versiune",new Object[]{null,null,130D,null,0});
      drawField("universalCode","D200_"+info._version,new Object[]{140D,y,100D});
    }
    catch (Throwable e) {
        return "eroare scriere PDF: "+e.toString();
    }
    return finalizeDoc();
  } // of createPdf
  
  /**
   * numar is the 0-based index into the Info arrays. It is added to every field name, so each
   * section's fields are unique, and numar+1 is shown in the headings. Example: numar=0 gives
   * headings "1 A." and "1 B." and fields such as "categVenit0". An empty return means success,
   * and createPdf relies on that.
   */
  public String adaugaSectiune(int numar, Info info) throws Throwable {
    try {
      // hCreante is 1 on the first call and the measured height of the previous section after
      // that.
      if (hCreante>0) 
        newPage(hCreante);
      // Resets the margin, font and options because earlier drawing may have changed them.
      // defOptions stays at 16 after this method returns, so it carries into the drawing that
      // createPdf does later.
      defX=50;
      defFontS=12;
      defOptions=16;
      // This heading is drawn again at the top of every section, and its returned y is the start
      // point for measuring the section height.
      double y=drawParag("II. DATE PRIVIND VENITURILE REALIZATE, PE SURSE SI CATEGORII DE VENIT",new Object[] {null,null,null,null,128});
      drawParag(Integer.toString(numar+1)+" A. DATE PRIVIND ACTIVITATEA DESFASURATA",new Object[] {75D,null,null,null,128});
      double y1;
      defFontS=10;
      y1=drawParag("1. Categoria de venit",new Object[0]);
      // The stored code becomes its label before drawing, so the form shows text such as
      // "1.Venituri comerciale" rather than "1".
      drawField("categVenit"+Integer.toString(numar),getValue(categVenit,info.getValue("categVenit",numar)),new Object[]{170D,y1,400D,null,15});
      y1=drawParag("2. Determinarea venitului net",new Object[0]);
      drawField("detVenit"+Integer.toString(numar),getValue(detVenit,info.getValue("detVenit",numar)),new Object[]{170D,y1,400D,null,15});
      y1=drawParag("3. Forma de organizare",new Object[0]);
      drawField("formaOrganizare"+Integer.toString(numar),getValue(formaOrganizare,info.getValue("formaOrganizare",numar)),new Object[]{170D,y1,400D,null,15});
      drawParag("4. Obiectul principal de activitate (cod CAEN)",new Object[0]);
      // No y is passed here, so the field takes its own row below the label and spans almost the
      // full width.
      drawField("caen"+Integer.toString(numar),info.getValue("caen",numar),new Object[]{50D,null,520D,null,15});
      drawParag("5. Sediul / Datele de identificare ale bunului pentru care se cedeaza folosinta",new Object[0]);
      drawField("idBun"+Integer.toString(numar),info.getValue("idBun",numar),new Object[]{50D,null,520D,null,15});
      y1=drawParag("6. Documentul",new Object[0]);
      drawField("document"+Integer.toString(numar),info.getValue("document",numar),new Object[]{150D,y1,100D,null,15});
      // Items 6, 7 and 8 share the row of the "6. Documentul" label through y1.
      drawParag("7. Nr.",new Object[]{260D,y1});
      drawField("nr"+Integer.toString(numar),info.getValue("nr",numar),new Object[]{290D,y1,80D,null,15});
      drawParag("8. Data.",new Object[]{380D,y1});
      drawField("data"+Integer.toString(numar),info.getValue("data",numar),new Object[]{420D,y1,80D,null,15});
      y1=drawParag("9. Data inceput",new Object[0]);
      drawField("dataInceput"+Integer.toString(numar),info.getValue("dataInceput",numar),new Object[]{150D,y1,100D,null,15});
      drawParag("10. Data sfarsit",new Object[]{350D,y1});
      drawField("dataSfarsit"+Integer.toString(numar),info.getValue("dataSfarsit",numar),new Object[]{420D,y1,80D,null,15});
      
      defFontS=12;
      defY-=10;
      drawParag(Integer.toString(numar+1)+" B. VENIT NET / CASTIG NET ANUAL",new Object[] {75D,null,null,null,128});
      defFontS=10;
      // The amount labels in part B are 400 wide, and their values sit to the right at x=450.
      y1=drawParag("1. Venit brut",new Object[]{null,null,400D,null,141});
      drawField("venitBrut"+Integer.toString(numar),info.getValue("venitBrut",numar),new Object[]{450D,y1,120D,null,15});
      
      y1=drawParag("2. Cheltuieli deductibile",new Object[]{null,null,400D,null,141});
      drawField("cheltuieli"+Integer.toString(numar),info.getValue("cheltuieli",numar),new Object[]{450D,y1,120D,null,15});
      y1=drawParag("    2.1 Contributii sociale obligatorii, potrivit legii",new Object[]{null,null,400D,null,141});
      drawField("contributii"+Integer.toString(numar),info.getValue("contributii",numar),new Object[]{450D,y1,120D,null,15});

      y1=drawParag("3. Venit anual (rd.1 - rd.2), din care:",new Object[]{null,null,400D,null,141});
      drawField("venitNet"+Integer.toString(numar),info.getValue("venitNet",numar),new Object[]{450D,y1,120D,null,15});
      y1=drawParag("     3.1. Venit net aferent activitatilor cu regim de retinere la sursa a impozitului",new Object[]{null,null,400D,null,141});
      drawField("venitNetRsursa"+Integer.toString(numar),info.getValue("venitNetRsursa",numar),new Object[]{450D,y1,120D,null,15});
      
      y1=drawParag("4. Castig net anual",new Object[]{null,null,400D,null,141});
      drawField("castig"+Integer.toString(numar),info.getValue("castig",numar),new Object[]{450D,y1,120D,null,15});
      
      // The last amount row uses option 143 instead of the 141 used by the rows above it.
      y1=drawParag("5. Pierder fiscala (rd.2 - rd.1) / Pierdere neta anuala",new Object[]{null,null,400D,null,143});
      drawField("pierdere"+Integer.toString(numar),info.getValue("pierdere",numar),new Object[]{450D,y1,120D,null,15});

      // height of this section, used to reserve space for the next one
      hCreante=(float) y-defY;
      // The 30-unit gap is lowered after the height is measured, so it does not count in hCreante.
      defY-=30;
    }
    catch (Throwable ex) {
      // Any failure inside a section is turned into a message returned to the caller; createPdf
      // returns it and draws nothing more.
      return "eroare la crearea tabelei de creante: "+ex.toString();
    }  
    return "";
  } // of adaugaSectiune

  // maps a 1-based code to its label, empty when missing or out of range
  private String getValue(String[] values, String value) {
    if (value==null)
      return "";
    try {
      // Example: "3" gives index 2 and the third label. "0" gives -1 and "11" on a ten-entry array
      // gives 10, and both throw an out-of-bounds error. Text that is not a number throws during
      // parsing. The catch below turns all of these failures into the empty result.
      int i=Integer.parseInt(value)-1;
      return values[i];
    }
    catch (Throwable e) {}
    return "";
  }
}

/*
 * Draws the fixed-layout PDF for declaration 200 from an Info object. createPdf sets the file
 * parameters and opens the document. It then draws the header and section I, and runs one
 * adaugaSectiune call per categVenit entry to build the repeated section II blocks, before drawing
 * sections III and IV, the signature area and the version code. Layout state is held in the
 * inherited defX, defY, defFontS and defOptions fields, plus hCreante, so call order matters.
 * Errors come back as text, and finalizeDoc's result is returned only when every step succeeds.
 */
package d200;

import dec.Info;

import pdf.PdfRoot;

public class Pdf_v0 extends PdfRoot
{
  private static String _newLine = System.getProperty("line.separator");

  /**
   * Holds the height of the last section II block drawn and is passed to newPage before the next
   * one. It starts at 1 so that the first block also calls newPage.
   */
  float hCreante = 1;
  /**
   * Passed to newPage before section III, in the same way that hCreante is passed before each
   * section II block.
   */
  private static final float H_END_1 = 80;
  /**
   * Passed to newPage before section IV.
   */
  private static final float H_END_2 = 150;

  /**
   * The option lists are read only through getValue, which treats the stored code as a 1-based
   * index. For example, "4" selects the fourth entry.
   */
  private static final String[] categVenit  = new String[]{"1.Venituri comerciale","2.Venituri din profesii libere","3.Venituri din drepturi de proprietate intelectuala","4.Venituri din cedarea folosin\u0163ei bunurilor","5.Venituri din activitati agricole","6.Venituri din operatiuni de vanzare-cumparare de valuta la termen, pe baza de contract","7.Venituri din  cedarea folosintei bunurilor calificata in categoria venituri din activitati independente","8.Venituri din transferul titlurilor de valoare,altele decat partile sociale si valorile mobiliare in cazul societatilor inchise"};
  private static final String[] detVenit    = new String[]{"1.Sistem real","2.Cote forfetare de cheltuieli","3.Norma de venit"};
  private static final String[] formaOrganizare = new String[]{"1.Individual","2.Asociere fara personalitate juridica","3.Entitati supuse regimului transparentei fiscale","4.Modificarea modalitatii / formei de exercitare a activitatii"};

  /** <p> genereaza PDF-ul declaratiei 200 </p>
   * @return rezultatul finalizarii documentului sau mesajul de eroare
   */
  public String createPdf(Info info, String pdfFile,String xmlFile,String attFile)
  {
    setParams(pdfFile,xmlFile,attFile);
    String txt = "";
    try
    {
      double y=0;
      // A non-null, non-empty result from createDoc is an error message and is returned before
      // anything is drawn.
      txt = createDoc(true); // new page
      if (txt!=null && ! txt.equals("")) return txt;
      
      // The code sets these inherited defaults before the groups of calls that use them. Each
      // defFontS assignment therefore applies to the calls after it until the next assignment.
      defX = 130;
      defY = 825;
      defH = 13;
      defW = 100;
      defFontS = 8;
      // header
      // . dreapta: luna/anul
      y = drawParag("Agentia Nationala",new Object[0]);
      drawParag("de Administrare",new Object[]{133d});
      drawParag("Fiscala",new Object[]{147d});
      drawField("luna_r","12",new Object[]{null,null,20d,0d,1024});
      // .centru, prima
      defFontS = 14;
      drawParag("DECLARATIE",new Object[]{270d,y,null,null,128});
      y = drawParag("privind veniturile realizate",new Object[]{235d,null,null,null,128});
      drawParag("din Romania",new Object[]{270d,null,null,null,128});
      // . pe doua randuri, centru, expres
      defFontS = 32;
      drawParag("200",new Object[]{500d,null,null,null,128});
      defFontS = 10;
      y = drawParag("Declaratie Rectificativa",new Object[]{85d});
      // Any _rec value other than "0" marks the box with "X". A null _rec would throw, and the
      // catch below would turn that into the "eroare scriere PDF" message.
      drawField("d_rec",(info._rec.equals("0"))?" ":"X",new Object[]{60d,y,20d,null,47});
      drawParag("Anul",new Object[]{280d,y});
      // The y returned by the label call is passed to the field, so the label and the field share
      // one row.
      drawField("an_r",info._an,new Object[]{310d,y,40d,null,47});
      
      // I
      defX=50;defFontS = 12;
      defY -= 30;
      drawParag("I. DATE DE IDENTIFICARE A CONTRIBUABILULUI",new Object[]{null,null,null,null,128});
      defFontS = 8;
      y = drawParag("Nume",new Object[0]);
      drawParag("Initiala",new Object[]{150d,y});
      drawParag("Prenume",new Object[]{180d,y});
      drawParag("Cod numeric personal / Numar de identificare fiscala",new Object[]{400d,y});
      defFontS=10;
      y = drawField("nume_c",info._numeDeclar,new Object[]{null,null,100d,null,15});
      drawField("initiala_c",info._functieDeclar,new Object[]{155d,y,20d,null,15});
      drawField("prenume_c",info._prenumeDeclar,new Object[]{180d,y,200d,null,15});
      drawField("cif",info._cif,new Object[]{400d,y,150d,null,15});
      defFontS = 8;
      y = drawParag("Adresa",new Object[0]);
      drawParag("BANCA",new Object[]{400d,y});
      defFontS = 10;
      y = drawField("adresa_c",info._adresa,new Object[]{null,null,330d,50d,15});
      drawField("banca_c",info._fax,new Object[]{400d,y,150d,50d,15});
      defFontS = 8;
      y = drawParag("Telefon",new Object[0]);
      drawParag("Cont bancar (IBAN)",new Object[]{400d,y});
      defFontS = 10;
      y = drawField("telefon_c",info._telefon,new Object[]{null,null,150d,null,15});
      drawField("cont_c",info._mail,new Object[]{400d,y,150d,null,15});
     
      y = drawParag("(suma de control)",new Object[]{400d});
      drawField("totalPlata_A",info._sumaControl,new Object[]{500d,y,50d,null,15});
       
      // II ////////////////
      // macheta multivaluata!
      int cnt = info.getArrayLength("categVenit");
      defY -= 30;
      for (int i=0; i<cnt; i++)
      {
        // A non-empty text from adaugaSectiune is a section error and is returned as is.
        txt = adaugaSectiune(i,info);
        // adaugaSectiune returns "" on success. Any other text stops the document, and finalizeDoc
        // is never called.
        if (!txt.equals("")) return txt;
      }      
      
     // Destinatia ....
     newPage(H_END_1);
     
     drawParag("III. DESTINATIA SUMEI REPREZENTAND PANA LA 2% DIN IMPOZITUL DATORAT PE",new Object[]{null,null,null,null,128,12d});
     drawParag("VENITUL NET / CASTIGUL NET ANUAL IMPOZABIL",new Object[]{null,null,null,null,128,12d});

     drawParag("1. Bursa privata",new Object[]{75d,null,null,null,128,12d});
     
     y = drawParag("Suma platita (lei)",new Object[]{null,null,null,null});
     drawField("suma_bursa",info.getValue("sumaBursa"),new Object[]{200d,y,350d,null,15});
     
     y = drawParag("Contract nr./data",new Object[]{null,null,null,null});
     drawField("contractBursa",info.getValue("contractBursa"),new Object[]{200d,y,350d,null,15});
     
     y = drawParag("Documente de plata nr./ data",new Object[]{null,null,null,null});
     drawField("documentBursa",info.getValue("documentBursa"),new Object[]{200d,y,350d,null,15});
     
     ////////////////
     drawParag("2. Sustinerea unei unitati nonprofit / unitati de cult",new Object[]{75d,null,null,null,128,12d});
     
     y = drawParag("Suma (lei)",new Object[]{null,null,null,null});
     drawField("sumaEntitate",info.getValue("sumaEntitate"),new Object[]{200d,y,350d,null,15});
     
     y = drawParag("Denumire entitate",new Object[]{null,null,null,null});
     drawField("denEntitate",info.getValue("denEntitate"),new Object[]{200d,y,350d,null,15});
     
     y = drawParag("Cod de identificare fiscala",new Object[]{null,null,null,null});
     drawField("cifEntitate",info.getValue("cifEntitate"),new Object[]{200d,y,80d,null,15});
     drawParag("Cont bancar (IBAN)",new Object[]{300d,y,null,null});
     drawField("contEntitate",info.getValue("contEntitate"),new Object[]{400d,y,150d,null,15});
     
     ////////////////
     defY -= 30;
     // defY is lowered before newPage is called with H_END_2.
     newPage(H_END_2);
     drawParag("IV. DATE DE IDENTIFICARE A IMPUTERNICITULUI",new Object[]{null,null,null,null,128,12d});
     
     defFontS = 8;
     y = drawParag("Nume, prenume / Denumire",new Object[0]);
     drawParag("COd identificare fiscala",new Object[]{450d,y,null,null});
     defFontS = 10;
     y=drawField("denI",info.getValue("denI"),new Object[]{null,null,380d,null,15});
     drawField("cifI",info.getValue("cifI"),new Object[]{450d,y,100d,null,15});
     
     defFontS = 8;
     y = drawParag("Adresa",new Object[0]);
     drawField("adresaI",info.getValue("adresaI"),new Object[]{100d,y,450d,null,15,10d});
     y= drawParag("Telefon",new Object[0]);
     defFontS = 10;
     drawField("telefonI",info.getValue("telefonI"),new Object[]{100d,y,150d,null,15});
     
     defY -= 10;
     drawParag("Anexele fac parte integranta din prezenta declaratie",new Object[0]);
     drawParag("Sub sanctiunile aplicate faptei de fals, declar ca datele inscrise in acest formular sunt corecte si complete",new Object[0]);
     
     defY -= 10;
     y = drawParag("Data",new Object[0]);
     drawParag("Semnatura",new Object[]{430d,y});
     // The two empty paragraphs use option 143, which is also used for row 5 in section II B. They
     // are placed under the Data and Semnatura labels.
     y = drawParag("",new Object[]{null,null,null,null,143});
     drawParag("",new Object[]{350d,y,200d,25d,143});

     defY -= 20;
     y = drawParag("Loc rezervat organului fiscal",new Object[0]);
     drawParag("Nr inregistrare",new Object[]{200d,y,230d});
     drawParag("Data",new Object[]{430d,y});
     
     defY -= 50;
     // universal code
     y = drawParag("Declaratie_Versiune", new Object[]{null,null,130d,null,0});
     // The version code is "D200_" followed by info._version. For example, version "4" gives
     // "D200_4".
     drawField("universalCode","D200_"+info._version,new Object[]{140d,y,100d});
    }
    catch (Throwable e){ return "eroare scriere PDF: "+e.toString();}
    // Reached only when no earlier step returned an error. It returns whatever finalizeDoc
    // reports.
    return finalizeDoc();
  }

  /**
   * <p> adauga sectiunea II- unui PDF </p>
   * @param numar : numarul curent
   * @param info : info
   */
  public String adaugaSectiune(int numar, Info info) throws Throwable
  {
    try
    {
      // Uses the height measured for the previous block, or the initial 1 on the first call. The
      // check skips newPage when the stored height is 0 or negative.
      if (hCreante > 0) newPage(hCreante);
      defX = 50;
      defFontS = 12;
      // defOptions stays 16 after this method returns, so it also applies to sections III and IV
      // drawn later.
      defOptions=16;
      double y = drawParag("II. DATE PRIVIND VENITURILE REALIZATE, PE SURSE SI CATEGORII DE VENIT",new Object[]{null,null,null,null,128});
            
      drawParag(Integer.toString(numar+1) + " A. DATE PRIVIND ACTIVITATEA DESFASURATA",new Object[]{75d,null,null,null,128});
      defFontS = 10;
      double y1 = drawParag("1. Categoria de venit",new Object[0]);
      // The stored category code is converted to its text. A null, non-numeric or out-of-range
      // code leaves the field blank.
      drawField("categVenit"+Integer.toString(numar),getValue(categVenit,info.getValue("categVenit",numar)),new Object[]{170d,y1,400d,null,15});
      y1 = drawParag("2. Determinarea venitului net",new Object[0]);
      drawField("detVenit"+Integer.toString(numar),getValue(detVenit,info.getValue("detVenit",numar)),new Object[]{170d,y1,400d,null,15});
      y1 = drawParag("3. Forma de organizare",new Object[0]);
      drawField("formaOrganizare"+Integer.toString(numar),getValue(formaOrganizare,info.getValue("formaOrganizare",numar)),new Object[]{170d,y1,400d,null,15});
      
      drawParag("4. Obiectul principal de activitate (cod CAEN)",new Object[0]);
      // y is left null here, and the field is drawn after its label paragraph rather than on the
      // same row.
      drawField("caen"+Integer.toString(numar),info.getValue("caen",numar),new Object[]{50d,null,520d,null,15});
      
      drawParag("5. Sediul / Datele de identificare ale bunului pentru care se cedeaza folosinta",new Object[0]);
      drawField("idBun"+Integer.toString(numar),info.getValue("idBun",numar),new Object[]{50d,null,520d,null,15});
      
      y1 = drawParag("6. Documentul",new Object[0]);
      drawField("document"+Integer.toString(numar),info.getValue("document",numar),new Object[]{150d,y1,100d,null,15});
      drawParag("7. Nr.",new Object[]{260d,y1});
      drawField("nr"+Integer.toString(numar),info.getValue("nr",numar),new Object[]{290d,y1,80d,null,15});
      drawParag("8. Data.",new Object[]{380d,y1});
      drawField("data"+Integer.toString(numar),info.getValue("data",numar),new Object[]{420d,y1,80d,null,15});
            
      defFontS = 12;
      defY -= 10;
      drawParag(Integer.toString(numar+1) + " B. VENIT NET / CASTIG NET ANUAL",new Object[]{75d,null,null,null,128});
      defFontS = 10;
      y1 = drawParag("1. Venit brut",new Object[]{null,null,400d,null,141});
      drawField("venitBrut"+Integer.toString(numar),info.getValue("venitBrut",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("2. Cheltuieli deductibile",new Object[]{null,null,400d,null,141});
      drawField("cheltuieli"+Integer.toString(numar),info.getValue("cheltuieli",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("    2.1 Contributii sociale obligatorii, potrivit legii",new Object[]{null,null,400d,null,141});
      drawField("contributii"+Integer.toString(numar),info.getValue("contributii",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("3. Venit anual (rd.1 - rd.2), din care:",new Object[]{null,null,400d,null,141});
      drawField("venitNet"+Integer.toString(numar),info.getValue("venitNet",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("     3.1. Venit net aferent activitatilor cu regim de retinere la sursa a impozitului",new Object[]{null,null,400d,null,141});
      drawField("venitNetRsursa"+Integer.toString(numar),info.getValue("venitNetRsursa",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("4. Castig net anual",new Object[]{null,null,400d,null,141});
      drawField("castig"+Integer.toString(numar),info.getValue("castig",numar),new Object[]{450d,y1,120d,null,15});
      y1 = drawParag("5. Pierder fiscala (rd.2 - rd.1) / Pierdere neta anuala",new Object[]{null,null,400d,null,143});
      drawField("pierdere"+Integer.toString(numar),info.getValue("pierdere",numar),new Object[]{450d,y1,120d,null,15});
      // inaltimea sectiunii, folosita la saltul de pagina pentru urmatoarea
      hCreante = (float)y-defY;
      // The 30-point gap is applied after the height is measured, so it is not counted in
      // hCreante.
      defY-=30;
    }
    catch (Throwable ex)
    {
      // This prefix tells section II errors apart from the general "eroare scriere PDF" message in
      // createPdf.
      return "eroare la crearea tabelei de creante: "+ex.toString();
    }
    return "";
  }

  /**
   * Converts a 1-based code into the matching table entry. For example, "2" in detVenit gives
   * index 1, "2.Cote forfetare de cheltuieli". Null input returns "", and a parse failure or an
   * index outside the table is caught and also returns "".
   */
  private String getValue(String[] table,String value)
  {
    if (value == null) return "";
    try
    {
      int i = Integer.parseInt(value)-1;
      return table[i];
    }
    catch (Throwable e) {return "";}
  }

  public int getZipOption() { return 0;}

}

/*
 * Builds the PDF for declaration 200 on top of PdfRoot by changing the inherited layout defaults
 * (defX, defY, defFontS, defOptions and others) and calling drawParag and drawField, which return
 * a y coordinate that later calls reuse to put items on the same row. createPdf sets the file
 * paths, opens the document, draws the header and section I, and calls adaugaSectiune once for
 * each entry of the categVenit array in Info. It then draws sections III and IV and returns the
 * result of finalizeDoc. defY is a shared cursor that each step moves down the page, and hCreante
 * carries the height of the previous section II block into the next call. Failures are returned as
 * non-empty message strings, not thrown.
 */
package d200;

import dec.Info;

import pdf.PdfRoot;

/**
 * generare pdf pentru declaratia 200
 * 
 */

public class Pdf_v2 extends PdfRoot
{
  private static String _newLine = System.getProperty("line.separator");
  /**
   * Height of the last section II block, measured in adaugaSectiune as the title's y minus defY
   * after drawing. It starts at 1, so the first block also passes the positive check and calls
   * newPage.
   */
  float hCreante = 1;

  /**
   * Heights passed to newPage just before section III (H_END_1) and section IV (H_END_2).
   */
  private final static float H_END_1 = 80;
  private final static float H_END_2 = 150;

  /**
   * Labels for codes 1 to 12, looked up by getValue at index code minus 1. Any code outside that
   * range shows as an empty field.
   */
  private final static String[] categVenit = { "1.Venituri comerciale", 
      "2.Venituri din profesii libere", "3.Venituri din drepturi de proprietate intelectuala", "4.Venituri din cedarea folosin\u0163ei bunurilor", "5.Venituri din activitati agricole", 
      "6.Venituri din operatiuni de vanzare-cumparare de valuta la termen, pe baza de contract", 
      "7.Venituri din  cedarea folosintei bunurilor calificata in categoria venituri din activitati independente",
      "8.Venituri din transferul titlurilor de valoare,altele decat partile sociale si valorile mobiliare in cazul societatilor inchise", "9.Venituri din silvicultura", 
      "10.Venituri din piscicultura", "11.Venituri din jocuri de noroc realizate in perioada 13.02-11.06.2015", "12.Venituri din jocuri de noroc realizate in perioada 12.06-31.12.2015" };
  
  /**
   * Looked up the same way as categVenit: code "3" gives index 2, "3.Norma de venit".
   */
  private final static String[] detVenit = {"1.Sistem real", "2.Cote forfetare de cheltuieli", "3.Norma de venit"};
  private final static String[] formaOrganizare = {"1.Individual", "2.Asociere fara personalitate juridica", "3.Entitati supuse regimului transparentei fiscale", "4.Modificarea modalitatii / formei de exercitare a activitatii"};
  
  /**
   * creeaza pdf baza
   */
  //----------------------------------------------------------------------------
  @Override
  public String createPdf(Info info, String pdfFile, String xmlFile, String attFile)
  {
    // The paths must be stored before createDoc opens the document and before finalizeDoc writes
    // it.
    setParams(pdfFile, xmlFile, attFile);
    
    String txt = "";

    try
    {
      double y = 0;

      // A non-empty text from createDoc is an error, so the method stops before any drawing.
      txt = createDoc(true);
      if (txt != null && !txt.equals("")) return txt;

     
      //header
      defX = 130; 
      // Header layout starts near the top of the page. Later rows move down by lowering defY or by
      // drawing with a null y slot.
      defY = 825; 
      defH = 13;
      defW = 100;
      defFontS = 8;
      // In the option arrays the first two slots are x and y. A y taken from the previous draw
      // puts the item on that row, and later slots vary per call (here 20 is the field width).
      drawField("luna_r", "12", new Object[]{ null, null, 20d, 0d, 1024});
      defFontS = 14;
      drawParag("DECLARATIE", new Object[]{ 270d, null, null, null, 128});
      y=drawParag("privind veniturile realizate", new Object[]{ 235d, null, null, null, 128});
      drawParag("din Romania", new Object[]{ 270d, null, null, null, 128});
      defFontS = 32;
      drawParag("200", new Object[]{ 500d, null, null, null, 128});
      defFontS = 10;
      y=drawParag("Declaratie Rectificativa", new Object[]{ 85d});
      // Any _rec other than "0" shows an X, and "0" shows a blank. A null _rec throws
      // NullPointerException, which the Throwable catch below turns into an error string.
      drawField("d_rec", (info._rec.equals("0")?" ":"X"), new Object[]{ 60d, y, 20d, null, 47});
      drawParag("Anul", new Object[]{ 280d, y});
      drawField("an_r", info._an, new Object[]{ 310d, y, 40d, null, 47});
      // Moving defY down by 10 leaves a gap so the checkbox row does not overlap the previous one.
      defY-=10;
      y=drawField("d_scut", (info.getValue("d_scut").equals("0")?" ":"X"), new Object[]{ 60d, null, 20d, null, 15});
      defFontS = 8;
      drawParag("Venit scutit conform conventiei de evitare a dublei impuneri", new Object[]{ 85d, y});
      defY-=10;
      y=drawField("d_reg", (info.getValue("d_reg").equals("0")?" ":"X"), new Object[]{ 60d, null, 20d, null, 15});
      defFontS = 8;
      drawParag("Optiunea privind regularizarea in Romania a impozitului pe ", new Object[]{ 85d, y});
      // The second half of the option text has no y, so it goes on a new line under the first
      // half, starting at x 60.
      drawParag("venit, potrivit art. 116^2 din L571/2003 privind Codul Fiscal", new Object[]{ 60d, null});
      
      defX = 50;
      defFontS = 12;
      defY-=30;
      drawParag("I. DATE DE IDENTIFICARE A CONTRIBUABILULUI", new Object[]{ null, null, null, null, 128});
      defFontS = 8;
      y=drawParag("Nume", new Object[]{});
      drawParag("Initiala", new Object[]{ 150d, y});
      drawParag("Prenume", new Object[]{ 180d, y});
      drawParag("Cod numeric personal / Numar de identificare fiscala", new Object[]{ 400d, y});
      defFontS = 10;
      y=drawField("nume_c", info._numeDeclar, new Object[]{ null, null, 100d, null, 15});
      drawField("initiala_c", info._functieDeclar, new Object[]{ 155d, y, 20d, null, 15});
      drawField("prenume_c", info._prenumeDeclar, new Object[]{ 180d, y, 200d, null, 15});
      drawField("cif", info._cif, new Object[]{ 400d, y, 150d, null, 15});
      defFontS = 8;
      y=drawParag("Adresa", new Object[]{});
      drawParag("BANCA", new Object[]{ 400d, y});
      defFontS = 10;
      y=drawField("adresa_c", info._adresa, new Object[]{ null, null, 330d, 50d, 15});
      drawField("banca_c", info._fax, new Object[]{ 400d, y, 150d, 50d, 15});
      defFontS = 8;
      y=drawParag("Telefon", new Object[]{});
      drawParag("Cont bancar (IBAN)", new Object[]{ 400d, y});
      defFontS = 10;
      y=drawField("telefon_c", info._telefon, new Object[]{ null, null, 150d, null, 15});
      drawField("cont_c", info._mail, new Object[]{ 400d, y, 150d, null, 15});
      y=drawParag("(suma de control)", new Object[]{ 400d});
      drawField("totalPlata_A", info._sumaControl, new Object[]{ 500d, y, 50d, null, 15});

      // sectiunea II, cate una pentru fiecare categorie de venit
      int cnt = info.getArrayLength("categVenit");
      defY-=30;
      // One section II block for each index. The first block that returns an error ends createPdf
      // at once, so later blocks, sections III and IV, and finalizeDoc are skipped. With cnt 0 no
      // section II is drawn.
      for (int i = 0; i < cnt; i++)
      {
        txt = adaugaSectiune(i, info);
        if (!txt.equals("")) return txt;
      }

      // Called with a fixed height because section III has a known, constant size, unlike the
      // section II blocks.
      newPage(H_END_1);
      drawParag("III. DESTINATIA SUMEI REPREZENTAND PANA LA 2% DIN IMPOZITUL DATORAT PE", new Object[]{ null, null, null, null, 128, 12d});
      drawParag("VENITUL NET / CASTIGUL NET ANUAL IMPOZABIL", new Object[]{ null, null, null, null, 128, 12d});
      drawParag("1. Bursa privata", new Object[]{ 75d, null, null, null, 128, 12d});
      y=drawParag("Suma platita (lei)", new Object[]{ null, null, null, null});
      drawField("suma_bursa", info.getValue("sumaBursa"), new Object[]{ 200d, y, 350d, null, 15});
      y=drawParag("Contract nr./data", new Object[]{ null, null, null, null});
      drawField("contractBursa", info.getValue("contractBursa"), new Object[]{ 200d, y, 350d, null, 15});
      y=drawParag("Documente de plata nr./ data", new Object[]{ null, null, null, null});
      drawField("documentBursa", info.getValue("documentBursa"), new Object[]{ 200d, y, 350d, null, 15});
      drawParag("2. Sustinerea unei unitati nonprofit / unitati de cult", new Object[]{ 75d, null, null, null, 128, 12d});
      y=drawParag("Suma (lei)", new Object[]{ null, null, null, null});
      drawField("sumaEntitate", info.getValue("sumaEntitate"), new Object[]{ 200d, y, 350d, null, 15});
      y=drawParag("Denumire entitate", new Object[]{ null, null, null, null});
      drawField("denEntitate", info.getValue("denEntitate"), new Object[]{ 200d, y, 350d, null, 15});
      y=drawParag("Cod de identificare fiscala", new Object[]{ null, null, null, null});
      drawField("cifEntitate", info.getValue("cifEntitate"), new Object[]{ 200d, y, 80d, null, 15});
      // The label is placed on the CIF row at x 300, between the 80-wide CIF field and the IBAN
      // field at x 400.
      drawParag("Cont bancar (IBAN)", new Object[]{ 300d, y, null, null});
      drawField("contEntitate", info.getValue("contEntitate"), new Object[]{ 400d, y, 150d, null, 15});
      defY-=30;

      newPage(H_END_2);
      drawParag("IV. DATE DE IDENTIFICARE A IMPUTERNICITULUI", new Object[]{ null, null, null, null, 128, 12d});
      defFontS = 8;
      y=drawParag("Nume, prenume / Denumire", new Object[]{});
      drawParag("Cod identificare fiscala", new Object[]{ 450d, y, null, null});
      defFontS = 10;
      y=drawField("denI", info.getValue("denI"), new Object[]{ null, null, 380d, null, 15});
      drawField("cifI", info.getValue("cifI"), new Object[]{ 450d, y, 100d, null, 15});
      defFontS = 8;
      y=drawParag("Adresa", new Object[]{});
      drawField("adresaI", info.getValue("adresaI"), new Object[]{ 100d, y, 450d, null, 15, 10d});
      defY-=10;
      drawParag("Anexele fac parte integranta din prezenta declaratie", new Object[]{});
      drawParag("Sub sanctiunile aplicate faptei de fals, declar ca datele inscrise in acest formular sunt corecte si complete", new Object[]{});
      defY-=10;
      y=drawParag("Data", new Object[]{});
      drawParag("Semnatura", new Object[]{ 430d, y});
      // Two empty paragraphs with option 143 sit under the Data and Semnatura labels. The second
      // is sized 200 by 25 at x 350.
      y=drawParag("", new Object[]{ null, null, null, null, 143});
      drawParag("", new Object[]{ 350d, y, 200d, 25d, 143});
      defY-=20;
      y=drawParag("Loc rezervat organului fiscal", new Object[]{});
      drawParag("Nr inregistrare", new Object[]{ 200d, y, 230d});
      drawParag("Data", new Object[]{ 430d, y});
      // A 50-unit gap separates the reserved area from the version line at the bottom.
      defY-=50;
      y=drawParag("Declaratie_Versiune", new Object[]{ null, null, 130d, null, 0});
      // The field text is the fixed prefix D200_ followed by info._version.
      drawField("universalCode", "D200_" + info._version, new Object[]{ 140d, y, 100d});
    }
    catch (Throwable e)
    {
      // Any Throwable, including a null value read from Info, becomes a message string.
      // finalizeDoc is then not called, so no finished file is produced.
      return "eroare scriere PDF: " + e.toString();
    }
    // On success the caller gets whatever finalizeDoc returns, not an empty string set here.
    return finalizeDoc();
  }
  
  /**
   * adauga sectiunea II pentru o categorie de venit
   * 
   * @param numar indexul categoriei de venit
   * @param info datele declaratiei
   * @return cod eroare
   * @throws Throwable
   */
  public String adaugaSectiune(int numar, Info info) throws Throwable
  {
    try
    {
      // Passes the previous block's height to newPage. If the difference comes out zero or
      // negative, no page change is requested.
      if (hCreante > 0) newPage(hCreante);
      String doc1 = "1.Documentul de autorizare";
      String doc2 = "2.Contractul de asociere";
      String doc3 = "3.Contractul de inchiriere";
      
      defX =50;
      defFontS =12;
      // defOptions is never reset in this class, so the value 16 also applies to sections III and
      // IV drawn after the loop.
      defOptions =16;
      // y keeps the section title's position; at the end of the block it is used to measure the
      // block's height.
      double y = drawParag("II. DATE PRIVIND VENITURILE REALIZATE, PE SURSE SI CATEGORII DE VENIT", new Object[]{ null, null, null, null, 128});
      drawParag(Integer.toString(numar+1)+ " A. DATE PRIVIND ACTIVITATEA DESFASURATA", new Object[]{ 75d, null, null, null, 128});
      defFontS = 10;
      
      double y1 = drawParag("1. Categoria de venit", new Object[]{});
      // Field names get the index as a suffix (categVenit0, categVenit1, ...), so repeated blocks
      // never reuse a name. The stored code is turned into its label by getValue.
      drawField("categVenit"+Integer.toString(numar), getValue(categVenit, info.getValue("categVenit",numar)), new Object[]{ 170d, y1, 400d, null, 15});
      y1 = drawParag("2. Determinarea venitului net", new Object[]{});
      drawField("detVenit"+Integer.toString(numar), getValue(detVenit,info.getValue("detVenit",numar)), new Object[]{ 170d, y1, 400d, null, 15});
      y1 = drawParag("3. Forma de organizare", new Object[]{});
      drawField("formaOrganizare"+Integer.toString(numar),getValue(formaOrganizare,info.getValue("formaOrganizare",numar)), new Object[]{ 170d, y1, 400d, null, 15});
      y1 = drawParag("4. Obiectul principal de activitate (cod CAEN)", new Object[]{});
      // A null y with x 50 and width 520 puts the field on its own full-width row below its label.
      drawField("caen"+Integer.toString(numar), info.getValue("caen",numar), new Object[]{ 50d, null, 520d, null, 15});
      y1 = drawParag("5. Sediul / Datele de identificare ale bunului pentru care se cedeaza folosinta", new Object[]{});
      drawField("idBun"+Integer.toString(numar), info.getValue("idBun",numar), new Object[]{ 50d, null, 520d, null, 15});
      
      y1 = drawParag("6. Documentul", new Object[]{});
      
      // Codes 1 to 3 pick the label drawn beside "6. Documentul". Any other code draws no label,
      // but Nr and Data are still drawn. A null value throws and is caught below.
      if (info.getValue("document",numar).equals("1"))drawParag(doc1, new Object[]{ 120d, y1, 120d, null, 15});
      if (info.getValue("document",numar).equals("2"))drawParag(doc2, new Object[]{ 120d, y1, 120d, null, 15});
      if (info.getValue("document",numar).equals("3"))drawParag(doc3, new Object[]{ 120d, y1, 120d, null, 15});
      
      drawParag("Nr.", new Object[]{ 260d, y1});
      drawField("nr"+Integer.toString(numar), info.getValue("nr",numar), new Object[]{ 290d, y1, 80d, null, 15});
      drawParag("Data.", new Object[]{ 380d, y1});
      
      drawField("data"+Integer.toString(numar), info.getValue("data",numar), new Object[]{ 420d, y1, 80d, null, 15});
      
      y1 = drawParag("7. Data inceput", new Object[]{});
      drawField("dataInceput"+Integer.toString(numar), info.getValue("dataInceput",numar), new Object[]{ 120d, y1, 120d, null, 15});
      drawParag("8. Data sfarsit", new Object[]{ 350d, y1});
      drawField("dataSfarsit"+Integer.toString(numar), info.getValue("dataSfarsit",numar), new Object[]{ 420d, y1, 80d, null, 15});

      y1 = drawParag("9. Numar zile de scutire pentru persoane fizice cu handicap care realizeaza venituri scutite de impozitul pe venit", new Object[]{});
      drawField("nr_zile_scutite"+Integer.toString(numar), info.getValue("nr_zile_scutite",numar), new Object[]{ 510d, y1, 50d, null, 15});
      
      y1 = drawParag("10. Organizator jocuri de noroc - CIF ", new Object[]{});
      drawField("cif_orgJN"+Integer.toString(numar), info.getValue("cif_orgJN",numar), new Object[]{ 290d, y1, 80d, null, 15});
      
      y1 = drawParag("11. Organizator jocuri de noroc - denumire ", new Object[]{});
      drawField("den_orgJN"+Integer.toString(numar), info.getValue("den_orgJN",numar), new Object[]{ 290d, y1, 80d, null, 15});

      defFontS =12;
      defY-=10;
      drawParag(Integer.toString(numar+1)+ " B. VENIT NET / CASTIG NET ANUAL", new Object[]{ 75d, null, null, null, 128});

      defFontS =10;
      // Each part B row has its label in a 400-wide area with option 141, and its value at x 450.
      // The last row uses option 143.
      y1 = drawParag("1. Venit brut", new Object[]{null, null, 400d, null, 141});
      drawField("venitBrut"+Integer.toString(numar), info.getValue("venitBrut",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("2. Cheltuieli deductibile", new Object[]{null, null, 400d, null, 141});
      drawField("cheltuieli"+Integer.toString(numar), info.getValue("cheltuieli",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("    2.1 Contributii sociale obligatorii, potrivit legii", new Object[]{null, null, 400d, null, 141});
      drawField("contributii"+Integer.toString(numar), info.getValue("contributii",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("3. Venit anual (rd.1 - rd.2), din care:", new Object[]{null, null, 400d, null, 141});
      drawField("venitNet"+Integer.toString(numar), info.getValue("venitNet",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("     3.1. Venit net aferent activitatilor cu regim de retinere la sursa a impozitului", new Object[]{null, null, 400d, null, 141});
      drawField("venitNetRsursa"+Integer.toString(numar), info.getValue("venitNetRsursa",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("4. Castig net anual", new Object[]{null, null, 400d, null, 141});
      drawField("castig"+Integer.toString(numar), info.getValue("castig",numar), new Object[]{ 450d, y1, 120d, null, 15});
      y1 = drawParag("5. Pierder fiscala (rd.2 - rd.1) / Pierdere neta anuala", new Object[]{null, null, 400d, null, 143});
      drawField("pierdere"+Integer.toString(numar), info.getValue("pierdere",numar), new Object[]{ 450d, y1, 120d, null, 15});

      // inaltimea sectiunii, folosita pentru a decide trecerea la pagina noua
      hCreante = (float) y - defY;

      // The 30-unit gap is taken after hCreante is measured, so it is not counted in the next
      // block's height. Example: title at 600 and defY at 300 after drawing gives hCreante 300,
      // then defY becomes 270.
      defY -= 30;
      // An empty string means success; createPdf checks it with equals.
      return "";
    }
    catch (Throwable ex)
    {
      // Errors from drawing or from Info lookups are returned, not thrown, even though the
      // signature declares Throwable.
      return "eroare la crearea tabelei de creante: " + ex.toString();
    }
  }
  
  /**
   * traduce codul (numerotat de la 1) in textul corespunzator din lista
   * @param values
   * @param value
   * @return
   */
  private String getValue(String[] values, String value)
  {
    // A missing value shows as an empty field instead of failing the page.
    if (value == null) return "";

    try
    {
      // Turns the 1-based code into an array index. Example: "2" gives index 1. "0" gives -1,
      // which throws ArrayIndexOutOfBoundsException, and a non-numeric code throws
      // NumberFormatException; both end in the catch and return "".
      int i = Integer.parseInt(value)-1;
       return values[i] ;
    }
    catch (Throwable e)
    {
      return "";
    }
  }

  /**
   * Gives PdfRoot a fixed 0 that does not depend on any declaration data.
   */
  @Override
  public int getZipOption()
  {
    return 0;
  }
}

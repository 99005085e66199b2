/*
 * Stand-in for the host program's pdf.PdfCreatorRoot, which can't be had here: picks the form
 * version for the declaration's year and hands the work to that form, with the members that d200/
 * and the example use.
 */
package pdf;

import dec.Info;

public abstract class PdfCreatorRoot
{
  private String _name;
  // randuri "YYYY-MM Pn.n.n ordine data", de la cea mai veche
  private String[] _versions;

  /** retine numele declaratiei si tabela de versiuni */
  public void initialize(String name, String[] versions)
  {
    _name = name;
    _versions = versions;
  }

  /**
   * genereaza PDF-ul cu formularul Pdf_v[ordine] din pachetul creatorului, pentru ultima versiune
   * al carei an nu este dupa anul declaratiei
   * @return "" sau mesajul de eroare
   */
  public String createPdf(Info info, String pdfFile, String xmlFile, String attFile)
  {
    String[] row = null;
    try
    {
      int an = Integer.parseInt(info._an);
      for (String version : _versions)
        if (Integer.parseInt(version.substring(0, 4)) <= an) row = version.split(" ");
    }
    catch (NumberFormatException e) {}
    if (row == null) return "declaratia " + _name + ": nu exista versiune pentru anul " + info._an;

    String cls = getClass().getPackageName() + ".Pdf_v" + row[2];
    PdfRoot pdf;
    try
    {
      pdf = (PdfRoot) Class.forName(cls).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      return "declaratia " + _name + ": nu exista clasa " + cls + " pentru versiunea " + row[1];
    }
    info._version = row[1];
    return pdf.createPdf(info, pdfFile, xmlFile, attFile);
  }
}

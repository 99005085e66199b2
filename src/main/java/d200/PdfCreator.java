package d200;

import pdf.PdfCreatorRoot;

public class PdfCreator extends PdfCreatorRoot
{
  // numele declaratiei
  public static final String DECLARATION_name = "d200";
  
  // tabela de versiuni: versiune YYYY-MM Pn.n.n ordine, data limita (ccyy-mm-dd)
  private static String [] _dateVersionTable = 
    {"2011-01 P1.1.0 0 2011-12-28","2013-01 P2.0.1 1 2013-12-20","2015-01 P3.0.0 2 2016-01-05","2016-01 P4.0.0 3 2017-01-15"};
  
  public int getZipOption() { return 0;}
  
  
  /** constructorul clasei: initializeaza declaratia cu tabela de versiuni
   */
  public PdfCreator()
  {
    // Registers the declaration name with its version table; each entry's third field gives its
    // order, 0 to 3, oldest first.
    initialize(DECLARATION_name,_dateVersionTable);
  }

}

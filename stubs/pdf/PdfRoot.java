/*
 * Stand-in for the host program's pdf.PdfRoot, which can't be had here: the base of the forms,
 * drawing text and AcroForm text fields on A4 pages through OpenPDF, with the members that d200/
 * calls.
 */
package pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseField;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;
import dec.Info;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PdfRoot
{
  // defY la inceputul unei pagini, unde incep formularele
  private static final float TOP = 825;
  // marginea de jos a paginii
  private static final float BOTTOM = 30;

  /**
   * Valori implicite pentru sloturile lipsa sau null din opt: 0 x, 1 y, 2 latime, 3 inaltime,
   * 4 optiuni, 5 marimea fontului. defY coboara cu fiecare rand nou.
   */
  protected float defX, defY, defW, defH, defFontS;
  /**
   * Biti: 1, 2, 4, 8 marginea de sus, jos, stanga, dreapta a casutei; 32 text centrat;
   * 128 bold; 1024 camp ascuns.
   */
  protected int defOptions;

  private String _pdfFile, _xmlFile, _attFile;
  private Document _doc;
  private PdfWriter _writer;
  private BaseFont _font, _bold;

  public abstract String createPdf(Info info, String pdfFile, String xmlFile, String attFile);

  public abstract int getZipOption();

  /** retine fisierele: PDF-ul de scris, XML-ul declaratiei si atasamentul (optional) */
  public void setParams(String pdfFile, String xmlFile, String attFile)
  {
    _pdfFile = pdfFile;
    _xmlFile = xmlFile;
    _attFile = attFile;
  }

  /**
   * deschide PDF-ul pe prima pagina (formularele cer mereu pagina noua)
   * @return "" sau mesajul de eroare
   */
  public String createDoc(boolean newPage)
  {
    try
    {
      _font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1250, BaseFont.NOT_EMBEDDED);
      _bold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1250, BaseFont.NOT_EMBEDDED);
      _doc = new Document(PageSize.A4);
      _writer = PdfWriter.getInstance(_doc, new FileOutputStream(_pdfFile));
      _doc.open();
      return "";
    }
    catch (Exception e)
    {
      return "eroare creare PDF: " + e;
    }
  }

  /**
   * ataseaza XML-ul si atasamentul (daca este dat), sub numele fisierelor, si inchide PDF-ul
   * @return "" sau mesajul de eroare
   */
  public String finalizeDoc()
  {
    String txt = "";
    try
    {
      attach(_xmlFile);
      if (_attFile != null && !_attFile.equals("")) attach(_attFile);
    }
    catch (IOException e)
    {
      txt = "eroare atasare fisier: " + e;
    }
    _doc.close();
    return txt;
  }

  private void attach(String file) throws IOException
  {
    String name = new File(file).getName();
    _writer.addFileAttachment(name, PdfFileSpecification.fileEmbedded(_writer, file, name, null));
  }

  /** trece la pagina noua cand deasupra marginii de jos ramane mai putin decat h */
  public void newPage(float h)
  {
    if (defY - h < BOTTOM)
    {
      _doc.newPage();
      defY = TOP;
    }
  }

  /** scrie un rand de text; @return y-ul folosit */
  public double drawParag(String text, Object[] opt)
  {
    float[] box = box(opt);
    int options = (int) value(opt, 4, defOptions);
    float size = value(opt, 5, defFontS);
    edges(box, options);
    if (!text.equals(""))
    {
      boolean centre = (options & 32) != 0;
      PdfContentByte cb = _writer.getDirectContent();
      cb.beginText();
      cb.setFontAndSize((options & 128) != 0 ? _bold : _font, size);
      cb.showTextAligned(centre ? Element.ALIGN_CENTER : Element.ALIGN_LEFT, text,
          centre ? box[0] + box[2] / 2 : box[0] + 2, box[1] + (box[3] - size * 0.7f) / 2, 0);
      cb.endText();
    }
    return box[1];
  }

  /** adauga un camp de tip text cu numele si valoarea date; @return y-ul folosit */
  public double drawField(String name, String value, Object[] opt) throws IOException, DocumentException
  {
    float[] box = box(opt);
    int options = (int) value(opt, 4, defOptions);
    TextField field = new TextField(_writer, new Rectangle(box[0], box[1], box[0] + box[2], box[1] + box[3]), name);
    field.setFont((options & 128) != 0 ? _bold : _font);
    field.setFontSize(value(opt, 5, defFontS));
    field.setText(value);
    if ((options & 32) != 0) field.setAlignment(Element.ALIGN_CENTER);
    if ((options & 1024) != 0) field.setVisibility(BaseField.HIDDEN);
    _writer.addAnnotation(field.getTextField());
    edges(box, options);
    return box[1];
  }

  /**
   * casuta x, y (jos), latime, inaltime; fara y incepe un rand nou: defY coboara cu inaltimea,
   * iar casuta sta deasupra noului defY
   */
  private float[] box(Object[] opt)
  {
    float h = value(opt, 3, defH);
    float y;
    if (slot(opt, 1) == null) y = defY -= h;
    else y = value(opt, 1, 0);
    return new float[]{value(opt, 0, defX), y, value(opt, 2, defW), h};
  }

  private void edges(float[] box, int options)
  {
    if ((options & 15) == 0) return;
    float x = box[0], y = box[1], w = box[2], h = box[3];
    float[][] sides = {{x, y + h, x + w, y + h}, {x, y, x + w, y}, {x, y, x, y + h}, {x + w, y, x + w, y + h}};
    PdfContentByte cb = _writer.getDirectContent();
    cb.setLineWidth(0.5f);
    for (int i = 0; i < 4; i++)
    {
      if ((options & (1 << i)) == 0) continue;
      cb.moveTo(sides[i][0], sides[i][1]);
      cb.lineTo(sides[i][2], sides[i][3]);
    }
    cb.stroke();
  }

  private static Object slot(Object[] opt, int i)
  {
    return (opt != null && i < opt.length) ? opt[i] : null;
  }

  private static float value(Object[] opt, int i, float def)
  {
    Object o = slot(opt, i);
    return o == null ? def : ((Number) o).floatValue();
  }
}

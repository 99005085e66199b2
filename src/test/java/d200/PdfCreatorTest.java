/*
 * Tests that PdfCreator picks the form version from the declaration's year, fills its AcroForm
 * fields, embeds the declaration XML and an optional attachment, and returns an error text instead
 * of writing when it fails. Before each test, a small XML file is written into a temporary folder.
 * Each test then builds an Info, calls createPdf, and reads the result back with OpenPDF's
 * PdfReader.
 */
package d200;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNameTree;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import dec.Info;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfCreatorTest
{
  private static final String XML = "<declaratie200 an_r=\"2015\"/>";

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();
  private File xml;

  @Before
  public void writeXml() throws IOException
  {
    // The attachment is stored under the file's own name, so attachments() expects the key
    // "d200.xml".
    xml = dir.newFile("d200.xml");
    Files.writeString(xml.toPath(), XML);
  }

  /** declaratie pe anul dat, cu doua surse de venit (coduri 1 si 2) */
  private static Info info(String an)
  {
    Info info = new Info();
    info._an = an;
    info._rec = "0";
    info._cif = "1800101123456";
    info.addValue("categVenit", "1");
    info.addValue("categVenit", "2");
    return info;
  }

  private String create(Info info, File pdf, String attFile)
  {
    return new PdfCreator().createPdf(info, pdf.getPath(), xml.getPath(), attFile);
  }

  private PdfReader createRead(Info info, String attFile) throws IOException
  {
    // Naming the PDF after the year lets one test create several forms without overwriting them,
    // for example 2012, 2014 and 2016.
    File pdf = new File(dir.getRoot(), info._an + ".pdf");
    // createPdf returns "" on success, so a failure shows its error text in the assertion message.
    assertEquals("", create(info, pdf, attFile));
    return new PdfReader(pdf.getPath());
  }

  private static Map<String, String> attachments(PdfReader reader) throws IOException
  {
    // Embedded files sit in the catalog's Names/EmbeddedFiles name tree. Each value is a file
    // specification whose EF/F stream holds the bytes and whose F string holds the name.
    PdfDictionary names = reader.getCatalog().getAsDict(PdfName.NAMES);
    Map<String, String> files = new TreeMap<>();
    for (PdfObject ref : PdfNameTree.readTree(names.getAsDict(PdfName.EMBEDDEDFILES)).values())
    {
      PdfDictionary spec = (PdfDictionary) PdfReader.getPdfObject(ref);
      PRStream file = (PRStream) PdfReader.getPdfObject(spec.getAsDict(PdfName.EF).get(PdfName.F));
      files.put(spec.getAsString(PdfName.F).toUnicodeString(), new String(PdfReader.getStreamBytes(file), UTF_8));
    }
    return files;
  }

  @Test
  public void createsTheFormOfTheYearWithItsXml() throws IOException
  {
    PdfReader reader = createRead(info("2015"), "");
    AcroFields fields = reader.getAcroFields();
    assertEquals("2015", fields.getField("an_r"));
    assertEquals("1800101123456", fields.getField("cif"));
    // The test expects a rec of "0" to show as a single space in the d_rec field.
    assertEquals(" ", fields.getField("d_rec"));
    // categVenit1 is the second entry (index 1), whose code "2" should be shown with its label.
    assertEquals("2.Venituri din profesii libere", fields.getField("categVenit1"));
    assertEquals("D200_P3.0.0", fields.getField("universalCode"));
    assertEquals(Map.of("d200.xml", XML), attachments(reader));
  }

  @Test
  public void picksTheVersionRowOfTheYear() throws IOException
  {
    Info info2012 = info("2012");
    info2012.addValue("cifEntitate", "12345678");
    info2012.addValue("contEntitate", "RO66BACX0000001234567890");
    AcroFields fields = createRead(info2012, "").getAcroFields();
    // The same helper is checked for three years, and each year should get its own universalCode.
    assertEquals("D200_P1.1.0", fields.getField("universalCode"));
    assertEquals("12345678", fields.getField("cifEntitate"));
    assertEquals("RO66BACX0000001234567890", fields.getField("contEntitate"));
    assertEquals("D200_P2.0.1", createRead(info("2014"), "").getAcroFields().getField("universalCode"));
    fields = createRead(info("2016"), "").getAcroFields();
    assertEquals("D200_P4.0.0", fields.getField("universalCode"));
    assertEquals("X", fields.getField("d_scut"));
    // For "abc", Integer.parseInt fails inside PdfCreatorRoot, so no version row is chosen.
    // Neither year should produce a file, and both should return a non-empty message.
    for (String an : new String[]{"2010", "abc"})
    {
      File pdf = new File(dir.getRoot(), an + ".pdf");
      assertNotEquals("", create(info(an), pdf, ""));
      assertFalse(pdf.exists());
    }
  }

  @Test
  public void returnsTheErrorText()
  {
    // The folder "lipsa" does not exist, so opening the output stream fails and no file should
    // appear.
    File missing = new File(dir.getRoot(), "lipsa/d200.pdf");
    assertNotEquals("", create(info("2015"), missing, ""));
    assertFalse(missing.exists());

    Info info = info("2015");
    // A null rec should pass document creation but fail while writing, with the "eroare scriere
    // PDF" prefix.
    info._rec = null;
    assertTrue(create(info, new File(dir.getRoot(), "rec.pdf"), "").startsWith("eroare scriere PDF"));

    // o gazda care nu are valoarea "document" a sectiunii II o da null
    info = new Info()
    {
      @Override
      public String getValue(String name, int i)
      {
        return name.equals("document") ? null : super.getValue(name, i);
      }
    };
    info._an = "2015";
    info._rec = "0";
    info.addValue("categVenit", "1");
    assertTrue(create(info, new File(dir.getRoot(), "sectiune.pdf"), "").startsWith("eroare la crearea tabelei de creante"));
  }

  @Test
  public void embedsTheAttachmentWhenGiven() throws IOException
  {
    File att = dir.newFile("anexa.txt");
    Files.writeString(att.toPath(), "anexa");
    // Given an attachment, both files should be embedded, each under its file name and with its
    // content intact.
    assertEquals(Map.of("d200.xml", XML, "anexa.txt", "anexa"), attachments(createRead(info("2015"), att.getPath())));
  }
}

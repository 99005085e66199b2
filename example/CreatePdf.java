/*
 * The host's part, as an example: reads a declaration XML into a dec.Info and asks the plug-in
 * d200.PdfCreator for its PDF, with the XML (and an optional attachment) embedded.
 *   CreatePdf decl.xml [out.pdf] [attachment]
 * The root element's attributes carry the header and the single values; each child element is one
 * income entry of section II, its attributes being the repeated values of that entry.
 */
import dec.Info;
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class CreatePdf
{
  public static void main(String[] args) throws Exception
  {
    if (args.length == 0)
    {
      System.err.println("folosire: CreatePdf decl.xml [out.pdf] [atasament]");
      System.exit(1);
    }
    String xml = args[0];
    // Without an output name, only the last extension is replaced: "decl.xml" gives "decl.pdf" and
    // "dir.v1/decl" gives "dir.v1/decl.pdf", since the extension may not contain a dot or a slash.
    String pdf = args.length > 1 ? args[1] : xml.replaceAll("\\.[^./\\\\]*$", "") + ".pdf";
    // An empty string means no attachment, and only the XML is embedded.
    String att = args.length > 2 ? args[2] : "";

    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xml)).getDocumentElement();
    Info info = new Info();
    // A missing attribute gives null here rather than the "" that getAttribute gives. The test
    // shows that a null _rec makes createPdf fail.
    info._an = attribute(root, "an_r");
    info._rec = attribute(root, "d_rec");
    info._cif = attribute(root, "cif");
    info._numeDeclar = attribute(root, "nume_c");
    info._functieDeclar = attribute(root, "initiala_c");
    info._prenumeDeclar = attribute(root, "prenume_c");
    info._adresa = attribute(root, "adresa_c");
    info._fax = attribute(root, "banca_c");
    info._telefon = attribute(root, "telefon_c");
    info._mail = attribute(root, "cont_c");
    info._sumaControl = attribute(root, "totalPlata_A");
    // The root's own attributes become entry 0.
    addValues(info, root.getAttributes(), 0);

    // This returns descendants at any depth, in document order, and the index i also starts at 0.
    NodeList entries = root.getElementsByTagName("*");
    for (int i = 0; i < entries.getLength(); i++) addValues(info, entries.item(i).getAttributes(), i);

    // The result is "" on success and otherwise the error text.
    String txt = new d200.PdfCreator().createPdf(info, pdf, xml, att);
    if (!txt.equals(""))
    {
      System.err.println(txt);
      System.exit(1);
    }
    System.out.println("PDF creat: " + pdf);
  }

  private static String attribute(Element element, String name)
  {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  /** adauga atributele ca valori ale intrarii index; un atribut lipsa dintr-o intrare anterioara ramane "" */
  private static void addValues(Info info, NamedNodeMap attributes, int index)
  {
    for (int i = 0; i < attributes.getLength(); i++)
    {
      String name = attributes.item(i).getNodeName();
      while (info.getArrayLength(name) < index) info.addValue(name, "");
      info.addValue(name, attributes.item(i).getNodeValue());
    }
  }
}

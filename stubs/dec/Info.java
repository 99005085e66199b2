/*
 * Stand-in for the host program's dec.Info, which can't be had here: the declaration's data as
 * the host hands it to the plug-in, with only the members that d200/ and the example use.
 */
package dec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Info
{
  // antetul declaratiei, citit direct de formulare
  public String _rec, _an, _numeDeclar, _functieDeclar, _prenumeDeclar, _cif, _adresa, _fax,
      _telefon, _mail, _sumaControl;
  // versiunea formularului (Pn.n.n), pusa de PdfCreatorRoot
  public String _version;

  // valorile cu nume; una repetata (sectiunea II) are cate o valoare pe fiecare sectiune
  private final Map<String, List<String>> _values = new HashMap<>();

  /** adauga o valoare la sfarsitul listei cu numele dat */
  public void addValue(String name, String value)
  {
    _values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
  }

  /** prima valoare cu numele dat, "" cand nu exista */
  public String getValue(String name)
  {
    return getValue(name, 0);
  }

  /** valoarea i (de la 0) cu numele dat, "" cand nu exista */
  public String getValue(String name, int i)
  {
    List<String> list = _values.get(name);
    return (list == null || i < 0 || i >= list.size() || list.get(i) == null) ? "" : list.get(i);
  }

  /** numarul de valori cu numele dat */
  public int getArrayLength(String name)
  {
    List<String> list = _values.get(name);
    return list == null ? 0 : list.size();
  }
}

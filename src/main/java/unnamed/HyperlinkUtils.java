/*
 * Helpers for hyperlink text: one adds a link to the hyperlinks collection after null checks, the
 * other turns CR, LF and \007 into spaces, keeping length, so "a\r\nb" becomes "a  b".
 */
package unnamed;

public final class HyperlinkUtils
{
  public static void addHyperlink(Hyperlinks hyperlinks, Range range, String text, String placeInThisDocument, String address)
  {
    ErrorLogger.assertNotNull("kHyperlinks should not be null!", hyperlinks);
    ErrorLogger.assertNotNull("kRange should not be null!", range);
    ErrorLogger.assertNotNull("placeInThisDocument should not be null!", placeInThisDocument);
    placeInThisDocument.length();
    ErrorLogger.verify();
    hyperlinks.add(range, address, placeInThisDocument, null, text);
  }

  public static String stripLineBreaks(String text)
  {
    // Null and empty input come back unchanged.
    if ((text == null) || (text.length() == 0))
      return text;
    return text.replace('\r', ' ').replace('\n', ' ').replace('\007', ' ');
  }
}

/*
 * Edits the redirect policy int by translating between the numbers 0, 1 and 2 and the fr* names,
 * using parallel arrays. getTags supplies the choice list to tools.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public class OauthFollowRedirectsPropertyEditor  extends PropertyEditorSupport {
  /**
   * The arrays are matched by index: "frSameScheme" is at index 2 and pairs with 2. Both arrays
   * must grow together.
   */
  private static String[] tags = { "frNever", "frAlways", "frSameScheme" };
  private static int[] values = { 0, 1, 2 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    // Returns the number as generated source, for example "1" for frAlways.
    return getValue().toString();
  }

  public String getAsText() {
    // A null or non-Integer value throws here.
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (v == values[i])
        return tags[i];
    }
    // An unlisted int, such as 5, displays as empty text.
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Matching is case-sensitive and exact. A null input throws NullPointerException.
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}

/*
 * Edits the client profile int by mapping between the numbers 0 to 4 and the cf* names, using two
 * parallel arrays. getTags lets tools offer those names as a drop-down list.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public class OauthClientProfilePropertyEditor  extends PropertyEditorSupport {
  /**
   * tags[i] pairs with values[i], so both arrays must keep the same length and order. Here, for
   * example, "cfDevice" is at index 2 and pairs with 2.
   */
  private static String[] tags = { "cfApplication", "cfWebServer", "cfDevice", "cfMobile", "cfBrowser" };
  private static int[] values = { 0, 1, 2, 3, 4 };

  public String[] getTags() {
    return tags;
  }

  /**
   * Emits the bare number, for example "3" for cfMobile, so generated code assigns the int
   * directly.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // Unboxing throws if the value is null or is not an Integer.
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (v == values[i])
        return tags[i];
    }
    // An int with no matching tag, such as 7, shows as empty text.
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Matching is exact and case-sensitive. A null string throws NullPointerException, and an
      // unknown name ends in IllegalArgumentException below.
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}

/*
 * Lets a JavaBeans property editor show the integer authMechanism value as one of three tag names
 * and set it back from a tag. getAsText and setAsText both walk the parallel tags and values
 * arrays by index.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

/**
 * Edits authMechanism as named tags: LOGIN, AUTHENTICATE PLAIN and AUTHENTICATE CRAM-MD5.
 */
public class ImapsAuthMechanismPropertyEditor extends PropertyEditorSupport {
  /**
   * tags[i] names values[i], so the two arrays must keep the same length and order.
   */
  private static String[] tags = { "amLogin", "amPlain", "amCRAMMD5" };
  private static int[] values = { 0, 1, 2 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (v == values[i])
        return tags[i];
    }
    // A value outside 0..2 shows as the empty string instead of failing.
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Matching is exact and case-sensitive, so "amlogin" is rejected.
      if (s.equals(tags[i])) {
        setValue(Integer.valueOf(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}

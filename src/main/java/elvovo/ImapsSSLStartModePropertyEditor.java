/*
 * Lets builder tools show and set the integer SSLStartMode as one of four names, with each tag
 * mapped to the value at the same index.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public class ImapsSSLStartModePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = new String[] {
    "sslAutomatic",
    "sslImplicit",
    "sslExplicit",
    "sslNone",
  };

  private static int[] values = new int[] {
    0,
    1,
    2,
    3,
  };

  public @Override String[] getTags() {
    return tags;
  }

  public @Override String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * The value must be a non-null Integer; a number outside 0 to 3 yields an empty string.
   */
  public @Override String getAsText() {
    int intValue = ((Integer) getValue()).intValue();
    for (int i = 0; i <  values.length; i++)
      if (intValue == values[i])
        return tags[i];
    return "";
  }

  /**
   * Matching is exact and case-sensitive, and any other text throws.
   */
  public @Override void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i <  tags.length; i++)
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
}

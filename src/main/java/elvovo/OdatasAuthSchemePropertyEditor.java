/*
 * Edits the authentication scheme int by mapping between the numbers 0 to 6 and the auth* names
 * through parallel arrays. getTags gives tools the list of choices.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public class OdatasAuthSchemePropertyEditor  extends PropertyEditorSupport {
  /**
   * The arrays pair by index: "authNone" is at index 3 and pairs with 3, and "authOAuth" is at
   * index 6 and pairs with 6. Their order must stay aligned.
   */
  private static String[] tags = { "authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth" };
  private static int[] values = { 0, 1, 2, 3, 4, 5, 6 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    // Produces the bare number as an initializer, for example "4" for authNtlm.
    return getValue().toString();
  }

  public String getAsText() {
    // The cast and unboxing throw when the value is null or is not an Integer.
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (v == values[i])
        return tags[i];
    }
    // An int outside 0 to 6 shows as empty text instead of raising an error.
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Names must match exactly, including case, so "authntlm" is rejected with
      // IllegalArgumentException. A null argument throws NullPointerException.
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}

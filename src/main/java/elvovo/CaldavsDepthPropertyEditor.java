/*
 * Converts the int depth codes 0 to 3 to and from their dp tag names for a property sheet. tags
 * and values are parallel arrays in which index i pairs a name with its code, so both must keep
 * the same length and order; for example, 2 shows as dpImmediateChildren. Text that matches no
 * tag, including a case variant such as "dpinfinity", is rejected with IllegalArgumentException.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public  class CaldavsDepthPropertyEditor extends PropertyEditorSupport {

  private static String[] tags =
  {
"dpUnspecified",
"dpResourceOnly",
"dpImmediateChildren",
"dpInfinity"
};
  private static int[] values =
  {
0,
1,
2,
3
};

  public CaldavsDepthPropertyEditor() {}

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for(int i = 0; i < values.length; i++) {
      if(value == values[i]) return tags[i];
    }
    return "";
  }

  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for(int i = 0; i < tags.length; i++) {
      if(text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}

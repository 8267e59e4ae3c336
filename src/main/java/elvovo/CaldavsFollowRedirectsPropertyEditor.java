/*
 * Converts redirect policy codes 0 to 2 to and from frNever, frAlways and frSameScheme for a
 * property sheet. tags and values are parallel arrays that must keep the same length and order.
 * For example, setAsText("frAlways") stores Integer 1, and an unlisted name throws
 * IllegalArgumentException.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public  class CaldavsFollowRedirectsPropertyEditor extends PropertyEditorSupport {

  private static String[] tags =
  {
"frNever",
"frAlways",
"frSameScheme"
};
  private static int[] values =
  {
0,
1,
2
};

  public CaldavsFollowRedirectsPropertyEditor() {}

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

/*
 * Converts event type codes 0 to 3 to and from the names vEvent, vTodo, vJournal and vFreeBusy in
 * a property sheet. tags and values are parallel arrays, so both must keep the same length and
 * order. getAsText shows an unknown code, such as 7, as empty text, while setAsText rejects
 * unknown names with IllegalArgumentException.
 */
package elvovo;

import java.beans.PropertyEditorSupport;

public  class CaldavsEventTypePropertyEditor extends PropertyEditorSupport {

  private static String[] tags =
  {
"vEvent",
"vTodo",
"vJournal",
"vFreeBusy"
};
  private static int[] values =
  {
0,
1,
2,
3
};

  public CaldavsEventTypePropertyEditor() {}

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

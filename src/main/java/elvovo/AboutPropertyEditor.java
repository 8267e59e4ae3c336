package elvovo;

import java.beans.PropertyEditorSupport;

/**
 * Shows the component's name and its licence state, as the licence check reports them.
 */
public abstract class AboutPropertyEditor extends PropertyEditorSupport {
  protected abstract void a(int[] keyInfo, String[] aboutInfo);

  public String getAsText() {
    String[] aboutInfo = new String[2];
    a(new int[1], aboutInfo);
    return aboutInfo[0] + ": " + aboutInfo[1];
  }
}

package XcoreXipworkssslX90X4675;

import java.beans.PropertyEditorSupport;

/**
 * Editor for a String value; the value starts as the empty string.
 */
public class hx extends PropertyEditorSupport {
  public hx() {
    setValue("");
  }
}

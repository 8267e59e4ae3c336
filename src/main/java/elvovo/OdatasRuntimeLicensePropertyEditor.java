/*
 * Property editor whose getAsText first sets its value from a call made with the Odatas class,
 * ignoring any exception, then returns the superclass text.
 */
package elvovo;

import XcoreXipworkssslX90X4675.hx;
import XcoreXipworkssslX90X4675.mn;

public class OdatasRuntimeLicensePropertyEditor extends hx {

  public String getAsText() {
    try {
      setValue(mn.checkMachineKey(81, Odatas.class, new int[1]));
    }
    catch (Exception x) {
    }
    return super.getAsText();
  }

}

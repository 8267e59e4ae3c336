/*
 * Property editor whose getAsText first replaces its value with the result of mn.checkMachineKey,
 * ignoring any exception, and then lets the superclass format it.
 */
package elvovo;

import XcoreXipworkssslX90X4675.hx;
import XcoreXipworkssslX90X4675.mn;

public  class CaldavsRuntimeLicensePropertyEditor extends hx {
  public CaldavsRuntimeLicensePropertyEditor() {
  }

  public String getAsText() {
    try {
      setValue(mn.checkMachineKey(98, elvovo.Caldavs.class, new int[1]));
    } catch(Exception e) { }

    return super.getAsText();
  }
}

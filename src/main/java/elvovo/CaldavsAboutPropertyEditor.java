package elvovo;

import XcoreXipworkssslX90X4675.mn;

public class CaldavsAboutPropertyEditor extends AboutPropertyEditor {
  /**
   * Runs the check for Caldavs.class. Any exception is discarded, so this method never passes one
   * to its caller.
   */
  protected void a(int[] keyInfo, String[] aboutInfo) {
    try { mn.checkMachineKey(98, Caldavs.class, keyInfo, aboutInfo, false);} 
    catch (Exception e) { }
  }
}

package elvovo;

import XcoreXipworkssslX90X4675.mn;

public class ImapsAboutPropertyEditor extends AboutPropertyEditor {
  /**
   * Runs the check for Imaps.class. Any exception is discarded, so this method never passes one
   * to its caller.
   */
  protected void a(int[] keyInfo, String[] aboutInfo) {
    try { mn.checkMachineKey(31, Imaps.class, keyInfo, aboutInfo, false);} 
    catch (Exception e) { }
  }
}

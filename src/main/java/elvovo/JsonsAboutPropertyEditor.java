package elvovo;

import XcoreXipworkssslX90X4675.mn;

public class JsonsAboutPropertyEditor extends AboutPropertyEditor {
  /**
   * Runs the check for Jsons.class. Any exception is discarded, so this method never passes one
   * to its caller.
   */
  protected void a(int[] keyInfo, String[] aboutInfo) {
    try { mn.checkMachineKey(68, Jsons.class, keyInfo, aboutInfo, false);} 
    catch (Exception e) { }
  }
}

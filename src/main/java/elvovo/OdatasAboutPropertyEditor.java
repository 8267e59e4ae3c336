/*
 * Feeds keyInfo and aboutInfo to an mn call for Odatas and ignores any exception raised.
 */
package elvovo;

import XcoreXipworkssslX90X4675.mn;

public class OdatasAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] keyInfo, String[] aboutInfo) {
    try { mn.checkMachineKey(81, Odatas.class, keyInfo, aboutInfo, false);} 
    catch (Exception e) { }
  }
}

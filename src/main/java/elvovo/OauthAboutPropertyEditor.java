package elvovo;

import XcoreXipworkssslX90X4675.mn;

public class OauthAboutPropertyEditor extends AboutPropertyEditor {
  /**
   * Runs the check for Oauth.class. Any exception is discarded, so this method never passes one
   * to its caller.
   */
  protected void a(int[] keyInfo, String[] aboutInfo) {
    try { mn.checkMachineKey(75, Oauth.class, keyInfo, aboutInfo, false);} 
    catch (Exception e) { }
  }
}

/*
 * Shows the RuntimeLicense value as text: getAsText stores the result of an mn call made for
 * Oauth, silently ignores any exception, then returns the superclass's text.
 */
package elvovo;

import XcoreXipworkssslX90X4675.hx;
import XcoreXipworkssslX90X4675.mn;

public class OauthRuntimeLicensePropertyEditor extends hx {
  public String getAsText() {
    try{ 
      int[] keyInfo = new int[1];

      setValue(mn.checkMachineKey(75, Oauth.class, keyInfo));
    } 
    catch (Exception e) { }
    return super.getAsText();
  }
}

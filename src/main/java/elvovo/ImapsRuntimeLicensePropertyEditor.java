/*
 * Passes the string from mn.checkMachineKey to setValue before returning the inherited text, and
 * ignores any exception on the way.
 */
package elvovo;

import XcoreXipworkssslX90X4675.hx;
import XcoreXipworkssslX90X4675.mn;

public class ImapsRuntimeLicensePropertyEditor extends hx {
    public String getAsText()
    {
        try
        {

            int[] result = new int[1];
            String machineKey = mn.checkMachineKey(31, Imaps.class, result);

            setValue(machineKey);

        }
        catch (Exception ex)
        {
        }
        return super.getAsText();
    }
}

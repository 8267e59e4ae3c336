/*
 * Before each text read, stores the result of mn.checkMachineKey for Jsons as the value, ignores
 * any exception, then returns the inherited text.
 */
package elvovo;

import XcoreXipworkssslX90X4675.hx;
import XcoreXipworkssslX90X4675.mn;

public class JsonsRuntimeLicensePropertyEditor extends hx { 

	@Override
	public String getAsText() { 
		try {
			int[] sa = new int[1];
			setValue(mn.checkMachineKey(68, Jsons.class, sa));
		}
		catch (Exception e) { }
		return (String)super.getAsText();
	}
}

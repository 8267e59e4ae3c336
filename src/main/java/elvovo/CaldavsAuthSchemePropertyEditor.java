package elvovo;

import java.beans.PropertyEditorSupport;

/**
 * Edits authScheme as named tags. names[i] pairs with values[i], so both arrays must keep the same
 * order and length.
 */
public class CaldavsAuthSchemePropertyEditor extends PropertyEditorSupport { 

	private static String[] names = {"authBasic","authDigest","authProprietary","authNone","authNtlm","authNegotiate","authOAuth"};
	private static int[] values = {0,1,2,3,4,5,6};

	@Override
    public String[] getTags() { return names; }

	@Override
	public String getJavaInitializationString() { return getValue().toString(); }

	@Override
	public String getAsText() { 
		int v = ((Integer) getValue()).intValue();
		for (int i = 0; i < values.length; i++) {
			if (v == values[i]) return names[i];
		}
		// An integer with no matching entry shows as empty text instead of failing.
		return "";
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < names.length; i++) {
			if (text.equals(names[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}

package elvovo;

import java.util.EventObject;

public class ImapsHeaderEvent extends EventObject {

	public String field;
	public String value;

	/**
	 * Package-private constructor, so only elvovo code creates it; both strings start null.
	 */
	ImapsHeaderEvent(Object source) {
		super(source);
		field = null;
		value = null;
	}
}

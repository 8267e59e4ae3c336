package elvovo;

import java.util.EventObject;

public class ImapsErrorEvent extends EventObject {

	public int errorCode;
	public String description;

	/**
	 * Package-private constructor, so only elvovo code creates it; errorCode starts at 0.
	 */
	ImapsErrorEvent(Object source) {
		super(source);
		errorCode = 0;
		description = null;
	}
}

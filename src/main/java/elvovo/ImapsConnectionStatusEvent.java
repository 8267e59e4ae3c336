package elvovo;

import java.util.EventObject;

public class ImapsConnectionStatusEvent extends EventObject {

	public String connectionEvent;
	public int statusCode;
	public String description;

	/**
	 * Package-private, so only elvovo code creates it; strings start null, statusCode 0.
	 */
	ImapsConnectionStatusEvent(Object source) {
		super(source);
		connectionEvent = null;
		statusCode = 0;
		description = null;
	}
}

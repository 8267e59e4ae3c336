package elvovo;

import java.util.EventObject;

public class ImapsSSLStatusEvent extends EventObject {

	public String message;

	/**
	 * Package-private constructor, so only elvovo code creates it; message starts null.
	 */
	ImapsSSLStatusEvent(Object source) {
		super(source);
		message = null;
	}
}

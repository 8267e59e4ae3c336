package elvovo;

import java.util.EventObject;

public class ImapsPITrailEvent extends EventObject {

	public int direction;
	public String message;

	/**
	 * Package-private constructor, so only elvovo code creates it; direction 0, message null.
	 */
	ImapsPITrailEvent(Object source) {
		super(source);
		direction = 0;
		message = null;
	}
}

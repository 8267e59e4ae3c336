package elvovo;

import java.util.EventObject;

public class ImapsMailboxListEvent extends EventObject {

	public String mailbox;
	public String separator;
	public String flags;

	/**
	 * Package-private constructor, so only elvovo code creates it; all strings start null.
	 */
	ImapsMailboxListEvent(Object source) {
		super(source);
		mailbox = null;
		separator = null;
		flags = null;
	}
}

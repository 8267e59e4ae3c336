package elvovo;

import java.util.EventObject;

public class ImapsMailboxACLEvent extends EventObject {

	public String mailbox;
	public String user;
	public String rights;

	/**
	 * Package-private constructor, so only elvovo code creates it; all strings start null.
	 */
	ImapsMailboxACLEvent(Object source) {
		super(source);
		mailbox = null;
		user = null;
		rights = null;
	}
}

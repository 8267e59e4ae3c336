package elvovo;

import java.util.EventObject;

public class ImapsMessageInfoEvent extends EventObject {

	public String messageId;
	public String subject;
	public String messageDate;
	public String from;
	public String flags;
	public long size;

	/**
	 * Package-private constructor, so only elvovo code creates it; strings start null and size
	 * 0L.
	 */
	ImapsMessageInfoEvent(Object source) {
		super(source);
		messageId = null;
		subject = null;
		messageDate = null;
		from = null;
		flags = null;
		size = 0L;
	}
}

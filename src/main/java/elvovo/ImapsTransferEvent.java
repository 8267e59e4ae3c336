package elvovo;

import java.util.EventObject;

public class ImapsTransferEvent extends EventObject {

	public int direction;
	public long bytesTransferred;
	public int percentDone;
	public String text;

	/**
	 * Package-private constructor, so only elvovo code creates it; numbers start zero, text
	 * null.
	 */
	ImapsTransferEvent(Object source) {
		super(source);
		direction = 0;
		bytesTransferred = 0L;
		percentDone = 0;
		text = null;
	}

}

package elvovo;

import java.util.EventObject;

public class ImapsStartTransferEvent extends EventObject {

	public int direction;

	/**
	 * Package-private constructor, so only elvovo code creates it; direction starts at 0.
	 */
	ImapsStartTransferEvent(Object source) {
		super(source);
		direction = 0;
	}

}

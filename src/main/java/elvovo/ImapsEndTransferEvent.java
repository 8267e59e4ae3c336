package elvovo;

import java.util.EventObject;

public class ImapsEndTransferEvent extends EventObject {

	public int direction;

	/**
	 * Package-private constructor, so only elvovo code creates it; direction starts at 0.
	 */
	ImapsEndTransferEvent(Object source) {
		super(source);
		direction = 0;
	}

}

package elvovo;

import java.util.EventObject;

public class ImapsMessagePartEvent extends EventObject {

	public String partId;
	public long size;
	public String contentType;
	public String filename;
	public String contentEncoding;
	public String parameters;
	public String multipartMode;
	public String contentId;
	public String contentDisposition;

	/**
	 * Package-private constructor, so only elvovo code creates it. Every string field starts
	 * null and size starts at 0L.
	 */
	ImapsMessagePartEvent(Object source) {
		super(source);
		partId = null;
		size = 0L;
		contentType = null;
		filename = null;
		contentEncoding = null;
		parameters = null;
		multipartMode = null;
		contentId = null;
		contentDisposition = null;
	}
}

/*
 * Immutable record of one body-structure part. The constructor sets nine values once and the
 * getters return them unchanged, with no parsing, defaults or null checks.
 */
package elvovo;

/**
 * A part of a message's body structure.
 */
public class MessagePart {
  private String partId;
  private long size;
  private String contentType;
  private String filename;
  private String contentEncoding;
  /**
   * All parameters are held together as one string, not as a map.
   */
  private String parameters;
  private String multipartMode;
  private String contentId;
  private String contentDisposition;

  /**
   * The arguments are positional and most are strings, so a swapped pair such as filename and
   * contentEncoding still compiles; callers must keep this order.
   */
  public MessagePart(String partId, long size, String contentType, String filename, String contentEncoding, String parameters, String multipartMode, String contentId, String contentDisposition) {
    this.partId = partId;
    this.size = size;
    this.contentType = contentType;
    this.filename = filename;
    this.contentEncoding = contentEncoding;
    this.parameters = parameters;
    this.multipartMode = multipartMode;
    this.contentId = contentId;
    this.contentDisposition = contentDisposition;
  }

  public String getPartId() { return partId; }
  public long getSize() { return size; }
  public String getContentType() { return contentType; }
  public String getFilename() { return filename; }
  public String getContentEncoding() { return contentEncoding; }
  public String getParameters() { return parameters; }
  public String getMultipartMode() { return multipartMode; }
  public String getContentId() { return contentId; }
  public String getContentDisposition() { return contentDisposition; }
}

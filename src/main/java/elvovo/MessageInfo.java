/*
 * Immutable holder for one message's identifying and envelope values. All six are set once by the
 * constructor and returned unchanged, and flags stays one unparsed string.
 */
package elvovo;

/**
 * The envelope information of a message.
 */
public class MessageInfo {
  private String messageId;
  private String subject;
  private String messageDate;
  private String from;
  private String flags;
  /**
   * A long, so sizes beyond Integer.MAX_VALUE fit.
   */
  private long size;

  public MessageInfo(String messageId, String subject, String messageDate, String from, String flags, long size) {
    this.messageId = messageId;
    this.subject = subject;
    this.messageDate = messageDate;
    this.from = from;
    this.flags = flags;
    this.size = size;
  }

  public String getMessageId() { return messageId; }
  public String getSubject() { return subject; }
  public String getMessageDate() { return messageDate; }
  public String getFrom() { return from; }
  public String getFlags() { return flags; }
  public long getSize() { return size; }
}

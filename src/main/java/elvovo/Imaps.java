package elvovo;

import java.util.ArrayList;
import java.util.List;

/**
 * An IMAP4rev1 client over TLS: logs in, lists and selects mailboxes, fetches, appends and reads messages.
 */
public class Imaps extends NetComponent {
  int authMechanism;
  boolean autoDecodeParts;
  long endByte;
  String lastReply = "";
  String localFile = "";
  String mailbox = "INBOX";
  String mailboxFlags = "";
  private final List<Mailbox> mailboxList = new ArrayList<Mailbox>();
  int mailPort = 993;
  String mailServer = "";
  String message = "";
  String messageContentEncoding = "";
  String messageContentType = "";
  int messageCount;
  String messageDate = "";
  String messageDeliveryTime = "";
  String messageFlags = "";
  String messageFrom = "";
  private final List<Header> messageHeaders = new ArrayList<Header>();
  String messageHeadersString = "";
  String messageId = "";
  private final List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();
  String messageInReplyTo = "";
  String messageNetId = "";
  private final List<MessagePart> messageParts = new ArrayList<MessagePart>();
  private final List<MessageRecipient> messageRecipients = new ArrayList<MessageRecipient>();
  String messageReplyTo = "";
  String messageSender = "";
  String messageSet = "";
  long messageSize;
  String messageSubject = "";
  String messageText = "";
  boolean overwrite;
  boolean peekMode;
  int recentMessageCount;
  String sortCriteria = "";
  int SSLStartMode;
  long startByte;
  boolean UIDMode;
  String UIDValidity = "";

  public Imaps() {
  }


  public boolean isConnected() { return false; }

  public void setConnected(boolean connected) { }

  public void setCommand(String command) { }

  public void addImapsEventListener(ImapsEventListener l) { addListener(l); }

  public void removeImapsEventListener(ImapsEventListener l) { removeListener(l); }

  public int getAuthMechanism() { return authMechanism; }

  public void setAuthMechanism(int authMechanism) { this.authMechanism = authMechanism; }

  public boolean isAutoDecodeParts() { return autoDecodeParts; }

  public void setAutoDecodeParts(boolean autoDecodeParts) { this.autoDecodeParts = autoDecodeParts; }

  public long getEndByte() { return endByte; }

  public void setEndByte(long endByte) { this.endByte = endByte; }

  public String getLastReply() { return lastReply; }

  public String getLocalFile() { return localFile; }

  public void setLocalFile(String localFile) { this.localFile = localFile; }

  public String getMailbox() { return mailbox; }

  public void setMailbox(String mailbox) { this.mailbox = mailbox; }

  public String getMailboxFlags() { return mailboxFlags; }

  public List<Mailbox> getMailboxList() { return mailboxList; }

  public int getMailPort() { return mailPort; }

  public void setMailPort(int mailPort) { this.mailPort = mailPort; }

  public String getMailServer() { return mailServer; }

  public void setMailServer(String mailServer) { this.mailServer = mailServer; }

  public String getMessage() { return message; }

  public void setMessage(String message) { this.message = message; }

  public String getMessageContentEncoding() { return messageContentEncoding; }

  public String getMessageContentType() { return messageContentType; }

  public int getMessageCount() { return messageCount; }

  public String getMessageDate() { return messageDate; }

  public String getMessageDeliveryTime() { return messageDeliveryTime; }

  public String getMessageFlags() { return messageFlags; }

  public void setMessageFlags(String messageFlags) { this.messageFlags = messageFlags; }

  public String getMessageFrom() { return messageFrom; }

  public List<Header> getMessageHeaders() { return messageHeaders; }

  public String getMessageHeadersString() { return messageHeadersString; }

  public void setMessageHeadersString(String messageHeadersString) { this.messageHeadersString = messageHeadersString; }

  public String getMessageId() { return messageId; }

  public List<MessageInfo> getMessageInfo() { return messageInfo; }

  public String getMessageInReplyTo() { return messageInReplyTo; }

  public String getMessageNetId() { return messageNetId; }

  public List<MessagePart> getMessageParts() { return messageParts; }

  public List<MessageRecipient> getMessageRecipients() { return messageRecipients; }

  public String getMessageReplyTo() { return messageReplyTo; }

  public String getMessageSender() { return messageSender; }

  public String getMessageSet() { return messageSet; }

  public void setMessageSet(String messageSet) { this.messageSet = messageSet; }

  public long getMessageSize() { return messageSize; }

  public String getMessageSubject() { return messageSubject; }

  public String getMessageText() { return messageText; }

  public void setMessageText(String messageText) { this.messageText = messageText; }

  public boolean isOverwrite() { return overwrite; }

  public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password; }

  public boolean isPeekMode() { return peekMode; }

  public void setPeekMode(boolean peekMode) { this.peekMode = peekMode; }

  public int getRecentMessageCount() { return recentMessageCount; }

  public String getSortCriteria() { return sortCriteria; }

  public void setSortCriteria(String sortCriteria) { this.sortCriteria = sortCriteria; }

  public int getSSLStartMode() { return SSLStartMode; }

  public void setSSLStartMode(int SSLStartMode) { this.SSLStartMode = SSLStartMode; }

  public long getStartByte() { return startByte; }

  public void setStartByte(long startByte) { this.startByte = startByte; }

  public boolean isUIDMode() { return UIDMode; }

  public void setUIDMode(boolean UIDMode) { this.UIDMode = UIDMode; }

  public String getUIDValidity() { return UIDValidity; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }
}

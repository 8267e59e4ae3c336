package elvovo;

/**
 * A recipient of a message: address, name and type (rtTo, rtCc, rtBcc).
 */
public class MessageRecipient {
  public static final int rtTo = 0;
  public static final int rtCc = 1;
  public static final int rtBcc = 2;

  private String address;
  private String name;
  private int recipientType;

  public MessageRecipient(String address, String name, int recipientType) {
    this.address = address;
    this.name = name;
    this.recipientType = recipientType;
  }

  public String getAddress() { return address; }
  public String getName() { return name; }
  public int getRecipientType() { return recipientType; }
}

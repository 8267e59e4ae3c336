/*
 * Immutable holder for one mailbox's name, hierarchy separator and flags, all kept as the strings
 * given, with no parsing or null checks.
 */
package elvovo;

/**
 * A mailbox as LIST reports it.
 */
public class Mailbox {
  private String mailbox;
  private String separator;
  private String flags;

  public Mailbox(String mailbox, String separator, String flags) {
    this.mailbox = mailbox;
    this.separator = separator;
    this.flags = flags;
  }

  public String getMailbox() { return mailbox; }
  public String getSeparator() { return separator; }
  public String getFlags() { return flags; }
}

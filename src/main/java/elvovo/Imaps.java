/*
 * Talks IMAP over a socket that starts in TLS or switches to it with STARTTLS, and maps the
 * answers onto the component's fields, lists and events. Each command method runs through run()
 * and cmd(). cmd() sends one tagged command, answers continuation requests through a Reply, and
 * keeps the untagged lines. data() and item() then parse those lines into nested lists of strings.
 * fetch() and att() pick message attributes out of these lists, and parts() walks a BODYSTRUCTURE
 * into MessagePart entries. connect() must succeed first, because cmd() fails with code 107 while
 * no socket is open.
 */
package elvovo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * An IMAP4rev1 client over TLS: logs in, lists and selects mailboxes, fetches, appends and reads messages.
 */
public class Imaps extends NetComponent {
  /**
   * 0 sends LOGIN, 1 sends AUTHENTICATE PLAIN, and any other value uses CRAM-MD5.
   */
  int authMechanism;
  boolean autoDecodeParts;
  /**
   * Together with startByte, limits text fetches to a byte range. Zero for both fetches the whole
   * section.
   */
  long endByte;
  /**
   * Holds all lines of the last command's answer with CRLF between them, ending with the tagged
   * status line.
   */
  String lastReply = "";
  String localFile = "";
  String mailbox = "INBOX";
  String mailboxFlags = "";
  private final List<Mailbox> mailboxList = new ArrayList<Mailbox>();
  int mailPort = 143;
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
  /**
   * Passed unchanged to FETCH and SORT, for example 1:5 or 3,7. In UIDMode it holds UIDs.
   */
  String messageSet = "";
  long messageSize;
  String messageSubject = "";
  String messageText = "";
  boolean overwrite;
  /**
   * Uses BODY.PEEK, so fetching does not mark messages as seen.
   */
  boolean peekMode;
  int recentMessageCount;
  String sortCriteria = "";
  /**
   * 0 decides by port: 993 means TLS from the start, otherwise STARTTLS if the server offers it. 1
   * always starts in TLS and 2 always uses STARTTLS. Other values leave the link plain.
   */
  int SSLStartMode;
  long startByte;
  boolean UIDMode;
  String UIDValidity = "";
  private Socket socket;
  private InputStream in;
  private OutputStream out;
  /**
   * Counter for the tags a1, a2 and so on. It is not reset on reconnect.
   */
  private int tags;
  /**
   * Holds the untagged lines of the last command only. It is cleared when the next command is
   * sent.
   */
  private final List<String> untagged = new ArrayList<String>();
  /**
   * The text item() parses. data() sets it and resets pos for each response.
   */
  private String parsing;
  private int pos;
  /**
   * Matches a literal marker {n} at the end of a line, which means n bytes follow.
   */
  private static final Pattern LITERAL = Pattern.compile("\\{(\\d+)\\}$");

  public Imaps() {
  }


  public boolean isConnected() { return socket != null; }

  public void setConnected(boolean connected) throws ElvoVoException { if (connected) connect(); else disconnect(); }

  /**
   * Sends a raw command. Any continuation request gets an empty line as its answer.
   */
  public void setCommand(String command) throws ElvoVoException { run(() -> cmd(command, null)); }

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

  public void connect() throws ElvoVoException {
    run(() -> {
      // Drops any earlier socket, so a second connect starts over.
      close();
      // With mode 0 and port 993 the link starts in TLS. With mode 0 on port 143 it starts plain
      // and may switch later.
      boolean tls = SSLStartMode == 1 || SSLStartMode == 0 && mailPort == 993;
      use(connect(mailServer, mailPort));
      try {
        if (tls) use(startTLS(socket, mailServer, mailPort));
        // Reads the server's greeting before any command is sent.
        read();
        // The returned answer includes the untagged CAPABILITY line, so " STARTTLS" is searched
        // there.
        if (!tls && (SSLStartMode == 2 || SSLStartMode == 0 && cmd("CAPABILITY", null).contains(" STARTTLS"))) {
          cmd("STARTTLS", null);
          // The TLS socket wraps the plain one and replaces it together with its streams.
          use(startTLS(socket, mailServer, mailPort));
        }
        // LOGIN sends both values quoted. For AUTHENTICATE, the callback answers the continuation:
        // PLAIN sends base64 of NUL, user, NUL, password. CRAM-MD5 sends base64 of the user, a
        // space, and the hex HMAC of the challenge.
        if (authMechanism == 0) cmd("LOGIN " + q(user) + " " + q(password), null);
        else cmd("AUTHENTICATE " + (authMechanism == 1 ? "PLAIN" : "CRAM-MD5"), c -> b64(authMechanism == 1 ? "\0" + user + "\0" + password : user + " " + cram(c)));
      } catch (Exception e) {
        // Any failure during setup closes the socket, so the component is left disconnected.
        close();
        throw e;
      }
    });
  }

  public void disconnect() throws ElvoVoException {
    run(() -> {
      try {
        // Sends LOGOUT only when connected. The finally block closes the socket even if LOGOUT
        // fails.
        if (socket != null) cmd("LOGOUT", null);
      } finally {
        close();
      }
    });
  }

  public void selectMailbox() throws ElvoVoException {
    run(() -> {
      // UIDVALIDITY comes from a response code in the SELECT answer; [UIDVALIDITY 42] gives "42",
      // and it is empty when absent.
      Matcher m = Pattern.compile("\\[UIDVALIDITY (\\d+)]").matcher(cmd("SELECT " + q(mailbox), null));
      UIDValidity = m.find() ? m.group(1) : "";
      // Lines come as "* n EXISTS". count() keeps the last such number and returns 0 when there is
      // none.
      messageCount = count("EXISTS");
      recentMessageCount = count("RECENT");
      // "* FLAGS (\Seen \Draft)" parses to [FLAGS, [\Seen, \Draft]], and the inner list is joined
      // with spaces. Without a FLAGS line, the old value stays.
      for (List<Object> f : data("FLAGS")) mailboxFlags = join(f.get(1));
    });
  }

  public void listMailboxes() throws ElvoVoException {
    run(() -> {
      // An empty reference with * lists every mailbox at all levels.
      cmd("LIST \"\" \"*\"", null);
      mailboxList.clear();
      for (List<Object> t : data("LIST")) {
        // A LIST line parses to [LIST, (flags), separator, name]. A NIL separator becomes an empty
        // string.
        mailboxList.add(new Mailbox((String)t.get(3), (String)t.get(2), join(t.get(1))));
        fire("MailboxList", "mailbox", t.get(3), "separator", t.get(2), "flags", join(t.get(1)));
      }
    });
  }

  public void getMailboxACL() throws ElvoVoException {
    run(() -> {
      cmd("GETACL " + q(mailbox), null);
      // ACL lines parse to [ACL, mailbox, user, rights, user, rights, ...]. One MailboxACL event
      // is fired per user and rights pair.
      for (List<Object> t : data("ACL")) {
        for (int k = 2; k + 1 < t.size(); k += 2) fire("MailboxACL", "mailbox", t.get(1), "user", t.get(k), "rights", t.get(k + 1));
      }
    });
  }

  public void appendToMailbox() throws ElvoVoException {
    run(() -> {
      // Without message, the text is built from messageHeadersString with trailing line breaks
      // trimmed, a blank line, and messageText. Every line end then becomes CRLF.
      String m = (message.isEmpty() ? messageHeadersString.replaceAll("[\r\n]+$", "") + "\r\n\r\n" + messageText : message).replaceAll("\r?\n", "\r\n");
      // \Recent is removed, ignoring case, because IMAP does not let a client set it.
      String flags = messageFlags.replaceAll("(?i)\\\\Recent\\s*", "").trim();
      // The literal length counts UTF-8 bytes, so "é" counts 2. The message itself is sent as the
      // answer to the server's continuation request.
      cmd("APPEND " + q(mailbox) + (flags.isEmpty() ? "" : " (" + flags + ")") + " {" + m.getBytes(UTF_8).length + "}", c -> m);
    });
  }

  public void fetchMessageInfo() throws ElvoVoException {
    run(() -> {
      List<Object> order = new ArrayList<Object>();
      // The SORT line parses to [SORT, id, id, ...]. Ids missing from it get index -1 and sort
      // first. Without sortCriteria every index is -1, so the stable sort keeps the server's
      // order.
      if (!sortCriteria.isEmpty()) {
        String u = UIDMode ? "UID " : "";
        cmd(u + "SORT (" + sortCriteria + ") UTF-8 " + u + messageSet, null);
        order.addAll(data("SORT").get(0));
      }
      // One FETCH brings everything a MessageInfo needs. Each kept line parses to [id, FETCH,
      // (name, value, ...)].
      List<List<Object>> found = fetch("ENVELOPE UID FLAGS RFC822.SIZE INTERNALDATE BODYSTRUCTURE");
      found.sort(Comparator.comparingInt(a -> order.indexOf(a.get(0))));
      messageInfo.clear();
      for (List<Object> a : found) {
        // The ENVELOPE fields are, in order: date, subject, from, sender, reply-to, to, cc, bcc,
        // in-reply-to and message-id.
        List<Object> e = (List<Object>)att(a, "ENVELOPE");
        // The single-message fields end up describing the last message fetched. messageInfo gets
        // one entry for each message.
        messageId = (String)a.get(0);
        messageDate = (String)e.get(0);
        messageSubject = (String)e.get(1);
        messageFrom = address(e.get(2));
        messageSender = address(e.get(3));
        messageReplyTo = address(e.get(4));
        messageRecipients.clear();
        // r is 0 for To, 1 for Cc and 2 for Bcc, and each address list may be NIL.
        for (int r = 0; r < 3; r++) {
          for (Object x : list(e.get(5 + r))) messageRecipients.add(new MessageRecipient(at(x), (String)((List<Object>)x).get(0), r));
        }
        messageInReplyTo = (String)e.get(8);
        messageNetId = (String)e.get(9);
        messageFlags = join(att(a, "FLAGS"));
        messageSize = Long.parseLong((String)att(a, "RFC822.SIZE"));
        messageDeliveryTime = (String)att(a, "INTERNALDATE");
        messageInfo.add(new MessageInfo(messageId, messageSubject, messageDate, messageFrom, messageFlags, messageSize));
        fire("MessageInfo", "messageId", messageId, "subject", messageSubject, "messageDate", messageDate, "from", messageFrom, "flags", messageFlags, "size", messageSize);
        // Cleared for each message, so after the loop it holds only the last message's parts.
        messageParts.clear();
        parts((List<Object>)att(a, "BODYSTRUCTURE"), "", "");
      }
    });
  }

  public void fetchMessageHeaders() throws ElvoVoException {
    run(() -> {
      for (List<Object> a : fetch(body("HEADER"))) {
        // att matches by prefix, so "BODY[" finds BODY[HEADER] however the server names the
        // section.
        messageHeadersString = (String)att(a, "BODY[");
        messageHeaders.clear();
        for (Header h : headers(messageHeadersString)) {
          messageHeaders.add(h);
          fire("Header", "field", h.getField(), "value", h.getValue());
        }
      }
    });
  }

  public void fetchMessageText() throws ElvoVoException {
    run(() -> text("TEXT"));
  }

  public void fetchMessagePart(String partId) throws ElvoVoException {
    run(() -> text(partId));
  }

  /**
   * Fetches one section, with an optional partial range. With autoDecodeParts it also fetches the
   * section's MIME header, or the message HEADER for TEXT, to learn the transfer encoding.
   */
  private void text(String section) throws Exception {
    String mime = section.equals("TEXT") ? "HEADER" : section + ".MIME";
    // Partial fetches use <start.count>. Start 100 with end 199 gives <100.100>. A start alone
    // gives count 4294967295, which reads to the end.
    String range = startByte > 0 || endByte > 0 ? "<" + startByte + "." + (endByte > 0 ? endByte - startByte + 1 : 4294967295L) + ">" : "";
    // An existing localFile is refused before anything is fetched, unless overwrite is set.
    if (!localFile.isEmpty() && new File(localFile).exists() && !overwrite) throw new ElvoVoException(283, "The file exists: " + localFile);
    for (List<Object> a : fetch(body(section) + range + (autoDecodeParts ? " BODY.PEEK[" + mime + "]" : ""))) {
      fire("StartTransfer", "direction", 1);
      String t = (String)att(a, "BODY[" + section + "]");
      byte[] b = t.getBytes(UTF_8);
      String enc = "";
      if (autoDecodeParts) {
        // The Content-Transfer-Encoding is lowercased. If it appears more than once, the last
        // value wins.
        for (Header h : headers((String)att(a, "BODY[" + mime + "]"))) if (h.getField().equalsIgnoreCase("Content-Transfer-Encoding")) enc = h.getValue().toLowerCase();
      }
      fire("Transfer", "direction", 1, "bytesTransferred", (long)b.length, "percentDone", 100, "text", t);
      // The MIME decoder skips the line breaks inside base64 text.
      if (enc.equals("base64")) b = Base64.getMimeDecoder().decode(t);
      if (enc.equals("quoted-printable")) b = quotedPrintable(t);
      // Without localFile, the decoded bytes go to messageText. With it, they replace the file's
      // content.
      if (localFile.isEmpty()) messageText = new String(b, UTF_8);
      else Files.write(new File(localFile).toPath(), b);
      fire("EndTransfer", "direction", 1);
    }
  }

  /**
   * Removes soft line breaks (an = at line end), then turns each =XX into one byte. Other
   * characters are copied as UTF-8, so caf=C3=A9 gives the bytes of café.
   */
  private static byte[] quotedPrintable(String t) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    String s = t.replaceAll("=\r?\n", "");
    for (int k = 0; k < s.length(); k++) {
      // (k += 2) moves onto the second hex digit, and the loop's k++ then steps past it. An = with
      // fewer than two characters after it is copied as is.
      if (s.charAt(k) == '=' && k + 2 < s.length()) b.write(Integer.parseInt(s.substring(k + 1, (k += 2) + 1), 16));
      else b.writeBytes(s.substring(k, k + 1).getBytes(UTF_8));
    }
    return b.toByteArray();
  }

  private static List<Header> headers(String text) {
    List<Header> list = new ArrayList<Header>();
    // Unfolds continuation lines first: a line break followed by a space or tab becomes one space.
    for (String line : text.replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
      int c = line.indexOf(':');
      // Each line is split at its first colon. Lines without a field name before the colon are
      // skipped.
      if (c > 0) list.add(new Header(line.substring(0, c), line.substring(c + 1).trim()));
    }
    return list;
  }

  /**
   * Walks a BODYSTRUCTURE. A multipart is a run of child lists followed by its subtype. Children
   * get ids 1, 2 and so on under the parent's id, so the second child of part 1 is 1.2. mode
   * carries the parent's subtype down.
   */
  private void parts(List<Object> b, String id, String mode) {
    String pre = id.isEmpty() ? "" : id + ".";
    if (b.get(0) instanceof List) {
      // k stops at the first element that is not a list, which is the subtype. k is also the
      // number of children.
      int k = 0;
      while (b.get(k) instanceof List) k++;
      String sub = ((String)b.get(k)).toLowerCase();
      if (id.isEmpty()) {
        messageContentType = "multipart/" + sub;
        messageContentEncoding = "";
      }
      for (int j = 0; j < k; j++) parts((List<Object>)b.get(j), pre + (j + 1), sub);
      return;
    }
    // A single part lists type, subtype, parameters, id, description, encoding and size, in that
    // order. A top-level single part gets id 1.
    String type = (b.get(0) + "/" + b.get(1)).toLowerCase(), enc = ((String)b.get(5)).toLowerCase();
    if (id.isEmpty()) {
      messageContentType = type;
      messageContentEncoding = enc;
      id = "1";
    }
    // Text parts add a line count, and message/rfc822 adds an envelope, a body and a line count.
    // So the disposition sits at index 9, 11 or 8.
    int d = type.startsWith("text/") ? 9 : type.equals("message/rfc822") ? 11 : 8;
    List<Object> disp = list(b.size() > d ? b.get(d) : ""), ps = list(b.get(2));
    // The filename comes from the disposition's filename parameter, falling back to the
    // Content-Type name parameter.
    String file = param(disp.size() > 1 ? disp.get(1) : "", "filename"), params = "";
    // Parameters are joined as name=value pairs, so (charset utf-8 format flowed) gives
    // charset=utf-8; format=flowed.
    for (int k = 0; k + 1 < ps.size(); k += 2) params += (params.isEmpty() ? "" : "; ") + ps.get(k) + "=" + ps.get(k + 1);
    MessagePart m = new MessagePart(id, Long.parseLong((String)b.get(6)), type, file.isEmpty() ? param(ps, "name") : file, enc, params, mode, (String)b.get(3), disp.isEmpty() ? "" : (String)disp.get(0));
    messageParts.add(m);
    fire("MessagePart", "partId", id, "size", m.getSize(), "contentType", type, "filename", m.getFilename(), "contentEncoding", enc, "parameters", params,
        "multipartMode", mode, "contentId", m.getContentId(), "contentDisposition", m.getContentDisposition());
  }

  /**
   * Looks up a name in a flat name/value list, ignoring case. Returns an empty string when the
   * name is missing or the value is not a list.
   */
  private static String param(Object params, String name) {
    List<Object> ps = list(params);
    for (int k = 0; k + 1 < ps.size(); k += 2) if (((String)ps.get(k)).equalsIgnoreCase(name)) return (String)ps.get(k + 1);
    return "";
  }

  private static String address(Object addresses) {
    String s = "";
    for (Object x : list(addresses)) {
      Object name = ((List<Object>)x).get(0);
      s += (s.isEmpty() ? "" : ", ") + (name.equals("") ? at(x) : name + " <" + at(x) + ">");
    }
    return s;
  }

  private static String at(Object address) {
    return ((List<Object>)address).get(2) + "@" + ((List<Object>)address).get(3);
  }

  /**
   * NIL, or any atom, becomes an empty list, so callers can loop without checks.
   */
  private static List<Object> list(Object o) {
    return o instanceof List ? (List<Object>)o : List.of();
  }

  private static String join(Object words) {
    return String.join(" ", (List<String>)(List<?>)list(words));
  }

  private String body(String section) {
    return "BODY" + (peekMode ? ".PEEK[" : "[") + section + "]";
  }

  /**
   * Fetches items for messageSet; returns each message's "id FETCH (attributes)" that carries the first item
   * (not the server's news of other changes), its id the UID in UIDMode.
   */
  private List<List<Object>> fetch(String items) throws Exception {
    cmd((UIDMode ? "UID " : "") + "FETCH " + messageSet + " (" + items + ")", null);
    List<List<Object>> found = data("FETCH");
    // first is the first item's name without .PEEK or a range; BODY.PEEK[TEXT]<0.100> gives
    // BODY[TEXT]. It is used to drop FETCH lines that carry other attributes, such as flag
    // updates.
    String first = items.replace(".PEEK", "").split("[ <]")[0];
    // t.get(2) is the attribute list. A line is kept if any string in it starts with first.
    found.removeIf(t -> ((List<Object>)t.get(2)).stream().noneMatch(x -> x instanceof String && ((String)x).startsWith(first)));
    // In UIDMode the sequence number is replaced by the UID, so messageId and the SORT order both
    // use UIDs.
    if (UIDMode) for (List<Object> t : found) t.set(0, att(t, "UID"));
    return found;
  }

  /**
   * Finds a value by name prefix in the name/value list of a FETCH line. Returns an empty string
   * when the name is absent.
   */
  private static Object att(List<Object> fetched, String name) {
    List<Object> a = (List<Object>)fetched.get(2);
    for (int k = 0; k + 1 < a.size(); k += 2) if (((String)a.get(k)).startsWith(name)) return a.get(k + 1);
    return "";
  }

  private int count(String kind) {
    int n = 0;
    for (List<Object> t : data(kind)) n = Integer.parseInt((String)t.get(0));
    return n;
  }

  /**
   * The parsed untagged responses of the last command whose keyword, after an optional number, is kind.
   */
  private List<List<Object>> data(String kind) {
    List<List<Object>> found = new ArrayList<List<Object>>();
    for (String r : untagged) {
      String[] w = r.split(" ", 4);
      // w[1] holds the keyword of "* LIST ...". w[2] holds it for "* 5 EXISTS" or "* 3 FETCH
      // (...)".
      if (w.length > 1 && w[1].equals(kind) || w.length > 2 && w[2].equals(kind)) {
        // Drops "* " and wraps the rest in parentheses, so item() returns the whole line as one
        // list; "* 5 EXISTS" gives [5, EXISTS].
        parsing = "(" + r.substring(2) + ")";
        pos = 0;
        found.add((List<Object>)item());
      }
    }
    return found;
  }

  /**
   * Parses one item at pos: a parenthesized list, a quoted string, a literal, NIL (as "") or an atom (with any [section]).
   */
  private Object item() {
    char c = parsing.charAt(pos++);
    if (c == '(') {
      List<Object> l = new ArrayList<Object>();
      for (;;) {
        while (parsing.charAt(pos) == ' ') pos++;
        if (parsing.charAt(pos) == ')') break;
        l.add(item());
      }
      pos++;
      return l;
    }
    if (c == '"') {
      StringBuilder b = new StringBuilder();
      // A backslash takes the next character as is, so \" gives a quote inside the string.
      for (c = parsing.charAt(pos++); c != '"'; c = parsing.charAt(pos++)) b.append(c == '\\' ? parsing.charAt(pos++) : c);
      return b.toString();
    }
    if (c == '{') {
      // read() rewrote each literal's count in characters, so the text can be cut directly;
      // {5}hello gives hello.
      int e = parsing.indexOf('}', pos);
      pos = e + 1 + Integer.parseInt(parsing.substring(pos, e));
      return parsing.substring(e + 1, pos);
    }
    // pos steps back to re-read the first character. An atom runs to a space or parenthesis, but
    // brackets are counted, so BODY[HEADER.FIELDS (FROM)] stays one atom.
    int s = --pos;
    for (int d = 0; d > 0 || " ()".indexOf(parsing.charAt(pos)) < 0; pos++) d += parsing.charAt(pos) == '[' ? 1 : parsing.charAt(pos) == ']' ? -1 : 0;
    return parsing.substring(s, pos).equals("NIL") ? "" : parsing.substring(s, pos);
  }

  /**
   * Answers a continuation request. It gets the text after "+ " and returns the line to send.
   */
  private interface Reply {
    String to(String challenge) throws Exception;
  }

  /**
   * Sends a tagged command, answering each continuation request with more; keeps the untagged responses
   * and sets lastReply to all the lines of the answer. NO and BAD fail with the server's text.
   */
  private String cmd(String command, Reply more) throws Exception {
    if (socket == null) throw new ElvoVoException(107, "Not connected");
    String tag = "a" + ++tags;
    StringBuilder all = new StringBuilder();
    send(tag + " " + command);
    // Cleared after sending, so data() sees only this command's untagged lines.
    untagged.clear();
    for (;;) {
      String r = read();
      all.append(r);
      // The line starting with this command's tag ends it. OK returns the answer, and NO or BAD
      // fail with code 118 and the server's text.
      if (r.startsWith(tag + " ")) {
        lastReply = all.toString();
        String[] w = r.split(" ", 3);
        if (!w[1].equals("OK")) throw new ElvoVoException(118, w.length > 2 ? w[2] : r);
        return lastReply;
      }
      all.append("\r\n");
      // A "+" line is a continuation request. The text after "+ ", such as a CRAM-MD5 challenge,
      // is passed to more. Without a Reply an empty line is sent.
      if (r.startsWith("+")) send(more == null ? "" : more.to(r.substring(Math.min(2, r.length()))));
      else untagged.add(r);
    }
  }

  private void send(String line) throws IOException {
    fire("PITrail", "direction", 0, "message", line);
    out.write((line + "\r\n").getBytes(UTF_8));
    out.flush();
  }

  /**
   * Reads one response; each literal's {n} bytes follow its marker, rewritten as {length in chars}.
   */
  private String read() throws IOException {
    String r = "";
    for (;;) {
      String line = readLine(in);
      fire("PITrail", "direction", 1, "message", line);
      Matcher m = LITERAL.matcher(line);
      // A line that does not end in {n} completes the response.
      if (!m.find()) return r + line;
      // Reads exactly n bytes of the literal. The loop then reads the next line, which holds the
      // rest of the response.
      String lit = new String(readFully(in, Integer.parseInt(m.group(1))), UTF_8);
      // The marker is rewritten with the count in characters because item() indexes the string by
      // characters; "café" is 5 bytes, and the marker becomes {4}.
      r += line.substring(0, m.start()) + "{" + lit.length() + "}" + lit;
    }
  }

  /**
   * Replaces the socket and both streams together, so after STARTTLS all I/O goes over TLS.
   */
  private void use(Socket s) throws IOException {
    socket = s;
    in = new BufferedInputStream(s.getInputStream());
    out = s.getOutputStream();
  }

  /**
   * Does nothing when not connected. Otherwise it closes the socket, ignoring errors from close,
   * and fires ConnectionStatus.
   */
  private void close() {
    if (socket == null) return;
    try {
      socket.close();
    } catch (IOException e) { }
    socket = null;
    fire("ConnectionStatus", "connectionEvent", "Disconnected", "description", mailServer + ":" + mailPort);
  }

  /**
   * Returns the hex HMAC-MD5 of the base64-decoded challenge, keyed with the password's UTF-8
   * bytes.
   */
  private String cram(String challenge) throws Exception {
    Mac mac = Mac.getInstance("HmacMD5");
    mac.init(new SecretKeySpec(password.getBytes(UTF_8), "HmacMD5"));
    return HexFormat.of().formatHex(mac.doFinal(Base64.getDecoder().decode(challenge)));
  }

  private static String b64(String s) {
    return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
  }

  /**
   * Makes an IMAP quoted string by escaping backslashes and quotes, so a"b becomes "a\"b".
   */
  private static String q(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}

/*
 * Integration tests drive one Imaps client against a live IMAP server whose host, ports and
 * credentials come from Servers. Each test first calls connectWithMailbox, which creates a
 * uniquely named mailbox, appends two messages and selects it, so message 1 is the plain Zebra
 * note and message 2 is the multipart MIXED message. The constructor registers a listener that
 * records events into events and answers certificate checks. The tests then compare the client's
 * getters with the recorded events, picked out by type.
 */
package elvovo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.Test;

class ImapsIT {
  /**
   * Raw CRLF message appended as message 2, with a quoted-printable text part and a base64
   * attachment under boundary BB; the é in the subject is two bytes in UTF-8.
   */
  static final String MIXED = "From: Al <al@example.org>\r\nTo: Bob <bob@example.org>, c@example.org\r\nCc: d@example.org\r\nSubject: H\u00e9llo\r\n"
      + "Message-ID: <m1@example.org>\r\nContent-Type: multipart/mixed; boundary=BB\r\n\r\n--BB\r\nContent-Type: text/plain\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\nHello there=\r\n=C3=A9t=C3=A9\r\n"
      + "--BB\r\nContent-Type: application/octet-stream; name=a.bin\r\nContent-Transfer-Encoding: base64\r\nContent-Disposition: attachment; filename=a.bin\r\n\r\n"
      + "AAECAwT/\r\n--BB--\r\n";
  final List<Object> events = new ArrayList<>();
  final Imaps imap = new Imaps();
  /**
   * The nanoTime suffix gives each test instance its own mailbox, so message counts are not shared
   * between tests or runs on the same account.
   */
  final String box = "t" + System.nanoTime();

  ImapsIT() {
    imap.addImapsEventListener(Servers.recorder(ImapsEventListener.class, events, e -> {
      // A server certificate is accepted only when its subject is CN= followed by the configured
      // host; other events are only recorded.
      if (e instanceof ImapsSSLServerAuthenticationEvent a) a.accept = a.certSubject.equals("CN=" + Servers.get("HOST"));
    }));
    imap.setMailServer(Servers.get("HOST"));
    imap.setUser(Servers.get("IMAP_USER"));
    imap.setPassword(Servers.get("IMAP_PASSWORD"));
  }

  /**
   * Order matters: the port is set before connect, the mailbox exists before the appends, and
   * selectMailbox comes last so its counts cover both appends.
   */
  void connectWithMailbox(String portKey) throws Exception {
    imap.setMailPort(Servers.port(portKey));
    imap.connect();
    imap.setCommand("CREATE " + box);
    imap.setMailbox(box);
    imap.setMessage("From: z@example.org\nSubject: Zebra\n\nplain\n");
    imap.appendToMailbox();
    // Clearing the whole message leaves the next append to use the separate headers and text; the
    // split is at the first blank line, and +4 skips the CRLFCRLF separator.
    imap.setMessage("");
    imap.setMessageHeadersString(MIXED.substring(0, MIXED.indexOf("\r\n\r\n")));
    imap.setMessageText(MIXED.substring(MIXED.indexOf("\r\n\r\n") + 4));
    // The flag stays set on the client, so later appends carry it too, as the third test checks.
    imap.setMessageFlags("\\Flagged");
    imap.appendToMailbox();
    imap.selectMailbox();
  }

  @Test
  void overImapsWithCramMd5SelectsListsAndFetchesSortedInfo() throws Exception {
    String pem = Files.readString(Path.of(Servers.runFile("imap-cert.pem")));
    // The regex strips the PEM armour lines and the MIME decoder skips the remaining line breaks,
    // giving the expected certificate's bytes; with it preset, no authentication event should
    // reach the listener.
    imap.setSSLAcceptServerCert(new Certificate(Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", ""))));
    imap.setSSLStartMode(1);
    // The trail check below expects this mechanism to put AUTHENTICATE CRAM-MD5 on the wire from
    // the client side, direction 0.
    imap.setAuthMechanism(2);
    connectWithMailbox("IMAPS_PORT");
    assertTrue(imap.isConnected());
    assertTrue(events.stream().noneMatch(e -> e instanceof ImapsSSLServerAuthenticationEvent));
    assertTrue(Servers.of(events, ImapsPITrailEvent.class).stream().anyMatch(e -> e.direction == 0 && e.message.endsWith("AUTHENTICATE CRAM-MD5")));
    assertEquals(2, imap.getMessageCount());
    assertEquals(2, imap.getRecentMessageCount());
    assertTrue(imap.getUIDValidity().matches("\\d+"));
    assertTrue(imap.getMailboxFlags().contains("\\Flagged"));

    imap.listMailboxes();
    assertTrue(imap.getMailboxList().stream().anyMatch(m -> m.getMailbox().equals(box) && m.getSeparator().equals(".")));
    assertEquals(imap.getMailboxList().size(), Servers.of(events, ImapsMailboxListEvent.class).size());

    // In UID mode ids are UIDs, and sorting by SUBJECT puts Héllo (UID 2) before Zebra (UID 1);
    // the single-message getters then hold Zebra's values.
    imap.setUIDMode(true);
    imap.setSortCriteria("SUBJECT");
    imap.setMessageSet("1:*");
    imap.fetchMessageInfo();
    assertEquals(List.of("2:H\u00e9llo", "1:Zebra"), imap.getMessageInfo().stream().map(m -> m.getMessageId() + ":" + m.getSubject()).toList());
    assertEquals(List.of("H\u00e9llo", "Zebra"), Servers.of(events, ImapsMessageInfoEvent.class).stream().map(e -> e.subject).toList());
    assertEquals("Zebra", imap.getMessageSubject());
    assertEquals("text/plain", imap.getMessageContentType());
    MessageInfo mixed = imap.getMessageInfo().get(0);
    assertEquals("Al <al@example.org>", mixed.getFrom());
    // Size is compared with the UTF-8 byte length of MIXED, not its char count, since é takes two
    // bytes.
    assertEquals("\\Flagged \\Recent " + MIXED.getBytes(UTF_8).length, mixed.getFlags() + " " + mixed.getSize());
    List<ImapsMessagePartEvent> parts = Servers.of(events, ImapsMessagePartEvent.class);
    // Two part events come from message 2 in mixed mode, then one from the single-part Zebra
    // message with an empty mode.
    assertEquals(List.of("1 text/plain mixed", "2 application/octet-stream mixed", "1 text/plain "), parts.stream().map(e -> e.partId + " " + e.contentType + " " + e.multipartMode).toList());
    // Size 8 is the length of the base64 line AAECAwT/, not of the six bytes it decodes to.
    assertEquals("a.bin base64 attachment 8", parts.get(1).filename + " " + parts.get(1).contentEncoding + " " + parts.get(1).contentDisposition + " " + parts.get(1).size);

    // Back to sequence numbers with sorting cleared, so set 2 is the multipart message.
    imap.setUIDMode(false);
    imap.setMessageSet("2");
    imap.setSortCriteria("");
    imap.fetchMessageInfo();
    assertEquals("multipart/mixed", imap.getMessageContentType());
    assertEquals("<m1@example.org>", imap.getMessageNetId());
    assertEquals(List.of("bob@example.org Bob 0", "c@example.org  0", "d@example.org  1"), imap.getMessageRecipients().stream().map(r -> r.getAddress() + " " + r.getName() + " " + r.getRecipientType()).toList());
    assertEquals(2, imap.getMessageParts().size());

    imap.setCommand("STATUS " + box + " (MESSAGES)");
    assertTrue(imap.getLastReply().startsWith("* STATUS " + box + " (MESSAGES 2)\r\n"), imap.getLastReply());
    imap.disconnect();
    assertFalse(imap.isConnected());
    assertEquals(List.of("Connecting", "Connected", "Disconnected"), Servers.of(events, ImapsConnectionStatusEvent.class).stream().map(e -> e.connectionEvent).toList());
  }

  @Test
  void overStartTlsFetchesHeadersTextPartsRangesAndAcl() throws Exception {
    // No certificate is preset on this port; the subject check shows the client still keeps the
    // server's certificate.
    connectWithMailbox("IMAP_PORT");
    assertEquals("CN=" + Servers.get("HOST"), imap.getSSLServerCert().getSubject());
    imap.setMessageSet("2");
    // Peek mode keeps these fetches from setting \Seen, which the flag checks further down rely
    // on.
    imap.setPeekMode(true);
    imap.fetchMessageHeaders();
    assertEquals(6, imap.getMessageHeaders().size());
    assertEquals("H\u00e9llo", imap.getMessageHeaders().get(3).getValue());
    assertEquals("multipart/mixed; boundary=BB", Servers.of(events, ImapsHeaderEvent.class).get(5).value);
    assertTrue(imap.getMessageHeadersString().startsWith("From: Al <al@example.org>\r\nTo:"));

    imap.fetchMessageText();
    assertTrue(imap.getMessageText().startsWith("--BB\r\nContent-Type: text/plain"));
    // Start and end are inclusive offsets into part 1: bytes 6 to 10 of Hello there are there,
    // five bytes.
    imap.setStartByte(6);
    imap.setEndByte(10);
    imap.fetchMessagePart("1");
    assertEquals("there", imap.getMessageText());
    assertEquals(5, Servers.of(events, ImapsTransferEvent.class).get(1).bytesTransferred);

    Path file = Files.createTempFile("imaps", ".bin");
    imap.setStartByte(0);
    imap.setEndByte(0);
    imap.setAutoDecodeParts(true);
    imap.setLocalFile(file.toString());
    // The temp file already exists, so writing the part fails until overwrite is allowed.
    assertThrows(ElvoVoException.class, () -> imap.fetchMessagePart("2"));
    imap.setOverwrite(true);
    imap.fetchMessagePart("2");
    assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, -1 }, Files.readAllBytes(file));
    Files.delete(file);
    // With no local file the decoded part goes to getMessageText: the soft line break joins the
    // lines and each =C3=A9 becomes é.
    imap.setLocalFile("");
    imap.fetchMessagePart("1");
    assertEquals("Hello there\u00e9t\u00e9", imap.getMessageText());
    assertEquals(4, Servers.of(events, ImapsEndTransferEvent.class).size());
    imap.fetchMessageInfo();
    assertEquals("\\Flagged \\Recent", imap.getMessageFlags());
    imap.setPeekMode(false);
    imap.fetchMessageText();
    imap.fetchMessageInfo();
    assertTrue(imap.getMessageFlags().contains("\\Seen"));

    imap.getMailboxACL();
    ImapsMailboxACLEvent acl = Servers.of(events, ImapsMailboxACLEvent.class).get(0);
    assertEquals(box + " alice lrwstipekxacd", acl.mailbox + " " + acl.user + " " + acl.rights);
    imap.disconnect();
  }

  @Test
  void anotherSessionsFlagChangesAreNotTakenForTheAnswer() throws Exception {
    // A second session changes message 1's flags while this one fetches message 2; the answers
    // here must hold only message 2's data.
    connectWithMailbox("IMAP_PORT");
    Imaps other = new Imaps();
    other.setMailServer(Servers.get("HOST"));
    other.setMailPort(Servers.port("IMAP_PORT"));
    other.setSSLStartMode(3);
    other.setUser(Servers.get("IMAP_USER"));
    other.setPassword(Servers.get("IMAP_PASSWORD"));
    other.connect();
    other.setMailbox(box);
    other.selectMailbox();
    other.setCommand("STORE 1 +FLAGS (\\Answered)");
    imap.setMessageSet("2");
    imap.fetchMessageInfo();
    assertEquals(List.of("2:H\u00e9llo"), imap.getMessageInfo().stream().map(m -> m.getMessageId() + ":" + m.getSubject()).toList());
    // \Answered was set on message 1, so it must not appear in message 2's flags.
    assertEquals("\\Flagged \\Recent", imap.getMessageFlags());
    other.setCommand("STORE 1 -FLAGS (\\Answered)");
    imap.fetchMessageText();
    assertTrue(imap.getMessageText().startsWith("--BB\r\n"), imap.getMessageText());
    other.disconnect();
    // This append reuses the \Flagged flag set in connectWithMailbox, so message 3 gets the same
    // flags as message 2.
    imap.setMessage("Subject: copy\r\n\r\nflagged like message 2\r\n");
    imap.appendToMailbox();
    imap.setMessageSet("3");
    imap.fetchMessageInfo();
    assertEquals("\\Flagged \\Recent", imap.getMessageFlags());
    imap.disconnect();
  }

  @Test
  void failuresCarryTheServersAnswer() throws Exception {
    imap.setMailPort(Servers.port("IMAP_PORT"));
    ElvoVoException e = assertThrows(ElvoVoException.class, () -> imap.setCommand("NOOP"));
    assertEquals("Not connected", e.getMessage());
    imap.setSSLStartMode(3);
    imap.setPassword("wrong");
    // After a rejected login the exception carries the server's response code, the session stays
    // closed and no certificate is kept.
    String refused = assertThrows(ElvoVoException.class, imap::connect).getMessage();
    assertTrue(refused.startsWith("[AUTHENTICATIONFAILED]"), refused);
    assertFalse(imap.isConnected());
    assertNull(imap.getSSLServerCert());
    imap.setPassword(Servers.get("IMAP_PASSWORD"));
    imap.setConnected(true);
    imap.setMailbox("missing" + box);
    e = assertThrows(ElvoVoException.class, imap::selectMailbox);
    assertTrue(e.getMessage().contains("Mailbox doesn't exist"), e.getMessage());
    // Each failure raised one error event, in order, whose description is the exception message.
    assertEquals(List.of("Not connected", refused, e.getMessage()), Servers.of(events, ImapsErrorEvent.class).stream().map(x -> x.description).toList());
    imap.setConnected(false);
  }
}

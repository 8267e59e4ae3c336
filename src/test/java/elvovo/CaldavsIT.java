/*
 * Runs the Caldavs component against a live CalDAV server whose user, password, ports and files
 * come from Servers, recording every event from every component of a test into one list for later
 * assertions. Each test works in a fresh calendar path made unique by System.nanoTime, and
 * withEvents fills it with two events. The tests cover read-back and ETag conflicts, filtered and
 * free-busy reports, redirects, locks, two auth schemes with a session cookie, and https with
 * server trust and a client certificate. trust is a field the listener reads on each event, so
 * flipping it changes later SSL decisions.
 */
package elvovo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CaldavsIT {
  /**
   * The user's calendar home, the base of every calendar path and the redirect target expected
   * from the well-known address.
   */
  static final String HOME = "/calendars/" + Servers.get("CALDAV_USER") + "/";
  final List<Object> events = new ArrayList<>();
  /**
   * path is server-relative, as event resourceURIs report it, and cal is the full http URL of the
   * same calendar.
   */
  final String path = HOME + "c" + System.nanoTime() + "/", cal = Servers.url("http", "CALDAV_PORT", path);
  boolean trust;

  Caldavs caldavs(String password) {
    Caldavs c = new Caldavs();
    c.setUser(Servers.get("CALDAV_USER"));
    c.setPassword(password);
    c.addCaldavsEventListener(Servers.recorder(CaldavsEventListener.class, events, e -> {
      // Server certificates are accepted only while trust is true at the moment of each event.
      if (e instanceof CaldavsSSLServerAuthenticationEvent a) a.accept = trust;
    }));
    return c;
  }

  Caldavs caldavs() {
    return caldavs(Servers.get("CALDAV_PASSWORD"));
  }

  /** A new calendar with e1 (busy, 10 Jan 2030 9-10, with an alarm) and e2 (transparent, 11 Jan 9-10). */
  Caldavs withEvents() throws ElvoVoException {
    Caldavs c = caldavs();
    c.setDisplayName("Work");
    c.createCalendar(cal);
    c.setUID("e1");
    c.setSummary("Standup, daily; short");
    // A 90-character line, longer than a 75-octet iCalendar line, then a newline, so read-back
    // checks that both survive.
    c.setDescription("x".repeat(90) + "\nend");
    c.setAttendees("mailto:a@x.org, mailto:b@x.org");
    c.setStartDate("20300110T090000Z");
    c.setEndDate("20300110T100000Z");
    c.getAlarms().add(new CalAlarm("DISPLAY", "-PT15M", "", 0, "Soon"));
    c.getCustomProperties().add(new CalCustomProp("X-ROOM;ALTREP=\"a:b\"", "12"));
    c.putCalendarEvent(cal + "e1.ics");
    assertEquals(cal + "e1.ics", c.getURL());
    // Only UID, dates and transparency change below, so e2 reuses e1's summary, description and
    // attendees; the alarms are cleared.
    c.setETag("");
    c.setUID("e2");
    c.setStartDate("20300111T090000Z");
    c.setEndDate("20300111T100000Z");
    c.setTransparency("TRANSPARENT");
    c.getAlarms().clear();
    c.putCalendarEvent(cal + "e2.ics");
    return c;
  }

  <E> List<E> of(Class<E> type) {
    return Servers.of(events, type);
  }

  @Test
  void calendarCreatedEventsPutAndReadBackAndAStaleETagFails() throws Exception {
    Caldavs c = withEvents(), r = caldavs();
    // The calendar already exists, so a second create is refused with 405.
    assertEquals(405, assertThrows(ElvoVoException.class, () -> c.createCalendar(cal)).getCode());
    r.getCalendarEvent(cal + "e1.ics");
    // Attendees come back without the space after the comma.
    assertEquals(List.of("e1", "Standup, daily; short", "x".repeat(90) + "\nend", "mailto:a@x.org,mailto:b@x.org", "20300110T090000Z", "20300110T100000Z"),
        List.of(r.getUID(), r.getSummary(), r.getDescription(), r.getAttendees(), r.getStartDate(), r.getEndDate()));
    CalAlarm a = r.getAlarms().get(0);
    assertEquals(List.of("DISPLAY", "-PT15M", "Soon"), List.of(a.getAction(), a.getTrigger(), a.getMessage()));
    assertEquals("X-ROOM;ALTREP=\"a:b\"=12", r.getCustomProperties().get(0).getName() + "=" + r.getCustomProperties().get(0).getValue());
    // Saving again changes the ETag; putting with the old one must then fail with 412, a failed
    // precondition.
    String stale = r.getETag();
    r.putCalendarEvent(cal + "e1.ics");
    assertNotEquals(stale, r.getETag());
    r.setETag(stale);
    assertEquals(412, assertThrows(ElvoVoException.class, () -> r.putCalendarEvent(cal + "e1.ics")).getCode());
    // Both components record into the same list, so the 405 from the second create is error event
    // 0 and this 412 is event 1.
    assertEquals(412, of(CaldavsErrorEvent.class).get(1).errorCode);

    c.setETag("");
    // Type 1 makes t1 a to-do that keeps the end date left from e2, which the report data below
    // must show as DUE.
    c.setEventType(1);
    c.putCalendarEvent(cal + "t1.ics");
    r.getCalendarEvent(cal + "t1.ics");
    assertEquals(List.of(1, "20300111T100000Z"), List.of(r.getEventType(), r.getEndDate()));
    assertTrue(r.getAlarms().isEmpty());
    // A type 1 filter with no range or UID must return t1 alone, not e1 or e2.
    r.setReportFilter(new CalReportFilter(1, null, null, null));
    r.setDepth(2);
    r.getCalendarReport(cal);
    assertEquals(List.of(path + "t1.ics"), of(CaldavsEventDetailsEvent.class).stream().map(e -> e.resourceURI).toList());
    assertTrue(of(CaldavsEventDetailsEvent.class).get(0).calendarData.contains("\r\nDUE:20300111T100000Z\r\n"));
  }

  @Test
  void reportReturnsOnlyTheMatchingEvents() throws Exception {
    Caldavs c = withEvents();
    // The range covers only the first event's day, so e1 matches and e2 does not.
    c.setReportFilter(new CalReportFilter(0, "20300110T000000Z", "20300111T000000Z", null));
    c.setDepth(2);
    c.getCalendarReport(cal);
    CaldavsEventDetailsEvent d = of(CaldavsEventDetailsEvent.class).get(0);
    assertEquals(List.of(path + "e1.ics", "HTTP/1.1 200 OK"), List.of(d.resourceURI, d.responseStatus));
    // The ETag must be quoted, and the comma and semicolon in the summary arrive
    // backslash-escaped.
    assertTrue(d.ETag.matches("\".+\"") && d.calendarData.contains("\r\nSUMMARY:Standup\\, daily\\; short\r\n"), d.calendarData);
    c.setDepth(1);
    c.getCalendarReport(cal);
    // Depth 1 adds no detail event, so the count stays at the one from the first report.
    assertEquals(1, of(CaldavsEventDetailsEvent.class).size());

    c.setReportFilter(new CalReportFilter(0, null, null, "e2"));
    c.setDepth(3);
    c.setFollowRedirects(1);
    // Starting at the well-known address with redirects followed, the server must redirect to the
    // home, and depth 3 reaches every calendar below it.
    c.getCalendarReport(Servers.url("http", "CALDAV_PORT", "/.well-known/caldav"));
    assertEquals(Servers.url("http", "CALDAV_PORT", HOME), of(CaldavsRedirectEvent.class).get(0).location);
    // Skips the detail event left from the first report.
    List<CaldavsEventDetailsEvent> all = of(CaldavsEventDetailsEvent.class).subList(1, of(CaldavsEventDetailsEvent.class).size());
    assertTrue(all.stream().anyMatch(e -> e.resourceURI.equals(path + "e2.ics")));
    // The UID filter must keep e2 and nothing without UID e2.
    assertTrue(all.stream().allMatch(e -> e.calendarData.contains("UID:e2")));
  }

  @Test
  void freeBusyReportGivesTheBusyPeriods() throws Exception {
    Caldavs c = withEvents();
    // The window starts halfway through e1 and e2 is transparent, so the only busy period is the
    // rest of e1.
    c.setReportFilter(new CalReportFilter(0, "20300110T093000Z", "20300112T000000Z", null));
    c.getFreeBusyReport(cal);
    CaldavsFreeBusyEvent f = of(CaldavsFreeBusyEvent.class).get(0);
    assertEquals(List.of("BUSY", "20300110T093000Z/20300110T100000Z"), List.of(f.busyType, f.busyRange));
    // After the report the event type reads 3, and getFreeBusy holds the same range as the event.
    assertEquals(List.of(1, 3, f.busyRange), List.of(of(CaldavsFreeBusyEvent.class).size(), c.getEventType(), c.getFreeBusy().get(0).getBusyRange()));
  }

  @Test
  void aLockRefusesAPutWithoutItsToken() throws Exception {
    Caldavs c = withEvents(), other = caldavs();
    c.setLockProperties(new CalLock(null, null, 60, "carol", null));
    c.lockCalendar(cal + "e1.ics");
    // The server-issued lock token must start with opaquelocktoken.
    assertTrue(c.getLockProperties().getLockToken().startsWith("opaquelocktoken:"));
    // Another client without the token is refused with 423, Locked.
    assertEquals(423, assertThrows(ElvoVoException.class, () -> other.putCalendarEvent(cal + "e1.ics")).getCode());
    c.setETag("");
    c.putCalendarEvent(cal + "e1.ics");
    c.unlockCalendar(cal + "e1.ics");
    assertEquals("", c.getLockProperties().getLockToken());
    // After unlocking, the other client can write again.
    other.putCalendarEvent(cal + "e1.ics");
  }

  @Test
  void wrongPasswordsFailBasicAndDigestLogInAndTheCookieIsSentBack() throws Exception {
    Caldavs c = caldavs("wrong");
    // A wrong password fails with 401 under scheme 0 and again under scheme 1.
    assertEquals(401, assertThrows(ElvoVoException.class, () -> c.createCalendar(cal)).getCode());
    c.setAuthScheme(1);
    assertEquals(401, assertThrows(ElvoVoException.class, () -> c.createCalendar(cal)).getCode());
    // Events are cleared so the status list starts at the login with the correct password.
    events.clear();
    c.setPassword(Servers.get("CALDAV_PASSWORD"));
    c.createCalendar(cal);
    // The correct login first meets a 401 challenge and then gets 201 Created.
    assertEquals(List.of(401, 201), of(CaldavsStatusEvent.class).stream().map(s -> s.statusCode).toList());
    // The cookie the server set is kept by the component and matches the SetCookie event.
    assertEquals(c.getCookies().get(0).getValue(), of(CaldavsSetCookieEvent.class).get(0).value);
    c.setAuthScheme(0);
    c.setPassword("wrong");
    // With the session cookie, a report still succeeds under scheme 0 despite the wrong password.
    c.getCalendarReport(cal);
  }

  @Test
  void httpsNeedsTrustAndAClientCertificate() throws Exception {
    String url = Servers.url("https", "CALDAVS_PORT", path);
    Caldavs c = caldavs(), d = caldavs();
    c.setSSLCert(new Certificate(Servers.runFile("caldav-client.p12"), "changeit"));
    // A client certificate alone is not enough: without trust the server certificate is rejected.
    assertThrows(ElvoVoException.class, () -> c.createCalendar(url));
    trust = true;
    c.createCalendar(url);
    assertEquals("CN=localhost", c.getSSLServerCert().getSubject());
    // Two authentication events: the refused attempt and the accepted one.
    assertEquals(List.of("CN=localhost", "CN=localhost"), of(CaldavsSSLServerAuthenticationEvent.class).stream().map(e -> e.certSubject).toList());

    trust = false;
    // d pins the server certificate and leaves trust false; without a client certificate its put
    // must still fail.
    d.setSSLAcceptServerCert(new Certificate(Files.readAllBytes(Path.of(Servers.runFile("caldav-server.cer")))));
    assertThrows(ElvoVoException.class, () -> d.putCalendarEvent(url + "e.ics"));
    d.setSSLCert(c.getSSLCert());
    d.putCalendarEvent(url + "e.ics");
    // The pinned certificate raises no further authentication event, so the count stays at two.
    assertEquals(2, of(CaldavsSSLServerAuthenticationEvent.class).size());
  }
}

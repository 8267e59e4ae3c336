/*
 * Builds an iCalendar text from the event fields, sends it to a CalDAV server, and parses answers
 * back into the same fields. Each public operation wraps its work in run and sends through request
 * or xml; xml puts an XML declaration before the body. The response headers are read afterward
 * with header. ETag, URL and the lock token in lockProperties carry state from one call to the
 * next: putCalendarEvent and getCalendarEvent set ETag and URL, lockCalendar stores the server's
 * token, and putCalendarEvent and unlockCalendar send it back. parse empties the fields it reads
 * before reading, so properties missing from an answer end up empty.
 */
package elvovo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A CalDAV client: builds and parses iCalendar objects from its event properties and keeps them on a CalDAV server.
 */
public class Caldavs extends HttpComponent {
  /**
   * The order of TYPES is the eventType encoding shared by build, parse and the report filter. The
   * order of ALARM is the slot order of the alarm array in parse, which matches the CalAlarm
   * constructor arguments.
   */
  private static final List<String> TYPES = List.of("VEVENT", "VTODO", "VJOURNAL", "VFREEBUSY"), ALARM = List.of("ACTION", "TRIGGER", "DURATION", "REPEAT", "DESCRIPTION");
  /**
   * Namespace declarations plus the closing > of a root tag, so each body opens its root as
   * <C:name followed by NS.
   */
  private static final String NS = " xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">";
  /**
   * The getters return these lists themselves, so callers edit alarms, custom properties and
   * free/busy periods in place; parse clears all three.
   */
  private final List<CalAlarm> alarms = new ArrayList<CalAlarm>();
  /**
   * A comma-separated list: build writes one ATTENDEE line per item, and parse joins repeated
   * ATTENDEE values with commas.
   */
  String attendees = "";
  /**
   * parse appends each CATEGORIES value after a comma, and build writes the whole string back as a
   * single CATEGORIES line.
   */
  String categories = "";
  String classification = "";
  String completed = "";
  String created = "";
  private final List<CalCustomProp> customProperties = new ArrayList<CalCustomProp>();
  int depth;
  String description = "";
  String displayName = "";
  String duration = "";
  String endDate = "";
  String ETag = "";
  /**
   * Index into TYPES: 0 VEVENT, 1 VTODO (end date written as DUE), 2 VJOURNAL, 3 VFREEBUSY (the
   * only type whose freeBusy periods are written).
   */
  int eventType;
  private final List<CalFreeBusy> freeBusy = new ArrayList<CalFreeBusy>();
  String lastModified = "";
  String location = "";
  CalLock lockProperties;
  String organizer = "";
  /**
   * A value of 0 means unset, so build leaves PRIORITY out; sequence works the same way.
   */
  int priority;
  String recurrence = "";
  CalReportFilter reportFilter;
  int sequence;
  String startDate = "";
  String status = "";
  String summary = "";
  String timestamp = "";
  String timezone = "";
  String transparency = "";
  String UID = "";
  String URL = "";

  public Caldavs() {
  }


  public boolean isConnected() { return connected(); }

  /**
   * Only false has an effect, which is to disconnect; true is ignored.
   */
  public void setConnected(boolean connected) { if (!connected) disconnect(); }

  public void addCaldavsEventListener(CaldavsEventListener l) { addListener(l); }

  public void removeCaldavsEventListener(CaldavsEventListener l) { removeListener(l); }

  public List<CalAlarm> getAlarms() { return alarms; }

  public String getAttendees() { return attendees; }

  public void setAttendees(String attendees) { this.attendees = attendees; }

  public String getAuthorization() { return authorization; }

  public void setAuthorization(String authorization) { this.authorization = authorization; }

  public int getAuthScheme() { return authScheme; }

  public void setAuthScheme(int authScheme) { this.authScheme = authScheme; }

  public String getCategories() { return categories; }

  public void setCategories(String categories) { this.categories = categories; }

  public String getClassification() { return classification; }

  public void setClassification(String classification) { this.classification = classification; }

  public String getCompleted() { return completed; }

  public void setCompleted(String completed) { this.completed = completed; }

  public String getCreated() { return created; }

  public void setCreated(String created) { this.created = created; }

  public List<CalCustomProp> getCustomProperties() { return customProperties; }

  public int getDepth() { return depth; }

  public void setDepth(int depth) { this.depth = depth; }

  public String getDescription() { return description; }

  public void setDescription(String description) { this.description = description; }

  public String getDisplayName() { return displayName; }

  public void setDisplayName(String displayName) { this.displayName = displayName; }

  public String getDuration() { return duration; }

  public void setDuration(String duration) { this.duration = duration; }

  public String getEndDate() { return endDate; }

  public void setEndDate(String endDate) { this.endDate = endDate; }

  public String getETag() { return ETag; }

  public void setETag(String ETag) { this.ETag = ETag; }

  public int getEventType() { return eventType; }

  public void setEventType(int eventType) { this.eventType = eventType; }

  public int getFollowRedirects() { return followRedirects; }

  public void setFollowRedirects(int followRedirects) { this.followRedirects = followRedirects; }

  public List<CalFreeBusy> getFreeBusy() { return freeBusy; }

  public String getLastModified() { return lastModified; }

  public void setLastModified(String lastModified) { this.lastModified = lastModified; }

  public String getLocation() { return location; }

  public void setLocation(String location) { this.location = location; }

  public CalLock getLockProperties() { return lockProperties; }

  public void setLockProperties(CalLock lockProperties) { this.lockProperties = lockProperties; }

  public String getOrganizer() { return organizer; }

  public void setOrganizer(String organizer) { this.organizer = organizer; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password; }

  public int getPriority() { return priority; }

  public void setPriority(int priority) { this.priority = priority; }

  public String getRecurrence() { return recurrence; }

  public void setRecurrence(String recurrence) { this.recurrence = recurrence; }

  public CalReportFilter getReportFilter() { return reportFilter; }

  public void setReportFilter(CalReportFilter reportFilter) { this.reportFilter = reportFilter; }

  public int getSequence() { return sequence; }

  public void setSequence(int sequence) { this.sequence = sequence; }

  public String getStartDate() { return startDate; }

  public void setStartDate(String startDate) { this.startDate = startDate; }

  public String getStatus() { return status; }

  public void setStatus(String status) { this.status = status; }

  public String getStatusLine() { return statusLine; }

  public String getSummary() { return summary; }

  public void setSummary(String summary) { this.summary = summary; }

  public String getTimestamp() { return timestamp; }

  public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

  public String getTimezone() { return timezone; }

  public void setTimezone(String timezone) { this.timezone = timezone; }

  public String getTransparency() { return transparency; }

  public void setTransparency(String transparency) { this.transparency = transparency; }

  public String getUID() { return UID; }

  public void setUID(String UID) { this.UID = UID; }

  /**
   * No setter exists; only putCalendarEvent and getCalendarEvent set URL, to the url they used.
   */
  public String getURL() { return URL; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }

  /**
   * Creates a calendar collection at url (MKCALENDAR with displayName and timezone).
   */
  public void createCalendar(String url) throws ElvoVoException {
    // el returns nothing for an empty value, so an unset displayName or timezone is left out of
    // the MKCALENDAR body.
    run(() -> xml("MKCALENDAR", url, "<C:mkcalendar" + NS + "<D:set><D:prop>" + el("D:displayname", displayName) + el("C:calendar-timezone", timezone) + "</D:prop></D:set></C:mkcalendar>"));
  }

  /**
   * Stores the event properties at url as an iCalendar object; If-Match ETag when ETag is set, the
   * lock token of lockProperties when it has one. ETag and URL then name the stored object.
   */
  public void putCalendarEvent(String url) throws ElvoVoException {
    run(() -> {
      // build runs at call time, so the body reflects the current fields. If-Match makes the PUT
      // depend on the stored ETag, and the If header carries the lock token, as in If: (<abc>).
      request("PUT", url, build().getBytes(StandardCharsets.UTF_8), "text/calendar; charset=utf-8", ETag.isEmpty() ? "" : "If-Match: " + ETag, lockToken().isEmpty() ? "" : "If: (<" + lockToken() + ">)");
      // The response ETag replaces the old one. If the header is missing, ETag becomes empty, so
      // the next PUT is sent without If-Match.
      ETag = Objects.toString(header("ETag"), "");
      URL = url;
    });
  }

  /**
   * Reads the iCalendar object at url into the event properties, ETag and URL.
   */
  public void getCalendarEvent(String url) throws ElvoVoException {
    run(() -> {
      // parse overwrites the event fields first; ETag and URL are then taken from this same
      // response.
      parse(new String(request("GET", url, null, null), StandardCharsets.UTF_8));
      ETag = Objects.toString(header("ETag"), "");
      URL = url;
    });
  }

  /**
   * Sends a calendar-query from reportFilter and depth to url, firing EventDetails for each resource
   * of the answer.
   */
  public void getCalendarReport(String url) throws ElvoVoException {
    run(() -> {
      // With no filter, the query matches every VCALENDAR. With a filter, the comp-filter names
      // TYPES[eventType] and adds a time range and a UID match only where those values are set.
      CalReportFilter f = reportFilter;
      String comp = f == null ? "" : "<C:comp-filter name=\"" + TYPES.get(f.getEventType()) + "\">" + range(f)
          + (empty(f.getUID()) ? "" : "<C:prop-filter name=\"UID\">" + el("C:text-match", f.getUID()) + "</C:prop-filter>") + "</C:comp-filter>";
      DocNode root = DocNode.parseXml(xml("REPORT", url, "<C:calendar-query" + NS + "<D:prop><D:getetag/><C:calendar-data/></D:prop><C:filter><C:comp-filter name=\"VCALENDAR\">"
          + comp + "</C:comp-filter></C:filter></C:calendar-query>", depth()));
      for (DocNode r : root.children) {
        // text returns empty for a missing element, so responseStatus is whichever of
        // propstat/status or status exists, or both joined. Steps without a prefix match by local
        // name, so the server's D: prefixes need not match.
        if (r.name.equals("response")) fire("EventDetails", "resourceURI", text(r, "href"), "responseStatus", text(r, "propstat/status") + text(r, "status"),
            "ETag", text(r, "propstat/prop/getetag"), "calendarData", text(r, "propstat/prop/calendar-data"));
      }
    });
  }

  /**
   * Sends a free-busy-query over the time range of reportFilter to url and reads the VFREEBUSY
   * answer into the event properties: a FreeBusy event and a freeBusy item for each period.
   */
  public void getFreeBusyReport(String url) throws ElvoVoException {
    // The answer is iCalendar text rather than XML, so it goes to parse. parse fires FreeBusy for
    // each period and also resets the other event fields.
    run(() -> parse(new String(xml("REPORT", url, "<C:free-busy-query" + NS + range(reportFilter) + "</C:free-busy-query>", depth()), StandardCharsets.UTF_8)));
  }

  /**
   * Locks url as lockProperties asks (a write lock, exclusive, unless they say otherwise); their
   * lock token is then the server's.
   */
  public void lockCalendar(String url) throws ElvoVoException {
    run(() -> {
      // Without lockProperties, an empty request is used, which yields an exclusive write lock
      // with no owner and no Timeout header.
      CalLock l = lockProperties != null ? lockProperties : new CalLock(null, null, 0, null, null);
      String type = empty(l.getLockType()) ? "write" : l.getLockType(), scope = empty(l.getScope()) ? "exclusive" : l.getScope();
      // A timeout of 0 or less sends no Timeout header; a timeout of 300 sends Timeout:
      // Second-300.
      xml("LOCK", url, "<D:lockinfo" + NS + "<D:lockscope><D:" + scope + "/></D:lockscope><D:locktype><D:" + type + "/></D:locktype>" + el("D:owner", l.getOwner()) + "</D:lockinfo>",
          depth(), l.getTimeout() > 0 ? "Timeout: Second-" + l.getTimeout() : "");
      // Stores the values actually sent. The Lock-Token header has its angle brackets removed, so
      // <abc> becomes abc, and a missing header gives an empty token.
      lockProperties = new CalLock(type, scope, l.getTimeout(), l.getOwner(), Objects.toString(header("Lock-Token"), "").replaceAll("[<>]", ""));
    });
  }

  /**
   * Removes the lock of lockProperties' token from url and clears the token.
   */
  public void unlockCalendar(String url) throws ElvoVoException {
    run(() -> {
      request("UNLOCK", url, null, null, "Lock-Token: <" + lockToken() + ">");
      CalLock l = lockProperties;
      // Only the token is cleared; type, scope, timeout and owner stay for a later lockCalendar.
      lockProperties = new CalLock(l.getLockType(), l.getScope(), l.getTimeout(), l.getOwner(), "");
    });
  }

  private byte[] xml(String method, String url, String body, String... headers) throws Exception {
    return request(method, url, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8), "application/xml; charset=utf-8", headers);
  }

  /**
   * Maps depth 1, 2 and 3 to Depth 0, 1 and infinity; a depth of 0 adds an empty string instead of
   * a header.
   */
  private String depth() { return depth == 0 ? "" : "Depth: " + List.of("0", "1", "infinity").get(depth - 1); }

  /**
   * Empty when there is no lock or no token, which putCalendarEvent treats as no If header.
   */
  private String lockToken() { return lockProperties == null || lockProperties.getLockToken() == null ? "" : lockProperties.getLockToken(); }

  private static boolean empty(String s) { return s == null || s.isEmpty(); }

  private static String el(String name, String v) { return empty(v) ? "" : "<" + name + ">" + DocNode.escape(v) + "</" + name + ">"; }

  private static String range(CalReportFilter f) {
    // Writes only the bounds that are set, so start S with no end gives <C:time-range start="S"/>;
    // with neither bound set, the element is left out.
    return f == null || empty(f.getStartDate()) && empty(f.getEndDate()) ? "" : "<C:time-range" + (empty(f.getStartDate()) ? "" : " start=\"" + f.getStartDate() + "\"")
        + (empty(f.getEndDate()) ? "" : " end=\"" + f.getEndDate() + "\"") + "/>";
  }

  private static String text(DocNode n, String path) {
    DocNode f = n.find(path);
    // Empty when the path matches nothing. The text is trimmed because XML answers often carry
    // whitespace around values.
    return f == null ? "" : f.text.toString().trim();
  }

  /**
   * iCalendar TEXT escaping. Backslashes are doubled first, so the backslashes added before
   * semicolon, comma and newline are not doubled again; a;b becomes a\;b.
   */
  private static String escape(String v) { return v == null ? "" : v.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n"); }

  /**
   * Reverses escape: backslash-n or backslash-N becomes a newline, and any other escaped character
   * stands for itself. quoteReplacement keeps a literal $ or \ from being read as a group
   * reference.
   */
  private static String unescape(String v) { return Pattern.compile("\\\\(.)").matcher(v).replaceAll(m -> m.group(1).equalsIgnoreCase("n") ? "\n" : Matcher.quoteReplacement(m.group(1))); }

  /**
   * Appends name:value lines, folded at 75 characters, leaving out those without a value.
   */
  private static void lines(StringBuilder sb, String... pairs) {
    for (int i = 0; i < pairs.length; i += 2) {
      String l = pairs[i] + ":" + pairs[i + 1];
      // Runs only for a non-empty value, and each pass writes one physical line of up to 74
      // characters. Continuation lines start with a space, so each line holds at most 75
      // characters; a 160-character line gives chunks of 74, 74 and 12.
      for (int j = 0, k; !empty(pairs[i + 1]) && j < l.length(); j = k) {
        k = Math.min(l.length(), j + 74);
        // Steps back one character so a surrogate pair is never split across a fold; the k <
        // l.length() check leaves the final chunk whole.
        if (Character.isHighSurrogate(l.charAt(k - 1)) && k < l.length()) k--;
        sb.append(j == 0 ? "" : " ").append(l, j, k).append("\r\n");
      }
    }
  }

  private String build() {
    String type = TYPES.get(eventType);
    StringBuilder sb = new StringBuilder();
    // Empty fields produce no line because lines skips empty values; a priority or sequence of 0
    // becomes empty for the same reason. Only summary, description and location are TEXT-escaped.
    lines(sb, "BEGIN", "VCALENDAR", "VERSION", "2.0", "PRODID", "-//elvovo//Caldavs//EN", "BEGIN", type, "UID", UID, "DTSTAMP", timestamp, "DTSTART", startDate,
        eventType == 1 ? "DUE" : "DTEND", endDate, "DURATION", duration, "SUMMARY", escape(summary), "DESCRIPTION", escape(description), "LOCATION", escape(location),
        "ORGANIZER", organizer, "CATEGORIES", categories, "CLASS", classification, "COMPLETED", completed, "CREATED", created, "LAST-MODIFIED", lastModified,
        "PRIORITY", priority == 0 ? "" : "" + priority, "SEQUENCE", sequence == 0 ? "" : "" + sequence, "RRULE", recurrence, "STATUS", status, "TRANSP", transparency);
    // Splitting an empty string gives one empty item, which lines drops; "a, b" gives two ATTENDEE
    // lines, a and b.
    for (String a : attendees.split("\\s*,\\s*")) lines(sb, "ATTENDEE", a);
    if (eventType == 3) for (CalFreeBusy f : freeBusy) lines(sb, "FREEBUSY;FBTYPE=" + f.getBusyType(), f.getBusyRange());
    // Names are written as stored, so parameters that parse kept in the name come out unchanged.
    for (CalCustomProp c : customProperties) lines(sb, c.getName(), c.getValue());
    for (CalAlarm a : alarms) {
      // Alarms are written before the component's END line, which nests them inside it.
      lines(sb, "BEGIN", "VALARM", "ACTION", a.getAction(), "TRIGGER", a.getTrigger(), "DURATION", a.getDuration(), "REPEAT", a.getRepeat() == 0 ? "" : "" + a.getRepeat(),
          "DESCRIPTION", escape(a.getMessage()), "END", "VALARM");
    }
    lines(sb, "END", type, "END", "VCALENDAR");
    return sb.toString();
  }

  /**
   * Sets the event properties from the first event, to-do, journal or free/busy object of an
   * iCalendar text; properties it does not name go to customProperties.
   */
  private void parse(String ical) {
    attendees = categories = classification = completed = created = description = duration = endDate = lastModified = location = organizer = recurrence = startDate
        = status = summary = timestamp = transparency = UID = "";
    priority = sequence = 0;
    alarms.clear();
    customProperties.clear();
    freeBusy.clear();
    String[] alarm = null;
    boolean in = false;
    // Unfolds first: a line break followed by a space or tab is removed, joining continuation
    // lines, and only then is the text split into lines.
    for (String l : ical.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
      int i = 0;
      // Finds the first colon outside double quotes, because quoted parameter values such as
      // CN="a:b" may contain colons.
      for (boolean q = false; i < l.length() && (q || l.charAt(i) != ':'); i++) if (l.charAt(i) == '"') q = !q;
      // head is the name with its parameters, n the upper-cased bare name, v the raw value and t
      // the unescaped value. A line without a colon gets an empty value.
      String head = l.substring(0, i), n = head.split(";")[0].toUpperCase(), v = i < l.length() ? l.substring(i + 1) : "", t = unescape(v);
      if (!in) {
        in = n.equals("BEGIN") && TYPES.contains(v);
        if (in) eventType = TYPES.indexOf(v);
      } else if (alarm != null) {
        // Inside an alarm, only the five ALARM properties are kept, each in its own slot; other
        // lines are ignored until an END.
        if (ALARM.contains(n)) alarm[ALARM.indexOf(n)] = t;
        if (n.equals("END")) {
          alarms.add(new CalAlarm(alarm[0], alarm[1], alarm[2], Integer.parseInt(alarm[3].trim()), alarm[4]));
          alarm = null;
        }
      } else {
        switch (n) {
          // Any nested BEGIN opens an alarm, with REPEAT defaulting to "0" and the other slots to
          // empty.
          case "BEGIN" -> alarm = new String[] { "", "", "", "0", "" };
          // The component's END stops parsing, so any later components in the text are ignored.
          case "END" -> { return; }
          // UID, dates and other values keep their escapes; only SUMMARY, DESCRIPTION and LOCATION
          // take the unescaped value.
          case "UID" -> UID = v;
          case "DTSTAMP" -> timestamp = v;
          case "DTSTART" -> startDate = v;
          case "DTEND", "DUE" -> endDate = v;
          case "DURATION" -> duration = v;
          case "SUMMARY" -> summary = t;
          case "DESCRIPTION" -> description = t;
          case "LOCATION" -> location = t;
          case "ORGANIZER" -> organizer = v;
          case "ATTENDEE" -> attendees += (attendees.isEmpty() ? "" : ",") + v;
          case "CATEGORIES" -> categories += (categories.isEmpty() ? "" : ",") + v;
          case "CLASS" -> classification = v;
          case "COMPLETED" -> completed = v;
          case "CREATED" -> created = v;
          case "LAST-MODIFIED" -> lastModified = v;
          case "PRIORITY" -> priority = Integer.parseInt(v.trim());
          case "SEQUENCE" -> sequence = Integer.parseInt(v.trim());
          case "RRULE" -> recurrence = v;
          case "STATUS" -> status = v;
          case "TRANSP" -> transparency = v;
          case "FREEBUSY" -> {
            Matcher m = Pattern.compile("(?i);FBTYPE=([^;]*)").matcher(head);
            // FBTYPE is read from the parameters without regard to case; without it, the period is
            // BUSY.
            String type = m.find() ? m.group(1) : "BUSY";
            // One FREEBUSY line may list several periods separated by commas, and each gets its
            // own item and FreeBusy event.
            for (String r : v.split(",")) {
              freeBusy.add(new CalFreeBusy(type, r));
              fire("FreeBusy", "busyType", type, "busyRange", r);
            }
          }
          // Unknown properties keep their whole head, parameters included, and their raw value.
          default -> customProperties.add(new CalCustomProp(head, v));
        }
      }
    }
  }
}

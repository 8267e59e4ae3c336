package elvovo;

import java.util.ArrayList;
import java.util.List;

/**
 * A CalDAV client: builds and parses iCalendar objects from its event properties and keeps them on a CalDAV server.
 */
public class Caldavs extends HttpComponent {
  private final List<CalAlarm> alarms = new ArrayList<CalAlarm>();
  String attendees = "";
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
  int eventType;
  private final List<CalFreeBusy> freeBusy = new ArrayList<CalFreeBusy>();
  String lastModified = "";
  String location = "";
  CalLock lockProperties;
  String organizer = "";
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

  public String getURL() { return URL; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }
}

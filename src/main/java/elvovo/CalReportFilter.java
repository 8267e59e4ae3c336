package elvovo;

/**
 * Criteria of a calendar-query report: the component type (the eventType values), a time range and a UID.
 */
public class CalReportFilter {
  private int eventType;
  private String startDate;
  private String endDate;
  private String UID;

  public CalReportFilter(int eventType, String startDate, String endDate, String UID) {
    this.eventType = eventType;
    this.startDate = startDate;
    this.endDate = endDate;
    this.UID = UID;
  }

  public int getEventType() { return eventType; }
  public String getStartDate() { return startDate; }
  public String getEndDate() { return endDate; }
  public String getUID() { return UID; }
}

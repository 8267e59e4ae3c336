package elvovo;

/**
 * A free/busy period: its type (FBTYPE) and range (start/end).
 */
public class CalFreeBusy {
  private String busyType;
  private String busyRange;

  public CalFreeBusy(String busyType, String busyRange) {
    this.busyType = busyType;
    this.busyRange = busyRange;
  }

  public String getBusyType() { return busyType; }
  public String getBusyRange() { return busyRange; }
}

package elvovo;

/**
 * An alarm (VALARM) of a calendar event: its action, trigger, duration, repeat count and message (DESCRIPTION).
 */
public class CalAlarm {
  private String action;
  private String trigger;
  private String duration;
  private int repeat;
  private String message;

  public CalAlarm(String action, String trigger, String duration, int repeat, String message) {
    this.action = action;
    this.trigger = trigger;
    this.duration = duration;
    this.repeat = repeat;
    this.message = message;
  }

  public String getAction() { return action; }
  public String getTrigger() { return trigger; }
  public String getDuration() { return duration; }
  public int getRepeat() { return repeat; }
  public String getMessage() { return message; }
}

package elvovo;

/**
 * A property of a calendar event that has no property of its own, such as X-NAME.
 */
public class CalCustomProp {
  private String name;
  private String value;

  public CalCustomProp(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
}

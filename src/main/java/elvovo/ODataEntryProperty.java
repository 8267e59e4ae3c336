package elvovo;

/**
 * A property of an entry: its name, value, EDM type and whether it is null.
 */
public class ODataEntryProperty {
  private String name;
  private String value;
  private String type;
  private boolean isNull;

  public ODataEntryProperty(String name, String value, String type, boolean isNull) {
    this.name = name;
    this.value = value;
    this.type = type;
    this.isNull = isNull;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
  public String getType() { return type; }
  public boolean isNull() { return isNull; }
}

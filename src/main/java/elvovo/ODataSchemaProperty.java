package elvovo;

/**
 * A property of an entity type, or a field of a complex type.
 */
public class ODataSchemaProperty {
  private String name;
  private String typeName;
  private boolean nullable;

  public ODataSchemaProperty(String name, String typeName, boolean nullable) {
    this.name = name;
    this.typeName = typeName;
    this.nullable = nullable;
  }

  public String getName() { return name; }
  public String getTypeName() { return typeName; }
  public boolean isNullable() { return nullable; }
}

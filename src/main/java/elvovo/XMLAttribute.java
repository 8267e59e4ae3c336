/*
 * Holds one attribute's name, value, namespace and prefix exactly as the constructor receives
 * them; there are getters and no setters, so an instance keeps those values.
 */
package elvovo;

/**
 * An attribute of an element.
 */
public class XMLAttribute {
  private String name;
  private String value;
  private String namespace;
  private String prefix;

  public XMLAttribute(String name, String value, String namespace, String prefix) {
    this.name = name;
    this.value = value;
    this.namespace = namespace;
    this.prefix = prefix;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
  public String getNamespace() { return namespace; }
  public String getPrefix() { return prefix; }
}

/*
 * Holds one element's name, namespace, prefix and text exactly as the constructor receives them;
 * it has getters only, so its values stay fixed.
 */
package elvovo;

/**
 * An element of a document.
 */
public class XMLElement {
  private String name;
  private String namespace;
  private String prefix;
  private String XText;

  public XMLElement(String name, String namespace, String prefix, String XText) {
    this.name = name;
    this.namespace = namespace;
    this.prefix = prefix;
    this.XText = XText;
  }

  public String getName() { return name; }
  public String getNamespace() { return namespace; }
  public String getPrefix() { return prefix; }
  public String getXText() { return XText; }
}

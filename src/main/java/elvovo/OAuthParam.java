package elvovo;

/**
 * A parameter of the authorization server's answer.
 */
public class OAuthParam {
  private String name;
  private String value;

  public OAuthParam(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
}

/*
 * Holds one cookie as read from a Set-Cookie header. The values are set once by the constructor
 * and are only read back afterwards.
 */
package elvovo;

/**
 * A cookie as the server set it.
 */
public class HTTPCookie {
  private String name;
  private String value;
  /**
   * Expires is kept as the server's raw text and is empty when absent. The domain starts with a
   * dot when the server named one.
   */
  private String expires;
  private String domain;
  private String path;
  private boolean secure;

  public HTTPCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    this.name = name;
    this.value = value;
    this.expires = expires;
    this.domain = domain;
    this.path = path;
    this.secure = secure;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
  public String getExpires() { return expires; }
  public String getDomain() { return domain; }
  public String getPath() { return path; }
  public boolean isSecure() { return secure; }
}

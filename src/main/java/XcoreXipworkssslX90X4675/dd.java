package XcoreXipworkssslX90X4675;

/**
 * An LDAP reference: its URL.
 */
public class dd implements Cloneable {
  private String url;

  public String getURL() {
    return url;
  }

  public Object clone() {
    dd copy = new dd();
    copy.url = url;
    return copy;
  }
}

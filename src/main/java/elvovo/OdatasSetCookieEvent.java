/*
 * Event holding one cookie's name, value, expiry, domain and path as strings, plus a secure flag
 * defaulting to false.
 */
package elvovo;

public class OdatasSetCookieEvent extends java.util.EventObject {

  public String name = null;

  public String value = null;

  public String expires = null;

  public String domain = null;

  public String path = null;

  public boolean secure = false;

  OdatasSetCookieEvent(Object source) {
    super(source);
  }
}

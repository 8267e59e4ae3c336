/*
 * Holds a cookie's name, value, expiry, domain and path strings and a secure flag, all null or
 * false at first.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsSetCookieEvent extends EventObject {

  //  Fields
  public String name = null;
  public String value = null;
  public String expires = null;
  public String domain = null;
  public String path = null;
  public boolean secure = false;


  JsonsSetCookieEvent(Object source) {
    super(source);
  }
}

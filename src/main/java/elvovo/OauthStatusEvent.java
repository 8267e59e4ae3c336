/*
 * Holds the HTTP version, status code and description; each stays null or 0 until set.
 */
package elvovo;

import java.util.EventObject;

public  class OauthStatusEvent extends EventObject {

  //  Fields
  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;


  OauthStatusEvent(Object source) {
    super(source);
  }
}

/*
 * Holds a status code and description; the constructor is package-private to elvovo.
 */
package elvovo;

import java.util.EventObject;

public  class OauthDisconnectedEvent extends EventObject {

  //  Fields
  public int statusCode = 0;
  public String description = null;


  OauthDisconnectedEvent(Object source) {
    super(source);
  }
}

/*
 * Carries a status code and description, which start as 0 and null.
 */
package elvovo;

import java.util.EventObject;

public  class OauthConnectedEvent extends EventObject {

  //  Fields
  public int statusCode = 0;
  public String description = null;


  OauthConnectedEvent(Object source) {
    super(source);
  }
}

/*
 * Names a connection event with its status code and description; all three start unset.
 */
package elvovo;

import java.util.EventObject;

public  class OauthConnectionStatusEvent extends EventObject {

  //  Fields
  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;


  OauthConnectionStatusEvent(Object source) {
    super(source);
  }
}

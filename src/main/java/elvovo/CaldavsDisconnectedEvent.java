/*
 * Passed to disconnected listeners, carrying a public status code and a description.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsDisconnectedEvent extends EventObject {

  //  Fields
  public int statusCode = 0;
  public String description = null;


  CaldavsDisconnectedEvent(Object source) {
    super(source);
  }
}

/*
 * Holds a status code and description; only code in package elvovo can construct it.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsDisconnectedEvent extends EventObject {

  //  Fields
  public int statusCode = 0;
  public String description = null;


  JsonsDisconnectedEvent(Object source) {
    super(source);
  }
}

/*
 * Carries a status code and description to listeners, both 0 and null until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsConnectedEvent extends EventObject {

  //  Fields
  public int statusCode = 0;
  public String description = null;


  JsonsConnectedEvent(Object source) {
    super(source);
  }
}

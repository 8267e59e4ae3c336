/*
 * Holds an error code and its description, 0 and null until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsErrorEvent extends EventObject {

  //  Fields
  public int errorCode = 0;
  public String description = null;


  JsonsErrorEvent(Object source) {
    super(source);
  }
}

/*
 * Holds an HTTP version string, a status code and a description, null or 0 until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsStatusEvent extends EventObject {

  //  Fields
  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;


  JsonsStatusEvent(Object source) {
    super(source);
  }
}

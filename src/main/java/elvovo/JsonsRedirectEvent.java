/*
 * Holds a location string and a public accept flag that starts false.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsRedirectEvent extends EventObject {

  //  Fields
  public String location = null;
  public boolean accept = false;


  JsonsRedirectEvent(Object source) {
    super(source);
  }
}

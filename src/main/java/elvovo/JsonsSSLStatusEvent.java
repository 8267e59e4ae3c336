/*
 * Carries one status message, which stays null until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsSSLStatusEvent extends EventObject {

  //  Fields
  public String message = null;


  JsonsSSLStatusEvent(Object source) {
    super(source);
  }
}

/*
 * Passed to SSLStatus listeners with a single public message string.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsSSLStatusEvent extends EventObject {

  //  Fields
  public String message = null;


  CaldavsSSLStatusEvent(Object source) {
    super(source);
  }
}

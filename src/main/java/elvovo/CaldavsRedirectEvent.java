/*
 * Passed to redirect listeners with the location string and a writable accept flag.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsRedirectEvent extends EventObject {

  //  Fields
  public String location = null;
  public boolean accept = false;


  CaldavsRedirectEvent(Object source) {
    super(source);
  }
}

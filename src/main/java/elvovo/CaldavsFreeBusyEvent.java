/*
 * Passed to freeBusy listeners with two public strings, busyType and busyRange.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsFreeBusyEvent extends EventObject {

  //  Fields
  public String busyType = null;
  public String busyRange = null;


  CaldavsFreeBusyEvent(Object source) {
    super(source);
  }
}

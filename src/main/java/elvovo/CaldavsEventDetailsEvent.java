/*
 * Passed to eventDetails listeners with a resource URI, response status, ETag and calendar data
 * string.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsEventDetailsEvent extends EventObject {

  //  Fields
  public String resourceURI = null;
  public String responseStatus = null;
  public String ETag = null;
  public String calendarData = null;


  CaldavsEventDetailsEvent(Object source) {
    super(source);
  }
}

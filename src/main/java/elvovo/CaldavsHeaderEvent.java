/*
 * Passed to header listeners, carrying one header's field name and value as public strings.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsHeaderEvent extends EventObject {

  //  Fields
  public String field = null;
  public String value = null;


  CaldavsHeaderEvent(Object source) {
    super(source);
  }
}

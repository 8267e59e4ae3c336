/*
 * Holds one header's field name and value, both null until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsHeaderEvent extends EventObject {

  //  Fields
  public String field = null;
  public String value = null;


  JsonsHeaderEvent(Object source) {
    super(source);
  }
}

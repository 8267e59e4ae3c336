package elvovo;

import java.util.EventObject;

/**
 * Fired when an element ends.
 */
public  class JsonsEndElementEvent extends EventObject {

  //  Fields
  public String element = null;


  JsonsEndElementEvent(Object source) {
    super(source);
  }
}

package elvovo;

import java.util.EventObject;

/**
 * Fired when an element begins: an object member carries its key, an array item the empty name.
 */
public  class JsonsStartElementEvent extends EventObject {

  //  Fields
  public String element = null;


  JsonsStartElementEvent(Object source) {
    super(source);
  }
}

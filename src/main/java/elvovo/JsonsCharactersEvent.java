package elvovo;

import java.util.EventObject;

/**
 * Fired for the text of a JSON value.
 */
public  class JsonsCharactersEvent extends EventObject {

  //  Fields
  public String text = null;


  JsonsCharactersEvent(Object source) {
    super(source);
  }
}

package elvovo;

import java.util.EventObject;

/**
 * Fired for the whitespace between the tokens of the document.
 */
public  class JsonsIgnorableWhitespaceEvent extends EventObject {

  //  Fields
  public String text = null;


  JsonsIgnorableWhitespaceEvent(Object source) {
    super(source);
  }
}

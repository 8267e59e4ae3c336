/*
 * Holds a header field and its value, both null at first.
 */
package elvovo;

import java.util.EventObject;

public  class OauthHeaderEvent extends EventObject {

  //  Fields
  public String field = null;
  public String value = null;


  OauthHeaderEvent(Object source) {
    super(source);
  }
}

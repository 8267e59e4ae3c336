package elvovo;

import java.util.EventObject;

/**
 * Fired when the browser returns to returnURL, with the path, the query string and the state that came back.
 */
public  class OauthReturnURLEvent extends EventObject {

  //  Fields
  public String URLPath = null;
  public String queryString = null;
  public String state = null;


  OauthReturnURLEvent(Object source) {
    super(source);
  }
}

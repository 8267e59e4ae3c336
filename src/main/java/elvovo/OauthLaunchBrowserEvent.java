package elvovo;

import java.util.EventObject;

/**
 * URL is the page the user must visit, userCode the code to enter there (device flow). A listener that opens the browser itself sets handled.
 */
public  class OauthLaunchBrowserEvent extends EventObject {

  //  Fields
  public String URL = null;
  public String userCode = null;
  public boolean handled = false;


  OauthLaunchBrowserEvent(Object source) {
    super(source);
  }
}

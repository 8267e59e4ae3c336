/*
 * Carries a single status message, null until assigned.
 */
package elvovo;

import java.util.EventObject;

public  class OauthSSLStatusEvent extends EventObject {

  //  Fields
  public String message = null;


  OauthSSLStatusEvent(Object source) {
    super(source);
  }
}

/*
 * Carries one transfer direction code, which starts at 0.
 */
package elvovo;

import java.util.EventObject;

public  class OauthStartTransferEvent extends EventObject {

  //  Fields
  public int direction = 0;


  OauthStartTransferEvent(Object source) {
    super(source);
  }
}

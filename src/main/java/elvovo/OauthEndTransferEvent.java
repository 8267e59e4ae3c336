/*
 * Carries a transfer direction code, which is 0 unless assigned.
 */
package elvovo;

import java.util.EventObject;

public  class OauthEndTransferEvent extends EventObject {

  //  Fields
  public int direction = 0;


  OauthEndTransferEvent(Object source) {
    super(source);
  }
}

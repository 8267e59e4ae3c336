/*
 * Passed to endTransfer listeners with a single public direction int.
 */
package elvovo;

import java.util.EventObject;

public  class CaldavsEndTransferEvent extends EventObject {

  //  Fields
  public int direction = 0;


  CaldavsEndTransferEvent(Object source) {
    super(source);
  }
}

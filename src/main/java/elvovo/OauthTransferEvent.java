/*
 * Reports transfer progress: direction, a long byte count, percent done and the data bytes, all
 * zero or null at first.
 */
package elvovo;

import java.util.EventObject;

public  class OauthTransferEvent extends EventObject {

  //  Fields
  public int direction = 0;
  public long bytesTransferred = 0L;
  public int percentDone = 0;
  public byte[] text = null;


  OauthTransferEvent(Object source) {
    super(source);
  }
}

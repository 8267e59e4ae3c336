/*
 * Event holding a direction, a byte count, a percent-done value and text bytes, all starting at
 * zero or null.
 */
package elvovo;

public class OdatasTransferEvent extends java.util.EventObject {

  public int direction = 0;

  public long bytesTransferred = 0;

  public int percentDone = 0;

  public byte[] text = null;

  OdatasTransferEvent(Object source) {
    super(source);
  }
}

/*
 * Event carrying an int direction that defaults to 0; only package elvovo can construct it.
 */
package elvovo;

public class OdatasEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  OdatasEndTransferEvent(Object source) {
    super(source);
  }
}

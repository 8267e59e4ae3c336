/*
 * Event carrying an int direction that defaults to 0, constructed only within package elvovo.
 */
package elvovo;

public class OdatasStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  OdatasStartTransferEvent(Object source) {
    super(source);
  }
}

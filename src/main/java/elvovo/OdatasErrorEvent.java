/*
 * Event with an integer error code and a description, defaulting to 0 and null.
 */
package elvovo;

public class OdatasErrorEvent extends java.util.EventObject {

  public int errorCode = 0;

  public String description = null;

  OdatasErrorEvent(Object source) {
    super(source);
  }
}

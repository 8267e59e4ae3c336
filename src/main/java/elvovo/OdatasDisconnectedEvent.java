/*
 * Event carrying a status code and description, defaulting to 0 and null.
 */
package elvovo;

public class OdatasDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;

  public String description = null;

  OdatasDisconnectedEvent(Object source) {
    super(source);
  }
}

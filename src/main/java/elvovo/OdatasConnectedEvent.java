/*
 * Event carrying a status code and description, defaulting to 0 and null.
 */
package elvovo;

public class OdatasConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;

  public String description = null;

  OdatasConnectedEvent(Object source) {
    super(source);
  }
}

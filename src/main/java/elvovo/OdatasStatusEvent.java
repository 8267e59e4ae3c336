/*
 * Event with an HTTP version string, a status code and a description, defaulting to null, 0 and
 * null.
 */
package elvovo;

public class OdatasStatusEvent extends java.util.EventObject {

  public String HTTPVersion = null;

  public int statusCode = 0;

  public String description = null;

  OdatasStatusEvent(Object source) {
    super(source);
  }
}

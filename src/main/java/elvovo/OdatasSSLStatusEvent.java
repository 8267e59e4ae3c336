/*
 * Event carrying one message string, null by default; only package elvovo can construct it.
 */
package elvovo;

public class OdatasSSLStatusEvent extends java.util.EventObject {

  public String message = null;

  OdatasSSLStatusEvent(Object source) {
    super(source);
  }
}

/*
 * Event carrying one name string, null until assigned after construction.
 */
package elvovo;

public class OdatasEntityEvent extends java.util.EventObject {

  public String name = null;

  OdatasEntityEvent(Object source) {
    super(source);
  }
}

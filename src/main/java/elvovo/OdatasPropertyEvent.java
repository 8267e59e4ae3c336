/*
 * Event carrying a name, a type name and a nullable flag that defaults to false.
 */
package elvovo;

public class OdatasPropertyEvent extends java.util.EventObject {

  public String name = null;

  public String typeName = null;

  public boolean nullable = false;

  OdatasPropertyEvent(Object source) {
    super(source);
  }
}

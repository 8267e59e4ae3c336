/*
 * Event holding one header's field and value, both null by default.
 */
package elvovo;

public class OdatasHeaderEvent extends java.util.EventObject {

  public String field = null;

  public String value = null;

  OdatasHeaderEvent(Object source) {
    super(source);
  }
}

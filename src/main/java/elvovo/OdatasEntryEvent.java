/*
 * Event with id, title, summary and ETag strings, all null until assigned after construction.
 */
package elvovo;

public class OdatasEntryEvent extends java.util.EventObject {

  public String id = null;

  public String title = null;

  public String summary = null;

  public String ETag = null;

  OdatasEntryEvent(Object source) {
    super(source);
  }
}

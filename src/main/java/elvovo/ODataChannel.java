/*
 * Holds the feed-level author, id, title and updated strings of one feed. The constructor stores
 * them as given, and after that the class only reads them back, since it has no setters.
 */
package elvovo;

/**
 * The feed's own elements.
 */
public class ODataChannel {
  private String author;
  private String id;
  private String title;
  private String updated;

  public ODataChannel(String author, String id, String title, String updated) {
    this.author = author;
    this.id = id;
    this.title = title;
    this.updated = updated;
  }

  public String getAuthor() { return author; }
  public String getId() { return id; }
  public String getTitle() { return title; }
  public String getUpdated() { return updated; }
}

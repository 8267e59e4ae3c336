/*
 * Holds one entry link's title, URL and rel strings exactly as passed, nulls included, with
 * read-only getters.
 */
package elvovo;

/**
 * A link of an entry.
 */
public class ODataEntryLink {
  private String title;
  private String URL;
  private String rel;

  public ODataEntryLink(String title, String URL, String rel) {
    this.title = title;
    this.URL = URL;
    this.rel = rel;
  }

  public String getTitle() { return title; }
  public String getURL() { return URL; }
  public String getRel() { return rel; }
}

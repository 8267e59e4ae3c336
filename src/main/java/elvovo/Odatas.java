/*
 * Builds OData requests from the query and entry fields, sends them as Atom XML through the
 * inherited request method, and parses each answer into a DocNode tree that the X accessors then
 * walk. queryService and createEntry load the answer's entries and select the first through
 * setEntryIndex, which copies that entry's id, title, summary, author, ETag, links and properties
 * into the entry fields. updateEntry, mergeEntry and deleteEntry address the entry through entryId
 * and send its ETag as If-Match. getSchema keeps the schemas from $metadata, and
 * setSchemaEntityIndex refills the keys, properties and associations of one entity type, inherited
 * ones included, which the schema property and type field indexes then read. Every index lookup
 * goes through at, so an index out of range gives null rather than an exception.
 */
package elvovo;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An OData client: queries, creates, updates and deletes the entries of an OData service and reads its schema.
 */
public class Odatas extends HttpComponent {
  /**
   * Captures the still-encoded value of a $skiptoken parameter that follows ? or &; for a next
   * link ending in ?$skiptoken=a%20b the group is a%20b, which queryService decodes to a b.
   */
  private static final Pattern NEXT = Pattern.compile("[?&]\\$skiptoken=([^&]*)");
  /**
   * Set by load from the feed's author name, id, title and updated text, or null when the answer's
   * root is a single entry rather than a feed.
   */
  ODataChannel channel;
  String entryAuthor = "";
  String entryETag = "";
  String entryId = "";
  int entryIndex;
  /**
   * Rebuilt by setEntryIndex; the getter returns this list itself, so a caller's changes to it
   * last until another entry is selected.
   */
  private final List<ODataEntryLink> entryLinks = new ArrayList<ODataEntryLink>();
  /**
   * Filled from the current entry by properties and read back by entry(), so editing the returned
   * list changes what createEntry, updateEntry and mergeEntry send; nested names join their levels
   * with /.
   */
  private final List<ODataEntryProperty> entryProperties = new ArrayList<ODataEntryProperty>();
  String entrySummary = "";
  String entryTitle = "";
  String entryUpdated = "";
  /**
   * When a caller sets this to anything other than empty or the text setEntryIndex last showed,
   * entry() sends it verbatim instead of building XML from the other fields.
   */
  String entryXML = "";
  /**
   * Appended to the query string as given, with no name and no encoding, after every $ option.
   */
  String otherQueryOptions = "";
  String queryFilter = "";
  String queryOrderBy = "";
  String querySelect = "";
  /**
   * Sent as $skip only when above zero; queryTop and $top follow the same rule.
   */
  int querySkip;
  String querySkipToken = "";
  int queryTop;
  String resourcePath = "";
  int schemaAssociationIndex;
  String schemaEntity = "";
  int schemaEntityIndex;
  int schemaPropertyIndex;
  int schemaTypeFieldIndex;
  String serviceRootURI = "";
  /**
   * The element the X accessors read; send sets it to null and then to the new answer's root, and
   * setXPath moves it.
   */
  private DocNode current;
  /**
   * The subtree text setEntryIndex last put into entryXML, kept so entry() can tell a caller's own
   * XML from what was merely shown.
   */
  private String shownXML = "";
  /**
   * True when the current entry's content element has a src attribute; its properties then sit
   * directly under the entry, and updates write m:properties beside the content with no content
   * wrapper.
   */
  private boolean media;
  private final List<DocNode> entries = new ArrayList<DocNode>();
  /**
   * Children of DataServices in the last $metadata answer; type() searches every child of each for
   * a kind and a qualified name.
   */
  private List<DocNode> schemas = new ArrayList<DocNode>();
  /**
   * Every EntityType found across the schemas, in document order.
   */
  private final List<DocNode> entities = new ArrayList<DocNode>();
  /**
   * keys, props and assocs are all refilled by setSchemaEntityIndex for one entity type.
   */
  private final List<String> keys = new ArrayList<String>();
  private final List<ODataSchemaProperty> props = new ArrayList<ODataSchemaProperty>();
  private final List<ODataSchemaAssociation> assocs = new ArrayList<ODataSchemaAssociation>();

  public Odatas() {
  }

  public void addOdatasEventListener(OdatasEventListener l) { addListener(l); }

  public void removeOdatasEventListener(OdatasEventListener l) { removeListener(l); }

  public String getAuthorization() { return authorization; }

  public void setAuthorization(String authorization) { this.authorization = authorization; }

  public int getAuthScheme() { return authScheme; }

  public void setAuthScheme(int authScheme) { this.authScheme = authScheme; }

  public ODataChannel getChannel() { return channel; }

  public void setChannel(ODataChannel channel) { this.channel = channel; }

  public String getEntryAuthor() { return entryAuthor; }

  public void setEntryAuthor(String entryAuthor) { this.entryAuthor = entryAuthor; }

  public int getEntryCount() { return entries.size(); }

  public String getEntryETag() { return entryETag; }

  public void setEntryETag(String entryETag) { this.entryETag = entryETag; }

  public String getEntryId() { return entryId; }

  public void setEntryId(String entryId) { this.entryId = entryId; }

  public int getEntryIndex() { return entryIndex; }

  public void setEntryIndex(int entryIndex) {
    this.entryIndex = entryIndex;
    // at returns null outside the list, and every helper below treats a null node as empty, so
    // entryIndex 5 with two entries leaves all fields "" and both lists empty.
    DocNode e = at(entries, entryIndex);
    entryId = text(e, "id");
    entryTitle = text(e, "title");
    entrySummary = text(e, "summary");
    entryAuthor = text(e, "author/name");
    entryUpdated = text(e, "updated");
    entryETag = attr(e, "etag");
    // Giving shownXML the same text marks entryXML as unchanged, so entry() builds from the fields
    // unless the caller replaces entryXML.
    entryXML = shownXML = e == null ? "" : e.subTree();
    entryLinks.clear();
    entryProperties.clear();
    // Only direct link children count; each takes its title, href and rel, with "" for a missing
    // attribute.
    if (e != null) for (DocNode c : e.children) if (c.name.equals("link")) entryLinks.add(new ODataEntryLink(attr(c, "title"), attr(c, "href"), attr(c, "rel")));
    // media must be set before the next line, which picks where the properties sit from it.
    media = !attr(find(e, "content"), "src").isEmpty();
    properties(find(e, media ? "properties" : "content/properties"), "");
  }

  public List<ODataEntryLink> getEntryLinks() { return entryLinks; }

  public List<ODataEntryProperty> getEntryProperties() { return entryProperties; }

  public String getEntrySummary() { return entrySummary; }

  public void setEntrySummary(String entrySummary) { this.entrySummary = entrySummary; }

  public String getEntryTitle() { return entryTitle; }

  public void setEntryTitle(String entryTitle) { this.entryTitle = entryTitle; }

  public String getEntryUpdated() { return entryUpdated; }

  public String getEntryXML() { return entryXML; }

  public void setEntryXML(String entryXML) { this.entryXML = entryXML; }

  public String getOtherQueryOptions() { return otherQueryOptions; }

  public void setOtherQueryOptions(String otherQueryOptions) { this.otherQueryOptions = otherQueryOptions; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password; }

  public String getQueryFilter() { return queryFilter; }

  public void setQueryFilter(String queryFilter) { this.queryFilter = queryFilter; }

  public String getQueryOrderBy() { return queryOrderBy; }

  public void setQueryOrderBy(String queryOrderBy) { this.queryOrderBy = queryOrderBy; }

  public String getQuerySelect() { return querySelect; }

  public void setQuerySelect(String querySelect) { this.querySelect = querySelect; }

  public int getQuerySkip() { return querySkip; }

  public void setQuerySkip(int querySkip) { this.querySkip = querySkip; }

  public String getQuerySkipToken() { return querySkipToken; }

  public void setQuerySkipToken(String querySkipToken) { this.querySkipToken = querySkipToken; }

  public int getQueryTop() { return queryTop; }

  public void setQueryTop(int queryTop) { this.queryTop = queryTop; }

  public String getResourcePath() { return resourcePath; }

  public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }

  /**
   * Null when the index is out of range or the selected entity has no navigation properties.
   */
  public ODataSchemaAssociation getSchemaAssociation() { return at(assocs, schemaAssociationIndex); }

  public int getSchemaAssociationCount() { return assocs.size(); }

  public int getSchemaAssociationIndex() { return schemaAssociationIndex; }

  public void setSchemaAssociationIndex(int schemaAssociationIndex) { this.schemaAssociationIndex = schemaAssociationIndex; }

  public String getSchemaEntity() { return schemaEntity; }

  public int getSchemaEntityCount() { return entities.size(); }

  public int getSchemaEntityIndex() { return schemaEntityIndex; }

  public void setSchemaEntityIndex(int schemaEntityIndex) {
    this.schemaEntityIndex = schemaEntityIndex;
    // Switching entity type resets the three sub-indexes to 0, so they point at the first member
    // of the new type.
    schemaPropertyIndex = schemaAssociationIndex = schemaTypeFieldIndex = 0;
    keys.clear();
    props.clear();
    assocs.clear();
    DocNode e = at(entities, schemaEntityIndex);
    schemaEntity = attr(e, "Name");
    // members fills keys, props and assocs, base type first.
    members(e);
  }

  /**
   * Joins key names with commas, so keys OrderID and LineNo give OrderID,LineNo and no keys give
   * an empty string.
   */
  public String getSchemaKeys() { return String.join(",", keys); }

  public ODataSchemaProperty getSchemaProperty() { return at(props, schemaPropertyIndex); }

  public int getSchemaPropertyCount() { return props.size(); }

  public int getSchemaPropertyIndex() { return schemaPropertyIndex; }

  public void setSchemaPropertyIndex(int schemaPropertyIndex) {
    this.schemaPropertyIndex = schemaPropertyIndex;
    // Type fields belong to the selected property, so the field index restarts with it.
    schemaTypeFieldIndex = 0;
  }

  /**
   * typeFields is rebuilt from the selected property's type on every call, so each of these
   * getters walks the schemas again.
   */
  public ODataSchemaProperty getSchemaTypeField() { return at(typeFields(), schemaTypeFieldIndex); }

  public int getSchemaTypeFieldCount() { return typeFields().size(); }

  public int getSchemaTypeFieldIndex() { return schemaTypeFieldIndex; }

  public void setSchemaTypeFieldIndex(int schemaTypeFieldIndex) { this.schemaTypeFieldIndex = schemaTypeFieldIndex; }

  public String getServiceRootURI() { return serviceRootURI; }

  public void setServiceRootURI(String serviceRootURI) { this.serviceRootURI = serviceRootURI; }

  public String getTransferredData() { return transferredData; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }

  /**
   * Returns a new list on each call, so changing it leaves the element's attributes as they are.
   */
  public List<XMLAttribute> getXAttributes() { return current == null ? new ArrayList<XMLAttribute>() : new ArrayList<XMLAttribute>(current.attributes); }

  public List<XMLElement> getXChildren() { return current == null ? new ArrayList<XMLElement>() : current.childElements(); }

  public String getXElement() { return current == null ? "" : current.name; }

  public String getXNamespace() { return current == null ? "" : current.namespace; }

  public String getXParent() { return current == null || current.parent == null ? "" : current.parent.name; }

  public String getXPath() { return current == null ? "" : current.path(); }

  /**
   * Moves the current element of the last answer's document; fails when the path matches no element.
   */
  public void setXPath(String XPath) throws ElvoVoException {
    // current is null before any request, after an empty answer and after a failed request, since
    // send clears it first.
    if (current == null) throw new ElvoVoException(574, "No document: the last answer had none");
    current = current.select(XPath);
  }

  public String getXPrefix() { return current == null ? "" : current.prefix; }

  public String getXSubTree() { return current == null ? "" : current.subTree(); }

  public String getXText() { return current == null ? "" : current.text.toString(); }

  /**
   * Gets serviceRootURI + resourcePath with the query options; the feed or entry's entries become
   * entryCount entries, the first the current one, and querySkipToken the token of its next link.
   */
  public void queryService() throws ElvoVoException {
    run(() -> {
      // Name and value pairs; an empty value skips its pair, and the last pair has no name, so
      // otherQueryOptions goes in raw. With queryFilter Price gt 5 and queryTop 10 the suffix is
      // ?$filter=Price%20gt%205&$top=10.
      String[] o = { "$filter", queryFilter, "$orderby", queryOrderBy, "$select", querySelect, "$skip", querySkip > 0 ? "" + querySkip : "",
          "$skiptoken", querySkipToken, "$top", queryTop > 0 ? "" + queryTop : "", "", otherQueryOptions };
      StringBuilder q = new StringBuilder();
      for (int i = 0; i < o.length; i += 2) {
        // URLEncoder turns spaces into + and a literal + into %2B, so replacing + afterwards
        // changes only the spaces into %20; the first option added gets ?, later ones &.
        if (!o[i + 1].isEmpty()) q.append(q.length() == 0 ? '?' : '&').append(o[i].isEmpty() ? o[i + 1] : o[i] + "=" + URLEncoder.encode(o[i + 1], StandardCharsets.UTF_8).replace("+", "%20"));
      }
      // root() supplies the one slash between serviceRootURI and resourcePath.
      DocNode root = send("GET", root() + resourcePath + q, null);
      // Cleared before the scan, so a page without a next link leaves the token empty and paging
      // ends.
      querySkipToken = "";
      for (DocNode c : root.children) {
        Matcher m = NEXT.matcher(attr(c, "href"));
        // The token comes only from a link whose rel is next; if several qualify, the last one
        // wins.
        if (c.name.equals("link") && attr(c, "rel").equals("next") && m.find()) querySkipToken = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
      }
      // load runs after the token is set, so Entry listeners already see the new querySkipToken.
      load(root);
    });
  }

  /**
   * Posts entryXML, or an entry built from entryTitle, entrySummary, entryAuthor and entryProperties,
   * to serviceRootURI + resourcePath; the created entry becomes the current one.
   */
  public void createEntry() throws ElvoVoException {
    // entry(false) always uses the content wrapper here, whatever media says about the current
    // entry.
    run(() -> load(send("POST", root() + resourcePath, entry(false))));
  }

  /**
   * Replaces the entry at entryId with a PUT; mergeEntry below sends the same body with MERGE
   * instead.
   */
  public void updateEntry() throws ElvoVoException {
    run(() -> update("PUT"));
  }

  public void mergeEntry() throws ElvoVoException {
    run(() -> update("MERGE"));
  }

  public void deleteEntry() throws ElvoVoException {
    // Sends no body, and If-Match only when entryETag is set; the loaded entries stay as they
    // were.
    run(() -> send("DELETE", entryURL(), null, ifMatch()));
  }

  /**
   * Gets $metadata, firing an Entity event per entity type and a Property event per property.
   */
  public void getSchema() throws ElvoVoException {
    run(() -> {
      // schemas must be replaced before the loop, because setSchemaEntityIndex resolves base types
      // and associations through type(), which searches it.
      schemas = send("GET", root() + "$metadata", null).select("DataServices").children;
      entities.clear();
      for (DocNode s : schemas) for (DocNode t : s.children) if (t.name.equals("EntityType")) entities.add(t);
      for (int i = 0; i < entities.size(); i++) {
        // Selecting each entity in turn refills props, so the Property events after each Entity
        // event list that type's own and inherited properties.
        setSchemaEntityIndex(i);
        fire("Entity", "name", schemaEntity);
        for (ODataSchemaProperty p : props) fire("Property", "name", p.getName(), "typeName", p.getTypeName(), "nullable", p.isNullable());
      }
      // Leaves entity 0 selected; with no entity types the schema fields become empty and the
      // lists stay cleared.
      setSchemaEntityIndex(0);
    });
  }

  private String root() {
    return serviceRootURI.endsWith("/") ? serviceRootURI : serviceRootURI + "/";
  }

  private String entryURL() {
    // entryId is resolved as a URI reference against the root, so an absolute id replaces the root
    // entirely and a relative one such as Products(1) is appended after it.
    return URI.create(root()).resolve(entryId).toString();
  }

  private String[] ifMatch() {
    // The ETag is sent verbatim in the If-Match header.
    return entryETag.isEmpty() ? new String[0] : new String[] { "If-Match: " + entryETag };
  }

  /**
   * Sends a request and parses the answer's document, now the one XPath walks; an error answer
   * fails with the service's message.
   */
  private DocNode send(String method, String url, String body, String... headers) throws Exception {
    // Cleared first so that a failed request leaves no stale document for the X accessors.
    current = null;
    byte[] answer;
    try {
      answer = request(method, url, body == null ? null : body.getBytes(StandardCharsets.UTF_8), "application/atom+xml", headers);
    } catch (ElvoVoException e) {
      DocNode message = null;
      try {
        // transferredData is parsed for an OData error message only when the failure's code equals
        // the answer's HTTP status; anything that fails to parse keeps the original exception.
        if (e.getCode() == statusCode) message = DocNode.parseXml(transferredData.getBytes(StandardCharsets.UTF_8)).select("message");
      } catch (Exception notOData) { }
      // The rethrown exception keeps the status code and takes the text of the message element.
      throw message == null ? e : new ElvoVoException(e.getCode(), message.text.toString());
    }
    // An empty answer returns null and leaves current null; update depends on that null.
    return answer.length == 0 ? null : (current = DocNode.parseXml(answer));
  }

  private void load(DocNode root) {
    entries.clear();
    // A single-entry answer is its own only entry, and a feed contributes its entry children; one
    // Entry event is fired per entry, then the first is selected.
    if (root.name.equals("entry")) entries.add(root);
    for (DocNode c : root.children) if (c.name.equals("entry")) entries.add(c);
    channel = root.name.equals("feed") ? new ODataChannel(text(root, "author/name"), text(root, "id"), text(root, "title"), text(root, "updated")) : null;
    for (DocNode e : entries) fire("Entry", "id", text(e, "id"), "title", text(e, "title"), "summary", text(e, "summary"), "ETag", attr(e, "etag"));
    setEntryIndex(0);
  }

  private void update(String method) throws Exception {
    DocNode answer = send(method, entryURL(), entry(media), ifMatch());
    // With no body in the answer the entry list stays, and only an ETag header, when present,
    // refreshes entryETag so the next update sends it as If-Match.
    if (answer != null) load(answer);
    else if (header("ETag") != null) entryETag = header("ETag");
  }

  private String entry(boolean beside) {
    // A caller-edited entryXML wins over the fields; an empty one, or one still equal to the shown
    // subtree, means build from the fields.
    if (!entryXML.isEmpty() && !entryXML.equals(shownXML)) return entryXML;
    // Title, summary and author are XML-escaped; with beside true m:properties sits directly in
    // entry, otherwise inside a content element of type application/xml.
    StringBuilder sb = new StringBuilder("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
        + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"><title type=\"text\">" + DocNode.escape(entryTitle) + "</title><summary type=\"text\">"
        + DocNode.escape(entrySummary) + "</summary><author><name>" + DocNode.escape(entryAuthor) + "</name></author>" + (beside ? "" : "<content type=\"application/xml\">") + "<m:properties>");
    List<String> open = new ArrayList<String>();
    for (ODataEntryProperty p : entryProperties) {
      String[] path = p.getName().split("/");
      int same = 0;
      while (same < open.size() && same < path.length - 1 && open.get(same).equals(path[same])) same++;
      // Address/City then Address/Zip share Address, so nothing is closed or opened and Zip goes
      // into the same d:Address; a following Name shares nothing, so d:Address is closed before
      // d:Name.
      close(sb, open, same);
      for (int i = same; i < path.length - 1; i++) open.add(path[i]);
      for (int i = same; i < path.length - 1; i++) sb.append("<d:").append(path[i]).append('>');
      String n = path[path.length - 1];
      // A property with a type gets m:type; a null property is written self-closing with m:null
      // true and its value is ignored.
      sb.append("<d:").append(n).append(p.getType().isEmpty() ? "" : " m:type=\"" + p.getType() + "\"")
          .append(p.isNull() ? " m:null=\"true\"/>" : ">" + DocNode.escape(p.getValue()) + "</d:" + n + ">");
    }
    // Closes whatever nesting is still open after the last property.
    close(sb, open, 0);
    return sb.append(beside ? "</m:properties></entry>" : "</m:properties></content></entry>").toString();
  }

  /**
   * Pops and closes the innermost open elements until only keep remain, so closing tags come out
   * in reverse order of opening.
   */
  private static void close(StringBuilder sb, List<String> open, int keep) {
    while (open.size() > keep) sb.append("</d:").append(open.remove(open.size() - 1)).append('>');
  }

  private void properties(DocNode p, String path) {
    if (p != null) for (DocNode c : p.children) {
      // Leaf elements become properties named by their slash-joined path, so d:City inside
      // d:Address becomes Address/City; elements with children are recursed into, and their own
      // text is dropped.
      if (c.children.isEmpty()) entryProperties.add(new ODataEntryProperty(path + c.name, c.text.toString(), attr(c, "type"), attr(c, "null").equals("true")));
      else properties(c, path + c.name + "/");
    }
  }

  private void members(DocNode t) {
    if (t == null) return;
    // Recursing into the base type first puts inherited keys, properties and navigation properties
    // before the type's own; an empty or unknown BaseType gives null and ends the recursion.
    members(type("EntityType", attr(t, "BaseType")));
    for (DocNode c : t.children) {
      // Every child of Key contributes its Name attribute.
      if (c.name.equals("Key")) for (DocNode r : c.children) keys.add(attr(r, "Name"));
      if (c.name.equals("Property")) props.add(property(c, ""));
      // Any child that is not a navigation property ends its handling here.
      if (!c.name.equals("NavigationProperty")) continue;
      DocNode a = type("Association", attr(c, "Relationship")), end = null;
      // The association child whose Role equals ToRole gives the target type and multiplicity;
      // with no matching association or child both are empty, and if several match the last wins.
      if (a != null) for (DocNode x : a.children) if (attr(x, "Role").equals(attr(c, "ToRole"))) end = x;
      assocs.add(new ODataSchemaAssociation(attr(c, "Name"), attr(c, "Relationship"), attr(c, "FromRole"), attr(c, "ToRole"), attr(end, "Type"), attr(end, "Multiplicity")));
    }
  }

  private List<ODataSchemaProperty> typeFields() {
    List<ODataSchemaProperty> list = new ArrayList<ODataSchemaProperty>();
    // Only the selected property's type is expanded; a primitive type matches no ComplexType and
    // gives an empty list.
    ODataSchemaProperty p = getSchemaProperty();
    if (p != null) fields(p.getTypeName(), "", list);
    return list;
  }

  private void fields(String type, String path, List<ODataSchemaProperty> list) {
    DocNode t = type("ComplexType", type);
    if (t != null) for (DocNode c : t.children) {
      if (!c.name.equals("Property")) continue;
      list.add(property(c, path));
      // Recursing into each field's own type puts nested fields right after their parent with a
      // longer path: a property whose complex type has a complex field Geo holding Lat lists Geo,
      // then Geo/Lat.
      fields(attr(c, "Type"), path + attr(c, "Name") + "/", list);
    }
  }

  private static ODataSchemaProperty property(DocNode p, String path) {
    // Nullable counts as true unless the attribute is exactly false, so a missing attribute means
    // nullable.
    return new ODataSchemaProperty(path + attr(p, "Name"), attr(p, "Type"), !attr(p, "Nullable").equals("false"));
  }

  private DocNode type(String kind, String name) {
    // Compares against Namespace.Name, so Namespace NW and Name Order match NW.Order; the first
    // match across all schemas wins.
    for (DocNode s : schemas) for (DocNode t : s.children) if (t.name.equals(kind) && name.equals(attr(s, "Namespace") + "." + attr(t, "Name"))) return t;
    return null;
  }

  private static <T> T at(List<T> list, int i) {
    // Any index outside 0 to size-1 gives null instead of an exception, so the index setters never
    // fail on their own.
    return i >= 0 && i < list.size() ? list.get(i) : null;
  }

  private static String attr(DocNode n, String name) {
    // The first attribute with that name wins; a null node or a missing attribute gives "", never
    // null.
    if (n != null) for (XMLAttribute a : n.attributes) if (a.getName().equals(name)) return a.getValue();
    return "";
  }

  private static DocNode find(DocNode n, String path) {
    return n == null ? null : n.find(path);
  }

  /**
   * Missing nodes read as empty text.
   */
  private static String text(DocNode n, String path) {
    DocNode f = find(n, path);
    return f == null ? "" : f.text.toString();
  }
}

package elvovo;

import java.util.ArrayList;
import java.util.List;

/**
 * An OData client: queries, creates, updates and deletes the entries of an OData service and reads its schema.
 */
public class Odatas extends HttpComponent {
  ODataChannel channel;
  String entryAuthor = "";
  int entryCount;
  String entryETag = "";
  String entryId = "";
  int entryIndex;
  private final List<ODataEntryLink> entryLinks = new ArrayList<ODataEntryLink>();
  private final List<ODataEntryProperty> entryProperties = new ArrayList<ODataEntryProperty>();
  String entrySummary = "";
  String entryTitle = "";
  String entryUpdated = "";
  String entryXML = "";
  String otherQueryOptions = "";
  String queryFilter = "";
  String queryOrderBy = "";
  String querySelect = "";
  int querySkip;
  String querySkipToken = "";
  int queryTop;
  String resourcePath = "";
  ODataSchemaAssociation schemaAssociation;
  int schemaAssociationCount;
  int schemaAssociationIndex;
  String schemaEntity = "";
  int schemaEntityCount;
  int schemaEntityIndex;
  String schemaKeys = "";
  ODataSchemaProperty schemaProperty;
  int schemaPropertyCount;
  int schemaPropertyIndex;
  ODataSchemaProperty schemaTypeField;
  int schemaTypeFieldCount;
  int schemaTypeFieldIndex;
  String serviceRootURI = "";
  private final List<XMLAttribute> XAttributes = new ArrayList<XMLAttribute>();
  private final List<XMLElement> XChildren = new ArrayList<XMLElement>();
  String XElement = "";
  String XNamespace = "";
  String XParent = "";
  String XPath = "";
  String XPrefix = "";
  String XSubTree = "";
  String XText = "";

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

  public int getEntryCount() { return entryCount; }

  public String getEntryETag() { return entryETag; }

  public void setEntryETag(String entryETag) { this.entryETag = entryETag; }

  public String getEntryId() { return entryId; }

  public void setEntryId(String entryId) { this.entryId = entryId; }

  public int getEntryIndex() { return entryIndex; }

  public void setEntryIndex(int entryIndex) { this.entryIndex = entryIndex; }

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

  public ODataSchemaAssociation getSchemaAssociation() { return schemaAssociation; }

  public int getSchemaAssociationCount() { return schemaAssociationCount; }

  public int getSchemaAssociationIndex() { return schemaAssociationIndex; }

  public void setSchemaAssociationIndex(int schemaAssociationIndex) { this.schemaAssociationIndex = schemaAssociationIndex; }

  public String getSchemaEntity() { return schemaEntity; }

  public int getSchemaEntityCount() { return schemaEntityCount; }

  public int getSchemaEntityIndex() { return schemaEntityIndex; }

  public void setSchemaEntityIndex(int schemaEntityIndex) { this.schemaEntityIndex = schemaEntityIndex; }

  public String getSchemaKeys() { return schemaKeys; }

  public ODataSchemaProperty getSchemaProperty() { return schemaProperty; }

  public int getSchemaPropertyCount() { return schemaPropertyCount; }

  public int getSchemaPropertyIndex() { return schemaPropertyIndex; }

  public void setSchemaPropertyIndex(int schemaPropertyIndex) { this.schemaPropertyIndex = schemaPropertyIndex; }

  public ODataSchemaProperty getSchemaTypeField() { return schemaTypeField; }

  public int getSchemaTypeFieldCount() { return schemaTypeFieldCount; }

  public int getSchemaTypeFieldIndex() { return schemaTypeFieldIndex; }

  public void setSchemaTypeFieldIndex(int schemaTypeFieldIndex) { this.schemaTypeFieldIndex = schemaTypeFieldIndex; }

  public String getServiceRootURI() { return serviceRootURI; }

  public void setServiceRootURI(String serviceRootURI) { this.serviceRootURI = serviceRootURI; }

  public String getTransferredData() { return transferredData; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }

  public List<XMLAttribute> getXAttributes() { return XAttributes; }

  public List<XMLElement> getXChildren() { return XChildren; }

  public String getXElement() { return XElement; }

  public String getXNamespace() { return XNamespace; }

  public String getXParent() { return XParent; }

  public String getXPath() { return XPath; }

  public void setXPath(String XPath) { this.XPath = XPath; }

  public String getXPrefix() { return XPrefix; }

  public String getXSubTree() { return XSubTree; }

  public String getXText() { return XText; }
}

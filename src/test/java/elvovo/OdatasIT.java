/*
 * Integration tests drive Odatas against a reference OData service rooted at ROOT. They query with
 * options, page with skip tokens, create, update, merge and delete entries, read the schema by
 * index, and walk the last feed with XPath paths. The entry getters act on the entry chosen by
 * setEntryIndex, and the property list can be edited in place before a write. The failure checks
 * compare the exception code and message, and the error event, with what the service returned.
 */
package elvovo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class OdatasIT {
  static final String ROOT = Servers.url("http", "ODATA_PORT", "/ref.svc/");
  final List<Object> events = new ArrayList<>();
  final Odatas od = new Odatas();

  OdatasIT() {
    od.addOdatasEventListener(Servers.recorder(OdatasEventListener.class, events, e -> { }));
    od.setServiceRootURI(ROOT);
  }

  List<String> properties() {
    return od.getEntryProperties().stream().map(p -> p.getName() + "=" + p.getValue()).toList();
  }

  @Test
  void queryWithOptionsReadsTheEntries() throws Exception {
    // Together these ask for employees over 30 by descending age, only two fields, skipping one
    // and taking three.
    od.setResourcePath("Employees");
    od.setQueryFilter("Age gt 30");
    od.setQueryOrderBy("Age desc");
    od.setQuerySelect("EmployeeName,Location");
    od.setQuerySkip(1);
    od.setQueryTop(3);
    od.queryService();
    assertEquals(List.of("Walter Winter", "John Field", "Peter Burke"), Servers.of(events, OdatasEntryEvent.class).stream().map(e -> e.title).toList());
    assertEquals(ROOT + "Employees", od.getChannel().getId());
    // Entry index is zero-based: 1 selects John Field, the second entry.
    od.setEntryIndex(1);
    assertEquals(ROOT + "Employees('5')", od.getEntryId());
    assertEquals("John Field", od.getEntryTitle());
    // Complex Location is flattened into slash-separated property names.
    assertEquals(List.of("EmployeeName=John Field", "Location/City/PostalCode=69190", "Location/City/CityName=Walldorf", "Location/Country=Germany"), properties());
    assertTrue(od.getEntryLinks().stream().anyMatch(l -> l.getRel().equals("edit-media") && l.getURL().equals("Employees('5')/$value")));
  }

  @Test
  void aNextLinkGivesTheSkipToken() throws Exception {
    od.setResourcePath("Rooms");
    od.setQuerySelect("Id");
    od.queryService();
    // The first page holds 100 rooms; the skip token 97 comes from the feed's next link.
    assertEquals(100, od.getEntryCount());
    assertEquals("97", od.getQuerySkipToken());
    // The second query uses the stored token and gets the remaining three; the token is empty
    // after the last page.
    od.queryService();
    assertEquals(3, od.getEntryCount());
    assertEquals(List.of("Id=97"), properties());
    assertEquals("", od.getQuerySkipToken());
  }

  @Test
  void createUpdateAndDeleteATeam() throws Exception {
    od.setResourcePath("Teams");
    od.getEntryProperties().add(new ODataEntryProperty("Name", "Team Odatas", "", false));
    od.getEntryProperties().add(new ODataEntryProperty("isScrumTeam", "true", "Edm.Boolean", false));
    od.createEntry();
    String id = od.getEntryId();
    assertTrue(id.matches(".*/Teams\\('\\d+'\\)"), id);
    // After createEntry the list holds the server's entry with Id first, so Name and isScrumTeam
    // sit at 1 and 2; Name is written as null.
    od.getEntryProperties().set(1, new ODataEntryProperty("Name", null, "", true));
    od.getEntryProperties().set(2, new ODataEntryProperty("isScrumTeam", "false", "Edm.Boolean", false));
    od.updateEntry();
    // Cutting ROOT off the entry id leaves the resource path Teams('n').
    od.setResourcePath(id.substring(ROOT.length()));
    od.queryService();
    assertEquals(List.of(id.replaceAll(".*'(\\d+)'.*", "Id=$1"), "Name=", "isScrumTeam=false"), properties());
    assertTrue(od.getEntryProperties().get(1).isNull());
    // Only isScrumTeam's value ends with false<, so the replace flips just that property in the
    // entry XML that updateEntry sends.
    od.setEntryXML(od.getEntryXML().replace("false<", "true<"));
    od.updateEntry();
    od.queryService();
    assertEquals("isScrumTeam=true", properties().get(2));
    od.deleteEntry();
    // After the delete, reading the entry fails with 404.
    assertEquals(404, assertThrows(ElvoVoException.class, od::queryService).getCode());
  }

  @Test
  void mergeSendsTheETagAndWritesMediaEntries() throws Exception {
    od.setResourcePath("Rooms('2')");
    od.queryService();
    assertEquals("W/\"2\"", od.getEntryETag());
    // Only Seats is kept, so the merge changes just that property and the others stay as checked
    // below.
    od.getEntryProperties().removeIf(p -> !p.getName().equals("Seats"));
    od.getEntryProperties().set(0, new ODataEntryProperty("Seats", "7", "Edm.Int16", false));
    od.mergeEntry();
    od.setEntryETag("");
    // With the ETag cleared the service refuses the merge with 428.
    assertEquals(428, assertThrows(ElvoVoException.class, od::mergeEntry).getCode());
    od.queryService();
    assertEquals(List.of("Id=2", "Name=Room 2", "Seats=7", "Version=2"), properties());

    od.setResourcePath("Employees('1')");
    od.setQuerySelect("Location");
    for (String city : new String[] { "Mannheim", "Heidelberg" }) {
      od.queryService();
      // In the Location-only list index 1 is CityName; merging it leaves the postal code and
      // country, checked for two cities in turn.
      od.getEntryProperties().set(1, new ODataEntryProperty("Location/City/CityName", city, "", false));
      od.mergeEntry();
      od.queryService();
      assertEquals(List.of("Location/City/PostalCode=69124", "Location/City/CityName=" + city, "Location/Country=Germany"), properties());
    }
  }

  @Test
  void schemaOfEmployee() throws Exception {
    od.getSchema();
    assertEquals(List.of("Employee", "Team", "Room", "Manager", "Building", "Base", "Photo"), Servers.of(events, OdatasEntityEvent.class).stream().map(e -> e.name).toList());
    // 37 property events are expected across the seven entities.
    assertEquals(37, Servers.of(events, OdatasPropertyEvent.class).size());
    assertEquals("EmployeeId", od.getSchemaKeys());
    // Property and type field indexes are zero-based; the Location type's fields are flattened
    // like entry properties.
    od.setSchemaPropertyIndex(5);
    assertEquals("RefScenario.c_Location", od.getSchemaProperty().getTypeName());
    assertFalse(od.getSchemaProperty().isNullable());
    List<String> fields = new ArrayList<>();
    for (int i = 0; i < od.getSchemaTypeFieldCount(); i++) {
      od.setSchemaTypeFieldIndex(i);
      fields.add(od.getSchemaTypeField().getName() + ":" + od.getSchemaTypeField().getTypeName());
    }
    assertEquals(List.of("City:RefScenario.c_City", "City/PostalCode:Edm.String", "City/CityName:Edm.String", "Country:Edm.String"), fields);
    od.setSchemaAssociationIndex(1);
    ODataSchemaAssociation a = od.getSchemaAssociation();
    assertEquals(List.of("ne_Team", "RefScenario.TeamEmployees", "r_Employees", "r_Team", "RefScenario.Team", "1"),
        List.of(a.getName(), a.getRelationship(), a.getFromRole(), a.getToRole(), a.getToEntity(), a.getToMultiplicity()));
    // Selecting entity 1 switches keys and properties to Team's.
    od.setSchemaEntityIndex(1);
    assertEquals("Id", od.getSchemaKeys());
    od.setSchemaPropertyIndex(2);
    assertEquals("isScrumTeam", od.getSchemaProperty().getName());
  }

  @Test
  void xpathWalksTheLastFeed() throws Exception {
    od.setResourcePath("Teams");
    od.setQueryTop(2);
    od.queryService();
    od.setXPath("/feed/entry[2]/content/m:properties/d:Name");
    // XParent is the local name without its prefix, and d maps to the dataservices namespace.
    assertEquals(List.of("Name", "d", "http://schemas.microsoft.com/ado/2007/08/dataservices", "properties", "Team 2"),
        List.of(od.getXElement(), od.getXPrefix(), od.getXNamespace(), od.getXParent(), od.getXText()));
    // .. moves up one level and the stored path keeps the m: prefix.
    od.setXPath("..");
    assertEquals("/feed/entry[2]/content/m:properties", od.getXPath());
    assertEquals(List.of("Id", "Name", "isScrumTeam"), od.getXChildren().stream().map(XMLElement::getName).toList());
    od.setXPath("/feed/entry[1]/link[2]");
    assertTrue(od.getXAttributes().stream().anyMatch(x -> x.getName().equals("href") && x.getValue().equals("Teams('1')/nt_Employees")));
    od.setXPath("../id");
    // The serialised subtree carries the Atom default namespace on the element itself.
    assertEquals("<id xmlns=\"http://www.w3.org/2005/Atom\">" + ROOT + "Teams('1')</id>", od.getXSubTree());
    // With top 2 there is no third entry.
    assertThrows(ElvoVoException.class, () -> od.setXPath("/feed/entry[3]"));
  }

  @Test
  void aBadFilterFailsWithTheServiceMessage() throws Exception {
    od.setResourcePath("Employees");
    od.setQueryFilter("nonsense eq");
    ElvoVoException e = assertThrows(ElvoVoException.class, od::queryService);
    assertEquals(400, e.getCode());
    // The message is the service's error text from the response, not the status line.
    assertEquals("Invalid filter expression: 'nonsense eq'.", e.getMessage());
    assertEquals(e.getMessage(), Servers.of(events, OdatasErrorEvent.class).get(0).description);
  }
}

/*
 * Integration tests send Jsons requests to a reference OData service that answers in JSON, then
 * check the recorded parse events and walk the parsed document with XPath-style paths. The
 * document is wrapped in a root named json, and array items appear as elements with an empty name.
 * One test starts its own HTTP server to see how a timed-out request is handled.
 */
package elvovo;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import org.junit.jupiter.api.Test;

class JsonsIT {
  final List<Object> events = new ArrayList<>();
  final Jsons json = new Jsons();

  JsonsIT() {
    json.addJsonsEventListener(Servers.recorder(JsonsEventListener.class, events, e -> { }));
  }

  static String odata(String path) {
    return Servers.url("http", "ODATA_PORT", "/ref.svc/" + path);
  }

  @Test
  void getFiresEventsAndWalksTheDocument() throws Exception {
    json.setURL(odata("Employees?$format=json&$top=2&$select=EmployeeName,Location"));
    json.sendRequest();
    assertEquals(200, Servers.of(events, JsonsStatusEvent.class).get(0).statusCode);
    List<String> starts = Servers.of(events, JsonsStartElementEvent.class).stream().map(e -> e.element).toList();
    // Array items are unnamed elements, so the fourth start event is the empty name of the first
    // results item.
    assertEquals(List.of("json", "d", "results", "", "__metadata"), starts.subList(0, 5));
    assertEquals(starts.size(), Servers.of(events, JsonsEndElementEvent.class).size());
    assertTrue(Servers.of(events, JsonsCharactersEvent.class).stream().anyMatch(e -> e.text.equals("Frederic Fall")));

    // Array indices are one-based; the parent of EmployeeName is the unnamed item, hence the empty
    // XParent.
    json.setXPath("/json/d/results/[2]/EmployeeName");
    assertEquals("EmployeeName", json.getXElement());
    assertEquals("Frederic Fall", json.getXText());
    assertEquals("", json.getXParent());
    // A relative path is resolved against the current one and stored as an absolute path.
    json.setXPath("../Location/City");
    assertEquals("/json/d/results/[2]/Location/City", json.getXPath());
    assertEquals("Location", json.getXParent());
    assertEquals(List.of("__metadata", "PostalCode", "CityName"), json.getXChildren().stream().map(XMLElement::getName).toList());
    assertEquals("Walldorf", json.getXChildren().get(2).getXText());
    // The selected object is serialised compactly with keys in document order.
    assertEquals("{\"__metadata\":{\"type\":\"RefScenario.c_City\"},\"PostalCode\":\"69190\",\"CityName\":\"Walldorf\"}", json.getXSubTree());
    json.setXPath("/");
    // The root's subtree is the document itself, without the json wrapper.
    assertTrue(json.getXSubTree().startsWith("{\"d\":{\"results\":[{\"__metadata\":{\"id\":"));
  }

  @Test
  void postCreatesAnEntry() throws Exception {
    json.setURL(odata("Teams"));
    json.setContentType("application/json");
    json.setAccept("application/json");
    json.setPostData("{\"Name\": \"Team Jsons\", \"isScrumTeam\": true}");
    json.sendRequest();
    assertTrue(json.getStatusLine().startsWith("HTTP/1.1 201"), json.getStatusLine());
    json.setXPath("/json/d/Id");
    String id = json.getXText();
    // Post data is cleared so the follow-up request only reads the new team.
    json.setPostData("");
    json.setURL(odata("Teams('" + id + "')?$format=json"));
    json.sendRequest();
    json.setXPath("/json/d/Name");
    assertEquals("Team Jsons", json.getXText());
  }

  @Test
  void errorsFail() throws Exception {
    json.setURL(odata("Employees?$format=json&$top=1"));
    // When the XErrorPath matches, sendRequest fails with the text at that path as its message and
    // fires an error event with the same text.
    json.setXErrorPath("/json/d/results/[1]/EmployeeName");
    ElvoVoException e = assertThrows(ElvoVoException.class, json::sendRequest);
    assertEquals("Walter Winter", e.getMessage());
    assertEquals("Walter Winter", Servers.of(events, JsonsErrorEvent.class).get(0).description);
    json.setXErrorPath("/json/error");
    json.sendRequest();
    // $top=1 leaves no second item, /other misses the json root and d/results[x] is malformed;
    // each of these fails.
    assertThrows(ElvoVoException.class, () -> json.setXPath("/json/d/results/[2]"));
    assertThrows(ElvoVoException.class, () -> json.setXPath("/other"));
    assertThrows(ElvoVoException.class, () -> json.setXPath("d/results[x]"));
    json.setURL(odata("Employees?$format=json&$filter=nonsense%20eq"));
    e = assertThrows(ElvoVoException.class, json::sendRequest);
    // For an HTTP error the exception code is the status, and the message starts with the status
    // line.
    assertEquals(400, e.getCode());
    assertTrue(e.getMessage().startsWith("HTTP/1.1 400"));
  }

  @Test
  void throughTheProxyAndTheSocksFirewall() throws Exception {
    json.setURL(odata("Rooms('1')?$format=json"));
    json.setProxy(new Proxy(Servers.get("HOST"), Servers.port("PROXY_PORT"), null, null));
    json.sendRequest();
    assertTrue(json.getParsedHeaders().stream().anyMatch(h -> h.getField().equalsIgnoreCase("Via") && h.getValue().contains("tinyproxy")));
    json.setProxy(null);
    json.setFirewall(new Firewall(Firewall.fwSOCKS5, Servers.get("HOST"), Servers.port("SOCKS_PORT"), null, null));
    json.sendRequest();
    json.setXPath("/json/d/Id");
    assertEquals("1", json.getXText());
    // ODATA_PORT speaks HTTP, not SOCKS5, so the handshake fails and the request throws.
    json.setFirewall(new Firewall(Firewall.fwSOCKS5, Servers.get("HOST"), Servers.port("ODATA_PORT"), null, null));
    assertThrows(ElvoVoException.class, json::sendRequest);
  }

  @Test
  void aTimedOutRequestClosesItsConnectionAndIsNotSentAgain() throws Exception {
    // Handlers run on pool threads, so the list of seen paths must be thread-safe.
    List<String> seen = new CopyOnWriteArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress(Servers.get("HOST"), 0), 0);
    // A cached pool lets /fast be served while /slow is still sleeping.
    server.setExecutor(Executors.newCachedThreadPool());
    server.createContext("/", x -> {
      String path = x.getRequestURI().getPath();
      seen.add(path);
      try {
        if (path.equals("/slow")) Thread.sleep(1500);
      } catch (InterruptedException e) { }
      byte[] b = ("{\"path\":\"" + path + "\"}").getBytes();
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    server.start();
    try {
      String base = "http://" + Servers.get("HOST") + ":" + server.getAddress().getPort();
      json.setURL(base + "/first");
      json.sendRequest();
      // The /slow handler sleeps 1500 ms, longer than this timeout, so only that request fails.
      json.setTimeout(1);
      json.setURL(base + "/slow");
      assertThrows(ElvoVoException.class, json::sendRequest);
      json.setURL(base + "/fast");
      json.sendRequest();
      json.setXPath("/json/path");
      assertEquals("/fast", json.getXText());
      // Each path arrived once: the timed-out request was not sent again, and /fast got its own
      // answer rather than the late /slow body.
      assertEquals(List.of("/first", "/slow", "/fast"), seen);
    } finally {
      server.stop(0);
    }
  }
}

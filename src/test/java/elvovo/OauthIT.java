/*
 * Integration tests run Oauth through each client profile against mock authorization servers, with
 * the test playing the user's browser. The constructor's listener answers each launch-browser
 * event by marking it handled and calling browse on its URL, first rewritten by page and with any
 * device user code appended; page set to null leaves the event unhandled. The helpers then check
 * who issued the resulting token: subject reads a JWT from the OAUTH_PORT mock, and
 * issuedByStandIn looks for the token in the DEVICE_PORT server's log.
 */
package elvovo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import org.junit.jupiter.api.Test;

class OauthIT {
  static {
    // Set before any AWT use so that no desktop browser is available, which the last test depends
    // on.
    System.setProperty("java.awt.headless", "true");
  }

  /**
   * Follows redirects as a browser would; the web-server test uses a default client instead so it
   * can read Location.
   */
  static final HttpClient WEB = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
  final List<Object> events = new ArrayList<>();
  final Oauth oauth = new Oauth();
  /**
   * Rewrites the launch URL before browsing; null stops the listener from handling launch events.
   */
  UnaryOperator<String> page = u -> u;

  OauthIT() {
    oauth.setTimeout(20);
    oauth.setClientId("elvovo-client");
    oauth.setClientSecret("elvovo-secret");
    oauth.setAuthorizationScope("openid calendar");
    oauth.setServerAuthURL(mock("authorize"));
    oauth.setServerTokenURL(mock("token"));
    oauth.addOauthEventListener(Servers.recorder(OauthEventListener.class, events, e -> {
      if (e instanceof OauthLaunchBrowserEvent b && page != null) {
        b.handled = true;
        browse(page.apply(b.userCode.isEmpty() ? b.URL : b.URL + "?user_code=" + b.userCode));
      }
    }));
  }

  static String mock(String path) {
    return Servers.url("http", "OAUTH_PORT", "/default/" + path);
  }

  /** Plays the browser: follows url's redirects and submits an auto-submitted form. */
  static void browse(String url) {
    WEB.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), BodyHandlers.ofString()).thenCompose(r -> {
      // Group 1 captures a form action, and groups 2 and 3 a field's name and value, which are
      // URL-encoded and joined with &.
      Matcher m = Pattern.compile("action=\"([^\"]+)\"|name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(r.body());
      String action = null, form = "";
      while (m.find()) {
        if (m.group(1) != null) action = m.group(1);
        else form += (form.isEmpty() ? "" : "&") + m.group(2) + "=" + URLEncoder.encode(m.group(3), UTF_8);
      }
      // Without a form action the first response ends the chain; nothing joins the returned
      // future, so the outcome shows only in what Oauth receives.
      return action == null ? CompletableFuture.completedFuture(r) : WEB.sendAsync(HttpRequest.newBuilder(URI.create(action))
          .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(), BodyHandlers.ofString());
    });
  }

  /** The subject of a JWT that the mock server issued (to this client when ofCode). */
  static String subject(String authorization, boolean ofCode) {
    // Part 1 of the dot-separated JWT is the base64url-encoded claims payload.
    String claims = new String(Base64.getUrlDecoder().decode(authorization.split("\\.")[1]), UTF_8);
    assertTrue(claims.contains("\"iss\":\"" + Servers.url("http", "OAUTH_PORT", "/default") + "\""), claims);
    // Only code-grant tokens are expected to name this client in azp; refreshed tokens are not.
    assertEquals(ofCode, claims.contains("\"azp\":\"elvovo-client\""), claims);
    return claims.replaceAll(".*\"sub\":\"([^\"]+)\".*", "$1");
  }

  static void issuedByStandIn(String authorization) throws Exception {
    // substring(7) drops the Bearer prefix before the token is looked up in the log.
    assertTrue(Files.readString(Path.of(Servers.runFile("device.log"))).contains(authorization.substring(7)), authorization);
  }

  String param(String name) {
    // Throws NoSuchElementException when no parameter has that name.
    return oauth.getParams().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow().getValue();
  }

  @Test
  void applicationAndMobileGetACodeAtTheReturnURLThenRefresh() throws Exception {
    for (int profile : new int[] { Oauth.cfApplication, Oauth.cfMobile }) {
      oauth.setClientProfile(profile);
      // Clearing both tokens forces the full browser flow for each profile.
      oauth.setAccessToken("");
      oauth.setRefreshToken("");
      String authorization = oauth.getAuthorization();
      assertEquals("Bearer " + oauth.getAccessToken(), authorization);
      subject(authorization, true);
      String url = Servers.of(events, OauthLaunchBrowserEvent.class).get(0).URL;
      // Only the mobile profile is expected to send an S256 code challenge.
      assertEquals(profile == Oauth.cfMobile, url.contains("code_challenge_method=S256"), url);
      OauthReturnURLEvent back = Servers.of(events, OauthReturnURLEvent.class).get(0);
      assertEquals("/", back.URLPath);
      // The state in the launch URL must match the one at the return URL, whose query starts with
      // the code.
      assertTrue(url.contains("state=" + back.state) && back.queryString.startsWith("code="), back.queryString);
      // Cleared so that get(0) sees the next profile's events.
      events.clear();
    }
    String access = oauth.getAccessToken(), subject = subject(access, true);
    // With the refresh token still set, a new access token comes for the same subject, without azp
    // and without a browser launch.
    oauth.setAccessToken("");
    assertEquals(subject, subject(oauth.getAuthorization(), false));
    assertTrue(events.stream().noneMatch(e -> e instanceof OauthLaunchBrowserEvent));
  }

  @Test
  void webServerSendsTheCallersParamsAndExchangesTheCodeOnce() throws Exception {
    oauth.setClientProfile(Oauth.cfWebServer);
    String back = "http://" + Servers.get("HOST") + "/back";
    oauth.setReturnURL(back);
    oauth.getParams().add(new OAuthParam("audience", "calendar"));
    String url = oauth.getAuthorizationURL();
    assertTrue(url.endsWith("&audience=calendar"), url);
    String location = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), BodyHandlers.discarding()).headers().firstValue("Location").orElseThrow();
    assertTrue(location.startsWith(back + "?code="), location);
    // The code is cut from the Location query and URL-decoded before being handed to Oauth.
    oauth.setAuthorizationCode(URLDecoder.decode(location.replaceAll(".*code=([^&]*).*", "$1"), UTF_8));
    subject(oauth.getAuthorization(), true);
    oauth.setAccessToken("");
    oauth.setRefreshToken("");
    // With both tokens cleared the stored code is sent again and rejected with 400; the message
    // joins error and description, and the error also lands in params.
    ElvoVoException e = assertThrows(ElvoVoException.class, oauth::getAuthorization);
    assertEquals(400, e.getCode());
    assertEquals("invalid_grant: unknown or already-used authorization code", e.getMessage());
    assertEquals(e.getMessage(), Servers.of(events, OauthErrorEvent.class).get(0).description);
    assertEquals("invalid_grant", param("error"));
  }

  @Test
  void deviceWaitsForTheUserCode() throws Exception {
    oauth.setClientProfile(Oauth.cfDevice);
    oauth.setServerAuthURL(Servers.url("http", "DEVICE_PORT", "/device/authorize"));
    oauth.setServerTokenURL(Servers.url("http", "DEVICE_PORT", "/device/token"));
    issuedByStandIn(oauth.getAuthorization());
    assertEquals("openid calendar", param("scope"));
  }

  @Test
  void browserGetsTheTokenByFormPost() throws Exception {
    oauth.setClientProfile(Oauth.cfBrowser);
    oauth.setServerAuthURL(Servers.url("http", "DEVICE_PORT", "/implicit/authorize"));
    oauth.setReturnURL("http://" + Servers.get("HOST") + "/cb");
    issuedByStandIn(oauth.getAuthorization());
    OauthReturnURLEvent back = Servers.of(events, OauthReturnURLEvent.class).get(0);
    assertEquals("/cb", back.URLPath);
    assertTrue(back.queryString.contains("access_token=" + oauth.getAccessToken()), back.queryString);
  }

  @Test
  void refusedReturnsFail() {
    oauth.setClientProfile(Oauth.cfApplication);
    // Sends the browser straight to redirect_uri with a made-up code and state, so the state check
    // must fail.
    page = u -> URLDecoder.decode(u.replaceAll(".*redirect_uri=([^&]*).*", "$1"), UTF_8) + "?code=forged&state=forged";
    ElvoVoException e = assertThrows(ElvoVoException.class, oauth::getAuthorization);
    assertTrue(e.getMessage().contains("state"), e.getMessage());
    // With no handler and headless AWT, nothing can open the browser and getAuthorization fails.
    page = null;
    e = assertThrows(ElvoVoException.class, oauth::getAuthorization);
    assertTrue(e.getMessage().contains("no desktop browser"), e.getMessage());
    assertEquals(2, Servers.of(events, OauthErrorEvent.class).size());
  }
}

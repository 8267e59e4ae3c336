/*
 * Obtains an OAuth 2.0 bearer token and keeps the caller's extra request parameters apart from the
 * pairs of the last server answer. getAuthorization picks a grant: refresh when a refresh token is
 * held, a caller-supplied code for the web-server profile, polling for the device profile, or a
 * loopback listener plus browser for every other profile. Token and device requests go through
 * post, which adds the client credentials and the snapshot in sent, then parses the JSON answer.
 * answer then refills params and throws on an error field, and take stores the tokens.
 */
package elvovo;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * An OAuth 2.0 client: obtains an access token from an authorization server for each kind of client.
 */
public class Oauth extends HttpComponent {
  /**
   * These are the profile codes for clientProfile, whose default is 0. No test checks for
   * cfApplication, so it falls through to browse() along with any unknown value.
   */
  static final int cfApplication = 0, cfWebServer = 1, cfDevice = 2, cfMobile = 3, cfBrowser = 4;
  String accessToken = "";
  String authorizationCode = "";
  String authorizationScope = "";
  String clientId = "";
  int clientProfile;
  String clientSecret = "";
  /**
   * Caller-visible parameters: the pairs the caller adds for the next request, and after each
   * answer that answer's own pairs.
   */
  private final List<OAuthParam> params = new ArrayList<OAuthParam>();
  /**
   * Holds the instances that the last answer put in params. keepSent compares them by identity,
   * because OAuthParam does not override equals, so only objects the caller added are sent again.
   */
  private final List<OAuthParam> received = new ArrayList<OAuthParam>();
  /**
   * Flat name,value,name,value snapshot that query appends to every request of the current
   * operation; it starts empty.
   */
  private String[] sent = {};
  String pragma = "";
  String range = "";
  String refreshToken = "";
  String returnURL = "";
  String serverAuthURL = "";
  String serverTokenURL = "";

  public Oauth() {
  }


  public boolean isConnected() { return connected(); }

  public void setConnected(boolean connected) { if (!connected) disconnect(); }

  public void addOauthEventListener(OauthEventListener l) { addListener(l); }

  public void removeOauthEventListener(OauthEventListener l) { removeListener(l); }

  public String getAccept() { return accept; }

  public void setAccept(String accept) { this.accept = accept; }

  public String getAccessToken() { return accessToken; }

  public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

  public boolean isAllowHTTPCompression() { return allowHTTPCompression; }

  public void setAllowHTTPCompression(boolean allowHTTPCompression) { this.allowHTTPCompression = allowHTTPCompression; }

  public String getAuthorizationCode() { return authorizationCode; }

  public void setAuthorizationCode(String authorizationCode) { this.authorizationCode = authorizationCode; }

  public String getAuthorizationScope() { return authorizationScope; }

  public void setAuthorizationScope(String authorizationScope) { this.authorizationScope = authorizationScope; }

  public String getClientId() { return clientId; }

  public void setClientId(String clientId) { this.clientId = clientId; }

  public int getClientProfile() { return clientProfile; }

  public void setClientProfile(int clientProfile) { this.clientProfile = clientProfile; }

  public String getClientSecret() { return clientSecret; }

  public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }

  public String getContentType() { return contentType; }

  public void setContentType(String contentType) { this.contentType = contentType; }

  public int getFollowRedirects() { return followRedirects; }

  public void setFollowRedirects(int followRedirects) { this.followRedirects = followRedirects; }

  public String getFrom() { return from; }

  public void setFrom(String from) { this.from = from; }

  public String getHTTPMethod() { return HTTPMethod; }

  public void setHTTPMethod(String HTTPMethod) { this.HTTPMethod = HTTPMethod; }

  public String getIfModifiedSince() { return ifModifiedSince; }

  public void setIfModifiedSince(String ifModifiedSince) { this.ifModifiedSince = ifModifiedSince; }

  /**
   * Returns the live list, so a caller adds request parameters by adding OAuthParam objects to it
   * before the next operation.
   */
  public List<OAuthParam> getParams() { return params; }

  public String getPostData() { return postData; }

  public void setPostData(String postData) { this.postData = postData; }

  public String getPragma() { return pragma; }

  public void setPragma(String pragma) { this.pragma = pragma; }

  public String getRange() { return range; }

  public void setRange(String range) { this.range = range; }

  public String getReferer() { return referer; }

  public void setReferer(String referer) { this.referer = referer; }

  public String getRefreshToken() { return refreshToken; }

  public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

  public String getReturnURL() { return returnURL; }

  public void setReturnURL(String returnURL) { this.returnURL = returnURL; }

  public String getServerAuthURL() { return serverAuthURL; }

  public void setServerAuthURL(String serverAuthURL) { this.serverAuthURL = serverAuthURL; }

  public String getServerTokenURL() { return serverTokenURL; }

  public void setServerTokenURL(String serverTokenURL) { this.serverTokenURL = serverTokenURL; }

  public String getStatusLine() { return statusLine; }

  public String getTransferredData() { return transferredData; }

  public int getTransferredDataLimit() { return transferredDataLimit; }

  public void setTransferredDataLimit(int transferredDataLimit) { this.transferredDataLimit = transferredDataLimit; }

  public String getTransferredHeaders() { return transferredHeaders; }

  /**
   * Returns "Bearer " + accessToken, first obtaining the token when none is set: by the refresh
   * grant when refreshToken is set, else by the flow of clientProfile.
   */
  public String getAuthorization() throws ElvoVoException {
    run(() -> {
      // Takes the snapshot first, because post and answer clear params in the middle of the flow.
      keepSent();
      // A held access token is returned as is, with no request and no expiry check.
      if (!accessToken.isEmpty()) return;
      // The refresh grant comes before every profile check. If the answer carries no
      // refresh_token, take keeps the old one.
      if (!refreshToken.isEmpty()) token("grant_type", "refresh_token", "refresh_token", refreshToken);
      else if (clientProfile == cfWebServer) {
        if (authorizationCode.isEmpty()) throw new ElvoVoException(600, "No authorizationCode: send the user to getAuthorizationURL() and set the code that comes back");
        token("grant_type", "authorization_code", "code", authorizationCode, "redirect_uri", returnURL);
      } else if (clientProfile == cfDevice) device();
      else browse();
    });
    return "Bearer " + accessToken;
  }

  /**
   * The URL to send the user to for an authorization code that comes back to returnURL.
   */
  public String getAuthorizationURL() throws ElvoVoException {
    String[] url = new String[1];
    run(() -> {
      keepSent();
      // Makes a fresh 22-character state on every call. If returnURL is empty, redirect_uri is
      // left out, because query skips empty values.
      url[0] = authURL(returnURL, "code", random(16));
    });
    return url[0];
  }

  /**
   * Keeps the params that the caller set (not those of the last answer) to send with each request of the operation.
   */
  private void keepSent() {
    List<String> kv = new ArrayList<String>();
    // Example: an answer fills params with access_token and token_type, and the caller then adds
    // new OAuthParam("audience","x"). Only audience=x lands in sent.
    for (OAuthParam p : params) if (!received.contains(p)) Collections.addAll(kv, p.getName(), p.getValue());
    sent = kv.toArray(new String[0]);
  }

  private String authURL(String redirect, String type, String state, String... extra) {
    // Joins with & when the URL already has a query, so ".../authorize?tenant=a" becomes
    // "...?tenant=a&client_id=...". The extra pairs precede the standard ones, and sent follows.
    return serverAuthURL + (serverAuthURL.contains("?") ? "&" : "?")
        + query(extra, "client_id", clientId, "redirect_uri", redirect, "response_type", type, "scope", authorizationScope, "state", state);
  }

  private void browse() throws Exception {
    URI r = new URI(returnURL.isEmpty() ? "http://" + InetAddress.getLoopbackAddress().getHostAddress() : returnURL);
    String path = r.getPath() == null || r.getPath().isEmpty() ? "/" : r.getPath();
    // getPort() is -1 when the URL names no port, so Math.max turns it into 0 and the system picks
    // a free port.
    try (ServerSocket server = new ServerSocket(Math.max(r.getPort(), 0), 50, InetAddress.getByName(r.getHost()))) {
      // timeout is in seconds; 0 makes accept wait without limit.
      server.setSoTimeout(timeout * 1000);
      // The redirect uses the port that was actually bound, so a listener on port 0 still receives
      // the answer. Only cfMobile gets a verifier, made from 32 random bytes.
      String redirect = "http://" + r.getHost() + ":" + server.getLocalPort() + path, state = random(16), verifier = clientProfile == cfMobile ? random(32) : "";
      boolean implicit = clientProfile == cfBrowser;
      // cfBrowser asks for the token itself and has it posted back as a form. cfMobile adds the
      // S256 challenge, the unpadded base64url SHA-256 of the verifier. Other profiles send
      // neither.
      String url = authURL(redirect, implicit ? "token" : "code", state, implicit ? new String[] { "response_mode", "form_post" } : verifier.isEmpty() ? new String[0]
          : new String[] { "code_challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(UTF_8))), "code_challenge_method", "S256" });
      // A listener that opened the URL itself sets handled on the returned event. Otherwise the
      // desktop browser opens it, or the call fails with code 600.
      if (!((OauthLaunchBrowserEvent)fire("LaunchBrowser", "URL", url, "userCode", "", "handled", false)).handled) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) throw new ElvoVoException(600, "No LaunchBrowser listener opened " + url + " and there is no desktop browser");
        Desktop.getDesktop().browse(new URI(url));
      }
      Map<String, String> m = returned(server, path);
      // The state is checked before any error field is read, so a return that carries a different
      // state is refused even if it reports an error.
      if (!state.equals(m.get("state"))) throw new ElvoVoException(600, "The state that came back to " + redirect + " is not the one sent");
      answer(m, 600);
      // The implicit answer already holds the access_token. In the code flow an empty verifier
      // drops code_verifier from the form.
      if (implicit) take(m);
      else token("grant_type", "authorization_code", "code", m.getOrDefault("code", ""), "redirect_uri", redirect, "code_verifier", verifier);
    }
  }

  private Map<String, String> returned(ServerSocket server, String path) throws Exception {
    // Keeps accepting connections until one hits the expected path. Other paths get a 404 and the
    // wait goes on, and a connection whose request line cannot be read is dropped.
    while (true) {
      try (Socket s = server.accept()) {
        s.setSoTimeout(timeout * 1000);
        InputStream in = new BufferedInputStream(s.getInputStream());
        String[] line;
        try {
          line = readLine(in).split(" ");
        } catch (IOException e) {
          continue;
        }
        int length = 0;
        // Only Content-Length is kept. "content-length:" is 15 characters long, so
        // "Content-Length: 120" gives 120.
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
        URI target = new URI(line[1]);
        // form_post answers arrive as a POST body of that length; all others arrive in the raw
        // query of the request target.
        String query = line[0].equals("POST") ? new String(readFully(in, length), UTF_8) : target.getRawQuery();
        boolean ours = path.equals(target.getPath());
        byte[] page = (ours ? "The authorization is done: this window may be closed." : "Not found").getBytes(UTF_8);
        // The page is written before the pairs are parsed, so the browser gets its reply before
        // the flow continues.
        s.getOutputStream().write(("HTTP/1.1 " + (ours ? "200 OK" : "404 Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + page.length
            + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
        s.getOutputStream().write(page);
        if (!ours) continue;
        Map<String, String> m = new LinkedHashMap<String, String>();
        // Each pair splits on its first =, and both halves are decoded as UTF-8. A name without =
        // maps to "", empty names are dropped, and a repeated name keeps its last value.
        for (String kv : (query == null ? "" : query).split("&")) {
          String[] t = kv.split("=", 2);
          if (!t[0].isEmpty()) m.put(URLDecoder.decode(t[0], UTF_8), t.length > 1 ? URLDecoder.decode(t[1], UTF_8) : "");
        }
        fire("ReturnURL", "URLPath", target.getPath(), "queryString", query, "state", m.get("state"));
        return m;
      }
    }
  }

  private void device() throws Exception {
    Map<String, String> d = post(serverAuthURL, "scope", authorizationScope);
    // handled is ignored here: the verification URL and user code are only passed to listeners.
    fire("LaunchBrowser", "URL", d.get("verification_uri"), "userCode", d.get("user_code"), "handled", false);
    // When the answer omits them, polling happens every 5 seconds and gives up after 1800 seconds.
    long interval = Long.parseLong(d.getOrDefault("interval", "5")), end = System.currentTimeMillis() + 1000 * Long.parseLong(d.getOrDefault("expires_in", "1800"));
    while (true) {
      // Sleeps before each poll, so the first token request comes one interval after the device
      // answer.
      Thread.sleep(interval * 1000);
      try {
        token("grant_type", "urn:ietf:params:oauth:grant-type:device_code", "device_code", d.get("device_code"));
        return;
      } catch (ElvoVoException e) {
        // post fills params from the error answer before throwing, so the server's error code can
        // be read here.
        String error = params.stream().filter(p -> p.getName().equals("error")).map(OAuthParam::getValue).findFirst().orElse("");
        // slow_down lengthens every later wait by 5 seconds, so 5 becomes 10.
        // authorization_pending retries until the expiry passes, and any other error ends the
        // flow.
        if (error.equals("slow_down")) interval += 5;
        else if (!error.equals("authorization_pending") || System.currentTimeMillis() > end) throw e;
      }
    }
  }

  private void token(String... form) throws Exception {
    take(post(serverTokenURL, form));
  }

  private void take(Map<String, String> m) throws ElvoVoException {
    // An answer without access_token fails with code 600 and leaves both tokens unchanged.
    if (!m.containsKey("access_token")) throw new ElvoVoException(600, "The answer holds no access_token");
    accessToken = m.get("access_token");
    refreshToken = m.getOrDefault("refresh_token", refreshToken);
  }

  /**
   * Posts a form with the client's credentials and returns the parameters of the JSON answer.
   */
  private Map<String, String> post(String url, String... form) throws Exception {
    params.clear();
    // The form pairs come first, then client_id and client_secret, then sent. An empty secret is
    // left out.
    byte[] body = query(form, "client_id", clientId, "client_secret", clientSecret).getBytes(UTF_8);
    List<String> headers = new ArrayList<String>();
    if (!range.isEmpty()) headers.add("Range: " + range);
    if (!pragma.isEmpty()) headers.add("Pragma: " + pragma);
    String answer;
    ElvoVoException failed = null;
    try {
      answer = new String(request("POST", url, body, contentType.isEmpty() ? "application/x-www-form-urlencoded" : contentType, headers.toArray(new String[0])), UTF_8);
    } catch (ElvoVoException e) {
      // Only an exception whose code equals statusCode counts as an HTTP error answer, and its
      // body in transferredData is still parsed. Any other failure passes straight up.
      if (e.getCode() != statusCode) throw e;
      failed = e;
      answer = transferredData;
    }
    Map<String, String> m = new LinkedHashMap<String, String>();
    try {
      // Each top-level JSON member becomes one entry: its text for a leaf, or subTree() for a
      // nested value.
      for (DocNode c : DocNode.parseJson(answer, this).children) m.put(c.name, c.children.isEmpty() ? c.text.toString() : c.subTree());
    } catch (ElvoVoException e) {
      // When the body is not JSON, the HTTP failure is thrown in preference to the parse error.
      throw failed != null ? failed : e;
    }
    // An error field is thrown with the HTTP status code, or with 600 after a successful request.
    // A failed request whose body has no error field still throws the original exception.
    answer(m, failed != null ? statusCode : 600);
    if (failed != null) throw failed;
    return m;
  }

  private void answer(Map<String, String> m, int code) throws ElvoVoException {
    params.clear();
    m.forEach((k, v) -> params.add(new OAuthParam(k, v)));
    received.clear();
    // Remembers exactly these objects so that keepSent does not send them back.
    received.addAll(params);
    // Example: {"error":"invalid_grant","error_description":"bad code"} gives the message
    // "invalid_grant: bad code".
    if (m.containsKey("error")) throw new ElvoVoException(code, m.get("error") + (m.containsKey("error_description") ? ": " + m.get("error_description") : ""));
  }

  private String query(String[] kv, String... more) {
    StringBuilder sb = new StringBuilder();
    // Appends kv, then more, then sent, so a name present in two of them is written twice. Names
    // go in as given, and only values are URL-encoded.
    for (String[] a : new String[][] { kv, more, sent }) {
      for (int i = 0; i < a.length; i += 2) {
        // A pair with an empty value adds nothing, so ("scope","") is skipped, and & is written
        // only between pairs.
        if (!a[i + 1].isEmpty()) sb.append(sb.length() > 0 ? "&" : "").append(a[i]).append('=').append(URLEncoder.encode(a[i + 1], UTF_8));
      }
    }
    return sb.toString();
  }

  private static String random(int n) {
    byte[] b = new byte[n];
    new SecureRandom().nextBytes(b);
    // n random bytes become ceil(4n/3) URL-safe characters, so 16 bytes give 22 and 32 give 43.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
  }
}

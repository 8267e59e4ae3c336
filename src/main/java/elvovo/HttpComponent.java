/*
 * Builds HTTP/1.1 requests for its subclasses and reads the answers. One socket stays open between
 * calls as long as the scheme, authority, proxy, firewall, local host and certificate are the
 * same. request() assembles the header block from the component's fields, opens or reuses the
 * connection through open(), and passes the bytes to exchange(). exchange() reads the status,
 * headers and body, whether chunked, length-delimited or read until close, and stores cookies
 * through setCookie(). Back in request(), a Digest challenge is answered once, redirects are
 * followed when allowed, and the body is stored. statusCode, statusLine, parsedHeaders and
 * transferredHeaders describe only the last answer read.
 */
package elvovo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The HTTP/1.1 engine of the four HTTP components: the request from their properties,
 * authentication, proxy, cookies, redirects, and the answer with its events.
 */
abstract class HttpComponent extends NetComponent {
  /**
   * These are the values of authScheme. authorization() handles these five and fails with code 244
   * for any other value.
   */
  static final int authBasic = 0, authDigest = 1, authProprietary = 2, authNone = 3, authOAuth = 6;
  /**
   * These are the values of followRedirects. frSameScheme follows only when the new URL begins
   * with the current scheme and a colon, so a move from http to https is refused.
   */
  static final int frNever = 0, frAlways = 1, frSameScheme = 2;
  /**
   * Sent unchanged for authProprietary, and for authBasic when user is empty. For authOAuth it is
   * sent with "Bearer " put in front when that prefix is missing.
   */
  String authorization = "";
  int authScheme = authBasic;
  int followRedirects = frNever;
  /**
   * When the proxy has a non-empty server, plain http requests go to it with the absolute URL as
   * target. https requests reach the server through a tunnel opened by the proxy.
   */
  Proxy proxy;
  String otherHeaders = "";
  /**
   * Grows from the Set-Cookie headers of every answer. There is one entry per name, domain and
   * path, and a newer cookie replaces the older one.
   */
  final List<HTTPCookie> cookies = new ArrayList<HTTPCookie>();
  /**
   * Holds the headers of the last answer only. It is cleared before each status line, so the
   * headers of a 1xx interim answer are dropped.
   */
  final List<Header> parsedHeaders = new ArrayList<Header>();
  String statusLine = "";
  String accept = "";
  String contentType = "";
  String from = "";
  String HTTPMethod = "";
  String ifModifiedSince = "";
  String postData = "";
  String referer = "";
  /**
   * When non-empty, the body is written to this file and transferredData is left empty.
   */
  String localFile = "";
  String transferredData = "";
  /**
   * Zero or less keeps the whole body in transferredData. A positive value keeps only that many
   * leading bytes.
   */
  int transferredDataLimit = 0;
  String transferredHeaders = "";
  /**
   * Adds Accept-Encoding: gzip to requests. exchange() unzips any answer with a gzip
   * Content-Encoding whether this flag is set or not.
   */
  boolean allowHTTPCompression;
  int statusCode;
  private Socket socket;
  private InputStream in;
  /**
   * The key the kept socket was opened for. request() compares it with the new key to decide
   * whether the socket can be reused.
   */
  private String socketKey;

  public List<HTTPCookie> getCookies() { return cookies; }

  public String getOtherHeaders() { return otherHeaders; }

  public void setOtherHeaders(String otherHeaders) { this.otherHeaders = otherHeaders; }

  public List<Header> getParsedHeaders() { return parsedHeaders; }

  public Proxy getProxy() { return proxy; }

  public void setProxy(Proxy proxy) { this.proxy = proxy; }

  boolean connected() { return socket != null; }

  /**
   * Closes the kept socket, ignoring errors from close, and fires Disconnected. It does nothing
   * when no socket is open, so a second call is harmless.
   */
  void disconnect() {
    if (socket == null) return;
    try {
      socket.close();
    } catch (IOException e) { }
    socket = null;
    fire("Disconnected", "statusCode", 0, "description", "OK");
  }

  /**
   * Sends a request and returns the body of the answer, also kept in transferredData (up to
   * transferredDataLimit) or written to localFile when one is set. A 4xx or 5xx answer fails with
   * its status line. headers are extra request header lines; empty ones are left out.
   */
  byte[] request(String method, String url, byte[] body, String type, String... headers) throws Exception {
    // Holds the Digest challenge from a 401. It is kept across passes so the retry carries
    // credentials, and it is reset on each redirect.
    String challenge = null;
    // Each pass sends one request. continue starts a new pass after a Digest challenge or after a
    // followed redirect, and only redirects add to the count.
    for (int redirects = 0; ; ) {
      URI uri = new URI(url);
      boolean tls = "https".equalsIgnoreCase(uri.getScheme());
      int port = uri.getPort() < 0 ? (tls ? 443 : 80) : uri.getPort();
      boolean viaProxy = proxy != null && proxy.getServer() != null && !proxy.getServer().isEmpty();
      String path = (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath()) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
      StringBuilder req = new StringBuilder(method + " " + (viaProxy && !tls ? uri.getScheme() + "://" + uri.getRawAuthority() + path : path) + " HTTP/1.1\r\n");
      req.append("Host: ").append(uri.getRawAuthority()).append("\r\n");
      // Proxy credentials go into the request only for plain http. For https they are handed to
      // the tunnel in open().
      if (viaProxy && !tls && proxy.getUser() != null && !proxy.getUser().isEmpty()) header(req, "Proxy-Authorization", basic(proxy.getUser(), proxy.getPassword()));
      // The helper skips null and empty values, so a scheme that yields null adds no Authorization
      // line.
      header(req, "Authorization", authorization(method, path, challenge));
      header(req, "Accept", accept);
      header(req, "From", from);
      header(req, "Referer", referer);
      header(req, "If-Modified-Since", ifModifiedSince);
      if (allowHTTPCompression) header(req, "Accept-Encoding", "gzip");
      header(req, "Cookie", cookieHeader(uri));
      // The caller's extra lines come before otherHeaders. otherHeaders may hold several lines
      // split by LF or CRLF.
      for (String h : headers) if (!h.isEmpty()) req.append(h).append("\r\n");
      for (String h : otherHeaders.split("\r?\n")) if (!h.isEmpty()) req.append(h).append("\r\n");
      // Content-Type falls back to contentType when the caller gives none. Both headers appear
      // only when there is a body, and an empty body sends Content-Length: 0.
      if (body != null) {
        header(req, "Content-Type", type != null ? type : contentType);
        header(req, "Content-Length", String.valueOf(body.length));
      }
      byte[] head = req.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
      // The key names everything the connection depends on: scheme and authority, proxy, firewall,
      // local host and the certificate object's identity. Any change in these opens a new socket.
      String key = uri.getScheme() + "://" + uri.getRawAuthority() + (viaProxy ? " via " + proxy.getServer() + ":" + proxy.getPort() : "")
          + (firewall == null ? "" : " through " + firewall.getHost() + ":" + firewall.getPort()) + " from " + localHost + " with " + System.identityHashCode(SSLCert);
      byte[] answer = null;
      // retry is true only on the first pass, and only when an already open socket is reused. One
      // I/O failure on that kept socket then leads to one more try on a fresh socket. Timeouts and
      // other failures are thrown.
      for (boolean retry = socket != null && key.equals(socketKey); answer == null; retry = false) {
        try {
          if (socket == null || !key.equals(socketKey)) open(key, tls, uri.getHost(), port, viaProxy);
          answer = exchange(method, head, body, uri.getHost());
        } catch (Exception e) {
          // Dropping the socket here makes the next pass open a new one.
          disconnect();
          if (!retry || !(e instanceof IOException) || e instanceof SocketTimeoutException) throw e;
        }
      }
      String location = header("Location");
      String auth = null;
      // When several Digest WWW-Authenticate headers arrive, the last one wins.
      for (Header h : parsedHeaders) if (h.getField().equalsIgnoreCase("WWW-Authenticate") && h.getValue().startsWith("Digest")) auth = h.getValue();
      // Only the first 401 is retried with Digest. If a challenge is already held, the credentials
      // failed, and the 401 falls through to the error.
      if (statusCode == 401 && authScheme == authDigest && challenge == null && auth != null) {
        challenge = auth;
        continue;
      }
      // redirects++ < 20 allows 20 follows. After that, a further 3xx answer is returned like any
      // other.
      if (statusCode >= 300 && statusCode < 400 && location != null && redirects++ < 20) {
        String next = uri.resolve(location).toString();
        boolean follow = followRedirects == frAlways || followRedirects == frSameScheme && next.regionMatches(true, 0, uri.getScheme() + ":", 0, uri.getScheme().length() + 1);
        Object event = fire("Redirect", "location", next, "accept", follow);
        // With no event object the policy alone decides. Otherwise accepted() on the listener's
        // answer decides.
        if (event == null ? follow : accepted(event)) {
          // A 303 always switches to GET without a body, and so does a 300 to 302 answer to a
          // POST. A 307 or 308 repeats the method and body.
          if (statusCode == 303 || statusCode < 303 && method.equals("POST")) {
            method = "GET";
            body = null;
          }
          url = next;
          // Credentials from a challenge are not carried over to the new location.
          challenge = null;
          continue;
        }
      }
      // The body is stored before the status check, so an error answer's body is still available.
      if (!localFile.isEmpty()) {
        Files.write(Paths.get(localFile), answer);
        transferredData = "";
      } else {
        int n = transferredDataLimit > 0 ? Math.min(answer.length, transferredDataLimit) : answer.length;
        transferredData = new String(answer, 0, n, StandardCharsets.UTF_8);
      }
      // Only status 400 and above fails, using the status code as the error code. An unfollowed
      // 3xx is returned normally.
      if (statusCode >= 400) throw new ElvoVoException(statusCode, statusLine);
      return answer;
    }
  }

  private static void header(StringBuilder req, String name, String value) {
    if (value != null && !value.isEmpty()) req.append(name).append(": ").append(value).append("\r\n");
  }

  /**
   * The value of a header of the last answer, or null.
   */
  String header(String name) {
    // The first match wins and case is ignored, so with two Set-Cookie lines only the first value
    // is returned.
    for (Header h : parsedHeaders) if (h.getField().equalsIgnoreCase(name)) return h.getValue();
    return null;
  }

  /**
   * Closes any old connection first. Through a proxy, the TCP link goes to the proxy, and for
   * https a tunnel to host:port is built before TLS starts on that socket. On failure the new
   * socket is closed, and socket and socketKey are set only on success.
   */
  private void open(String key, boolean tls, String host, int port, boolean viaProxy) throws Exception {
    disconnect();
    Socket s = viaProxy ? connect(proxy.getServer(), proxy.getPort()) : connect(host, port);
    try {
      if (viaProxy && tls) tunnel(s, host, port, proxy.getUser(), proxy.getPassword());
      if (tls) s = startTLS(s, host, port);
    } catch (Exception e) {
      s.close();
      throw e;
    }
    socket = s;
    socketKey = key;
    in = new BufferedInputStream(s.getInputStream());
  }

  /**
   * Writes the header block and body, reads status lines until one is not 1xx, then reads the body
   * in the framing its headers give.
   */
  private byte[] exchange(String method, byte[] head, byte[] body, String host) throws IOException {
    // timeout is in seconds. A value of zero means no limit for Socket.setSoTimeout.
    socket.setSoTimeout(timeout * 1000);
    socket.getOutputStream().write(head);
    if (body != null) socket.getOutputStream().write(body);
    socket.getOutputStream().flush();
    String version;
    do {
      statusLine = readLine(in);
      // Splits into version, code and reason, keeping the reason whole with its spaces. HTTP/1.1
      // 404 Not Found gives code 404 and description Not Found.
      String[] status = statusLine.split(" ", 3);
      version = status[0];
      statusCode = Integer.parseInt(status[1]);
      // HTTPVersion is the text after the slash, for example 1.1.
      fire("Status", "HTTPVersion", version.substring(version.indexOf('/') + 1), "statusCode", statusCode, "description", status.length > 2 ? status[2] : "");
      parsedHeaders.clear();
      StringBuilder raw = new StringBuilder();
      // Headers end at the first empty line. Each header is split at its first colon, so a value
      // may itself contain colons.
      for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
        raw.append(line).append("\r\n");
        int colon = line.indexOf(':');
        String field = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
        parsedHeaders.add(new Header(field, value));
        fire("Header", "field", field, "value", value);
        // host is the request host. It becomes the cookie's domain when Set-Cookie names none.
        if (field.equalsIgnoreCase("Set-Cookie")) setCookie(value, host);
      }
      transferredHeaders = raw.toString();
    } while (statusCode / 100 == 1);
    String length = header("Content-Length");
    boolean chunked = "chunked".equalsIgnoreCase(header("Transfer-Encoding"));
    // These answers carry no body, whatever their headers say.
    boolean none = method.equals("HEAD") || statusCode == 204 || statusCode == 304;
    ByteArrayOutputStream answer = new ByteArrayOutputStream();
    fire("StartTransfer", "direction", 1);
    if (chunked && !none) {
      // Chunk sizes are hex with optional extensions after ';', so 1a;x=y gives 26. The loop ends
      // at the zero-size chunk.
      for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
        transfer(answer, size, -1, false);
        // Consumes the CRLF that ends each chunk's data.
        readLine(in);
      }
      // Skips any trailer headers up to the empty line that ends the message.
      while (!readLine(in).isEmpty()) { }
    } else if (length != null && !none) {
      transfer(answer, Long.parseLong(length), Long.parseLong(length), false);
    } else if (!none) {
      // With neither a length nor chunking, the body runs until the server closes the connection.
      transfer(answer, Long.MAX_VALUE, -1, true);
    }
    fire("EndTransfer", "direction", 1);
    // The socket is dropped when the body was read until close, when the server sent Connection:
    // close, or for HTTP/1.0. Otherwise it stays open for the next request.
    if (length == null && !chunked && !none || "close".equalsIgnoreCase(header("Connection")) || version.equals("HTTP/1.0")) disconnect();
    byte[] bytes = answer.toByteArray();
    // Unzipping happens after framing, so Content-Length and the Transfer events count compressed
    // bytes.
    return "gzip".equalsIgnoreCase(header("Content-Encoding")) ? new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes() : bytes;
  }

  /**
   * Reads up to n bytes in blocks of at most 8192. total is the expected size, or -1 when unknown,
   * and is used for percentDone: with total 20000, 8192 bytes read gives 40. untilClosed makes end
   * of stream a normal end instead of an error.
   */
  private void transfer(ByteArrayOutputStream answer, long n, long total, boolean untilClosed) throws IOException {
    byte[] buf = new byte[8192];
    while (n > 0) {
      int r = in.read(buf, 0, (int)Math.min(buf.length, n));
      if (r < 0) {
        if (untilClosed) return;
        throw new IOException("The connection was closed before the whole answer arrived");
      }
      answer.write(buf, 0, r);
      n -= r;
      fire("Transfer", "direction", 1, "bytesTransferred", (long)answer.size(), "percentDone", total > 0 ? (int)(answer.size() * 100 / total) : -1,
          "text", java.util.Arrays.copyOf(buf, r));
    }
  }

  private void setCookie(String value, String host) {
    // Splits at ';'. The first part is name=value and the rest are attributes with lowercased
    // names; a bare flag such as Secure maps to an empty string.
    String[] parts = value.split(";");
    int eq = parts[0].indexOf('=');
    Map<String, String> attrs = new HashMap<String, String>();
    for (int i = 1; i < parts.length; i++) {
      String[] kv = parts[i].trim().split("=", 2);
      attrs.put(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
    }
    // A Domain attribute is stored with exactly one leading dot, so Domain=example.com becomes
    // .example.com. Without one, the cookie is tied to the exact request host. Path defaults to /.
    HTTPCookie c = new HTTPCookie(parts[0].substring(0, eq).trim(), parts[0].substring(eq + 1).trim(), attrs.getOrDefault("expires", ""),
        attrs.containsKey("domain") ? "." + attrs.get("domain").replaceFirst("^\\.", "") : host, attrs.getOrDefault("path", "/"), attrs.containsKey("secure"));
    // A cookie with the same name, domain and path replaces the old one.
    cookies.removeIf(o -> o.getName().equals(c.getName()) && o.getDomain().equals(c.getDomain()) && o.getPath().equals(c.getPath()));
    cookies.add(c);
    fire("SetCookie", "name", c.getName(), "value", c.getValue(), "expires", c.getExpires(), "domain", c.getDomain(), "path", c.getPath(), "secure", c.isSecure());
  }

  private String cookieHeader(URI uri) {
    StringBuilder sb = new StringBuilder();
    for (HTTPCookie c : cookies) {
      String domain = c.getDomain();
      if ((domain.startsWith(".") ? ("." + uri.getHost()).endsWith(domain) : uri.getHost().equalsIgnoreCase(domain)) && (uri.getRawPath() == null ? "/" : uri.getRawPath() + "/").startsWith(c.getPath())
          && (!c.isSecure() || "https".equalsIgnoreCase(uri.getScheme()))) {
        sb.append(sb.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
      }
    }
    return sb.toString();
  }

  /**
   * Chooses the Authorization value by authScheme. Digest yields nothing until a challenge has
   * been read, so the first request goes out without credentials.
   */
  private String authorization(String method, String path, String challenge) throws Exception {
    switch (authScheme) {
      case authBasic: return user.isEmpty() ? authorization : basic(user, password);
      case authDigest: return challenge == null ? null : digest(method, path, challenge);
      case authProprietary: return authorization;
      case authNone: return null;
      case authOAuth: return authorization.isEmpty() || authorization.startsWith("Bearer ") ? authorization : "Bearer " + authorization;
      default: throw new ElvoVoException(244, "NTLM and Negotiate are Windows sign-in services that this library does not provide");
    }
  }

  /**
   * Reads the challenge's quoted or bare key=value pairs, lowercasing the keys. It then computes
   * MD5(MD5(user:realm:password):nonce:[nc:cnonce:auth:]MD5(method:path)). When qop is offered, it
   * sends qop=auth with count 00000001 and a fresh random 8-byte cnonce. opaque is echoed back.
   */
  private String digest(String method, String path, String challenge) throws Exception {
    Map<String, String> p = new HashMap<String, String>();
    Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(challenge);
    while (m.find()) p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
    byte[] random = new byte[8];
    new SecureRandom().nextBytes(random);
    String cnonce = HexFormat.of().formatHex(random), qop = p.containsKey("qop") ? "00000001:" + cnonce + ":auth:" : "";
    String response = md5(md5(user + ":" + p.get("realm") + ":" + password) + ":" + p.get("nonce") + ":" + qop + md5(method + ":" + path));
    return "Digest username=\"" + user + "\", realm=\"" + p.get("realm") + "\", nonce=\"" + p.get("nonce") + "\", uri=\"" + path + "\", response=\"" + response + "\""
        + (qop.isEmpty() ? "" : ", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\"") + (p.containsKey("opaque") ? ", opaque=\"" + p.get("opaque") + "\"" : "");
  }

  /**
   * Returns the lowercase hex MD5 of the string's UTF-8 bytes.
   */
  static String md5(String s) throws Exception {
    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
  }
}

/*
 * Base for the components. It keeps listeners and delivers events to them by reflection, wraps
 * each operation so that a failure fires Error and becomes an ElvoVoException, and opens sockets
 * either directly or through an HTTP CONNECT tunnel, SOCKS4 or SOCKS5, with startTLS as an
 * optional next step. connect clears SSLServerCert, and startTLS fills it during the handshake;
 * when the default trust rejects a certificate, startTLS asks listeners through the accept field
 * of SSLServerAuthentication. readLine and readFully consume only the bytes that a protocol step
 * needs.
 */
package elvovo;

import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * What all five components share: the listeners and their events, the licence texts, and the
 * connection part (firewall, local host, timeout, TLS with the server certificate's checks).
 */
abstract class NetComponent {
  /**
   * Copy-on-write, so a listener may add or remove listeners during fire; each fire iterates a
   * snapshot.
   */
  private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
  private String about = "";
  private String runtimeLicense = "";
  Firewall firewall;
  String localHost = "";
  /**
   * In seconds; connect multiplies it by 1000 for both the connect timeout and the read timeout,
   * and 0 means wait without limit.
   */
  int timeout = 60;
  /**
   * A server certificate whose encoding is byte-identical to this one is accepted with no other
   * check, including the host name check.
   */
  Certificate SSLAcceptServerCert;
  Certificate SSLCert;
  /**
   * Written only by the trust check in startTLS and cleared by connect; there is no setter.
   */
  Certificate SSLServerCert;
  String user = "";
  String password = "";
  /**
   * False only while run is executing an operation.
   */
  boolean idle = true;

  public String getAbout() { return about; }

  public void setAbout(String about) { this.about = about; }

  public String getRuntimeLicense() { return runtimeLicense; }

  public void setRuntimeLicense(String runtimeLicense) { this.runtimeLicense = runtimeLicense; }

  public Firewall getFirewall() { return firewall; }

  public void setFirewall(Firewall firewall) { this.firewall = firewall; }

  public String getLocalHost() { return localHost; }

  public void setLocalHost(String localHost) { this.localHost = localHost; }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) { this.timeout = timeout; }

  public Certificate getSSLAcceptServerCert() { return SSLAcceptServerCert; }

  public void setSSLAcceptServerCert(Certificate SSLAcceptServerCert) { this.SSLAcceptServerCert = SSLAcceptServerCert; }

  public Certificate getSSLCert() { return SSLCert; }

  public void setSSLCert(Certificate SSLCert) { this.SSLCert = SSLCert; }

  public Certificate getSSLServerCert() { return SSLServerCert; }

  public boolean isIdle() { return idle; }

  void addListener(EventListener l) { listeners.add(l); }

  void removeListener(EventListener l) { listeners.remove(l); }

  /**
   * Fires the event of the given name (Header fires this component's HeaderEvent) with the given
   * field values to every listener, and returns it; returns null when this component has no such
   * event.
   */
  Object fire(String name, Object... fieldValues) {
    // The event and listener classes are found by name from the runtime subclass. Example: a Jsons
    // firing "Header" builds elvovo.JsonsHeaderEvent and calls JsonsEventListener.header.
    String prefix = "elvovo." + getClass().getSimpleName();
    Class<?> type;
    try {
      type = Class.forName(prefix + name + "Event");
    } catch (ClassNotFoundException e) {
      // A missing event class means this component has no such event, so nothing fires and the
      // caller gets null.
      return null;
    }
    try {
      // The event's package-private (Object) constructor is reachable because this class is in the
      // same package.
      Object event = type.getDeclaredConstructor(Object.class).newInstance(this);
      for (int i = 0; i < fieldValues.length; i += 2) {
        // fieldValues alternates field name and value, and Field.set unboxes wrappers. Example:
        // "errorCode", 301 sets the int field to 301.
        type.getField((String)fieldValues[i]).set(event, fieldValues[i + 1]);
      }
      // decapitalize lowers only a single leading capital: "Error" becomes "error", while
      // "SSLStatus" stays "SSLStatus".
      Method m = Class.forName(prefix + "EventListener").getMethod(Introspector.decapitalize(name), type);
      for (EventListener l : listeners) {
        // Every listener gets the same event object in registration order, so a later listener
        // sees any field, such as accept, that an earlier one changed.
        m.invoke(l, event);
      }
      return event;
    } catch (InvocationTargetException e) {
      // An unchecked exception thrown by a listener propagates as itself; a checked one is
      // wrapped.
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new IllegalStateException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  static boolean accepted(Object event) {
    try {
      // True only when an event exists and its public accept field is true. A null event, which
      // means the component has no such event, counts as not accepted.
      return event != null && event.getClass().getField("accept").getBoolean(event);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  interface Operation {
    void run() throws Exception;
  }

  /**
   * Runs one operation of the component: not idle meanwhile; a failure fires the Error event and
   * is thrown as ElvoVoException.
   */
  void run(Operation op) throws ElvoVoException {
    // idle goes back to true in the finally block, whether the operation succeeds or fails.
    idle = false;
    try {
      op.run();
    } catch (Exception e) {
      ElvoVoException ex = e instanceof ElvoVoException ? (ElvoVoException)e
          : new ElvoVoException(e instanceof IOException ? 301 : 300, String.valueOf(e.getMessage()));
      // Error fires before the rethrow, so listeners see the failure first. A runtime exception
      // thrown by a listener here replaces ex.
      fire("Error", "errorCode", ex.getCode(), "description", ex.getMessage());
      throw ex;
    } finally {
      idle = true;
    }
  }

  /**
   * Opens a TCP connection to host:port, through the firewall when one is set.
   */
  Socket connect(String host, int port) throws IOException, ElvoVoException {
    // Cleared so that a certificate from an earlier connection is not reported for this one.
    SSLServerCert = null;
    Socket s = new Socket();
    // Set before connecting, so reads during proxy and TLS handshakes also time out.
    s.setSoTimeout(timeout * 1000);
    // Binds the chosen local address with port 0, which lets the system pick the port.
    if (localHost != null && !localHost.isEmpty()) s.bind(new InetSocketAddress(localHost, 0));
    Firewall fw = firewall;
    int type = fw == null ? Firewall.fwNone : fw.getFirewallType();
    // When a firewall is used, the description names the firewall; otherwise it names the target.
    fire("ConnectionStatus", "connectionEvent", "Connecting", "description", type == Firewall.fwNone ? host + ":" + port : "firewall " + fw.getHost() + ":" + fw.getPort());
    try {
      if (type == Firewall.fwNone) {
        s.connect(new InetSocketAddress(host, port), timeout * 1000);
      } else {
        s.connect(new InetSocketAddress(fw.getHost(), fw.getPort()), timeout * 1000);
        // Any firewall type other than none, tunnel or SOCKS4 is handled as SOCKS5.
        if (type == Firewall.fwTunnel) tunnel(s, host, port, fw.getUser(), fw.getPassword());
        else if (type == Firewall.fwSOCKS4) socks4(s, host, port, fw.getUser());
        else socks5(s, host, port, fw.getUser(), fw.getPassword());
      }
    } catch (IOException | ElvoVoException e) {
      // Closes the socket before rethrowing, so a failed proxy handshake leaves no open
      // connection.
      s.close();
      throw e;
    }
    // These events fire only after any proxy handshake has succeeded.
    fire("ConnectionStatus", "connectionEvent", "Connected", "description", host + ":" + port);
    fire("Connected", "statusCode", 0, "description", "OK");
    return s;
  }

  static void tunnel(Socket s, String host, int port, String user, String password) throws IOException, ElvoVoException {
    // The Proxy-Authorization header is sent only when a user is set.
    String auth = user == null || user.isEmpty() ? "" : "Proxy-Authorization: " + basic(user, password) + "\r\n";
    s.getOutputStream().write(("CONNECT " + host + ":" + port + " HTTP/1.1\r\nHost: " + host + ":" + port + "\r\n" + auth + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    String status = readLine(s.getInputStream());
    // Reads and discards the proxy's headers up to the blank line, so the stream is left at the
    // first tunnelled byte.
    while (!readLine(s.getInputStream()).isEmpty()) { }
    // Only a 2xx status is accepted, for example "HTTP/1.1 200 Connection established"; a 407
    // fails with the status line in the message.
    if (!status.matches("HTTP/\\S+ 2\\d\\d.*")) throw new ElvoVoException(273, "The tunnel was refused: " + status);
  }

  private static void socks4(Socket s, String host, int port, String user) throws IOException, ElvoVoException {
    ByteArrayOutputStream req = new ByteArrayOutputStream();
    req.write(new byte[] { 4, 1, (byte)(port >> 8), (byte)port, 0, 0, 0, 1 });
    req.write(((user == null ? "" : user) + "\0" + host + "\0").getBytes(StandardCharsets.ISO_8859_1));
    s.getOutputStream().write(req.toByteArray());
    byte[] reply = readFully(s.getInputStream(), 8);
    // Reply code 90 means the request was granted. Any other code is reported as an unsigned
    // value.
    if (reply[1] != 90) throw new ElvoVoException(274, "The SOCKS4 server refused the connection: " + (reply[1] & 255));
  }

  private static void socks5(Socket s, String host, int port, String user, String password) throws IOException, ElvoVoException {
    OutputStream out = s.getOutputStream();
    InputStream in = s.getInputStream();
    boolean auth = user != null && !user.isEmpty();
    // Always offers method 0 (no authentication), and also method 2 (user name and password) when
    // a user is set.
    out.write(auth ? new byte[] { 5, 2, 0, 2 } : new byte[] { 5, 1, 0 });
    byte method = readFully(in, 2)[1];
    // When the server picks method 2, sends the version-1 sub-negotiation with one-byte length
    // prefixes; the second reply byte must be 0.
    if (method == 2 && auth) {
      byte[] u = user.getBytes(StandardCharsets.UTF_8);
      byte[] p = password.getBytes(StandardCharsets.UTF_8);
      ByteArrayOutputStream req = new ByteArrayOutputStream();
      req.write(1);
      req.write(u.length);
      req.write(u);
      req.write(p.length);
      req.write(p);
      out.write(req.toByteArray());
      if (readFully(in, 2)[1] != 0) throw new ElvoVoException(274, "The SOCKS5 server refused the user " + user);
    } else if (method != 0) {
      throw new ElvoVoException(274, "The SOCKS5 server accepts no offered authentication method");
    }
    byte[] h = host.getBytes(StandardCharsets.ISO_8859_1);
    ByteArrayOutputStream req = new ByteArrayOutputStream();
    // Connect command with address type 3 (domain name), so the proxy resolves the host.
    req.write(new byte[] { 5, 1, 0, 3, (byte)h.length });
    req.write(h);
    req.write(new byte[] { (byte)(port >> 8), (byte)port });
    out.write(req.toByteArray());
    byte[] reply = readFully(in, 4);
    if (reply[1] != 0) throw new ElvoVoException(274, "The SOCKS5 server refused the connection: " + reply[1]);
    // Drains the bound address and port so the next read starts at tunnelled data: 4 bytes for
    // IPv4 (type 1), 16 for IPv6 (type 4), otherwise a length byte and the name, and then 2 port
    // bytes.
    readFully(in, (reply[3] == 1 ? 4 : reply[3] == 4 ? 16 : readFully(in, 1)[0] & 255) + 2);
  }

  /**
   * Starts TLS on a connected socket. The server's certificate is accepted when it equals
   * SSLAcceptServerCert, when the default trust accepts it, or when an SSLServerAuthentication
   * listener sets accept.
   */
  SSLSocket startTLS(Socket s, String host, int port) throws Exception {
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the JVM's default trust store.
    tmf.init((KeyStore)null);
    X509ExtendedTrustManager trust = (X509ExtendedTrustManager)tmf.getTrustManagers()[0];
    KeyManagerFactory kmf = null;
    // A client certificate is presented only when SSLCert names a store file, and the same
    // password opens both the store and the key.
    if (SSLCert != null && SSLCert.storeFile() != null) {
      kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      char[] pw = SSLCert.storePassword().toCharArray();
      kmf.init(KeyStore.getInstance(new File(SSLCert.storeFile()), pw), pw);
    }
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf == null ? null : kmf.getKeyManagers(), new TrustManager[] { new X509ExtendedTrustManager() {
      public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        // Records the leaf certificate before any check, so SSLServerCert is available even when
        // the handshake then fails.
        SSLServerCert = new Certificate(chain[0].getEncoded());
        if (SSLAcceptServerCert != null && Arrays.equals(SSLAcceptServerCert.getEncoded(), SSLServerCert.getEncoded())) return;
        try {
          // Because the socket is passed, the default check also verifies the host name, so a name
          // mismatch also reaches the listener path.
          trust.checkServerTrusted(chain, authType, socket);
        } catch (CertificateException e) {
          // Only a listener that sets accept to true lets the handshake continue; otherwise the
          // original rejection is rethrown.
          if (!accepted(fire("SSLServerAuthentication", "certEncoded", SSLServerCert.getEncoded(), "certSubject", SSLServerCert.getSubject(),
              "certIssuer", SSLServerCert.getIssuer(), "status", e.getMessage(), "accept", false))) throw e;
        }
      }
      // JSSE calls the Socket overload for client SSLSocket connections, so only that overload
      // does any work.
      public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) { throw new UnsupportedOperationException(); }
      public void checkServerTrusted(X509Certificate[] chain, String authType) { throw new UnsupportedOperationException(); }
      public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) { throw new UnsupportedOperationException(); }
      public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) { throw new UnsupportedOperationException(); }
      public void checkClientTrusted(X509Certificate[] chain, String authType) { throw new UnsupportedOperationException(); }
      public X509Certificate[] getAcceptedIssuers() { return trust.getAcceptedIssuers(); }
    } }, null);
    // autoClose is true, so closing the TLS socket also closes the underlying socket.
    SSLSocket ssl = (SSLSocket)context.getSocketFactory().createSocket(s, host, port, true);
    SSLParameters params = ssl.getSSLParameters();
    params.setEndpointIdentificationAlgorithm("HTTPS");
    ssl.setSSLParameters(params);
    fire("SSLStatus", "message", "Starting the TLS handshake with " + host);
    // Starting the handshake explicitly makes certificate and protocol failures surface here
    // rather than on the first read.
    ssl.startHandshake();
    SSLSession session = ssl.getSession();
    fire("SSLStatus", "message", "Negotiated " + session.getProtocol() + " with " + session.getCipherSuite());
    return ssl;
  }

  static String basic(String user, String password) {
    return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Reads one line ended by LF (a CR before it is dropped), without reading past it.
   */
  static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    // Reads one byte at a time, so nothing past the LF is consumed.
    for (int b = in.read(); b != '\n'; b = in.read()) {
      if (b < 0) {
        // End of stream before any byte throws, but end of stream after partial text returns that
        // partial line.
        if (line.size() == 0) throw new IOException("The connection was closed by the server");
        break;
      }
      line.write(b);
    }
    String s = line.toString(StandardCharsets.UTF_8);
    return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
  }

  static byte[] readFully(InputStream in, int n) throws IOException {
    byte[] b = in.readNBytes(n);
    // readNBytes blocks until it has n bytes or reaches end of stream, so a short result means the
    // connection closed.
    if (b.length < n) throw new IOException("The connection was closed by the server");
    return b;
  }
}

// Test stand-in for a CalDAV server: in-memory calendars, Basic or Digest login, HTTP and client-certificate HTTPS.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CaldavServer {
  static final String C = "urn:ietf:params:xml:ns:caldav", D = "DAV:", XML = "application/xml", CAL = "text/calendar; charset=utf-8";
  static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
  static final char[] PW = "changeit".toCharArray();
  static String auth, home, user, pw, nonce = UUID.randomUUID().toString();
  static Set<String> cols = new HashSet<>(), sessions = new HashSet<>();
  static Map<String, String[]> res = new TreeMap<>();
  static Map<String, Lock> locks = new HashMap<>();
  static int tag;
  record Lock(String token, long until) {}

  public static void main(String[] a) throws Exception {
    Properties p = new Properties();
    try (Reader r = new FileReader(a[0])) { p.load(r); }
    String host = p.getProperty("HOST");
    user = p.getProperty("CALDAV_USER");
    pw = p.getProperty("CALDAV_PASSWORD");
    auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(UTF_8));
    home = "/calendars/" + user;
    File dir = Files.createDirectories(Path.of(p.getProperty("RUN_DIR"))).toFile();
    String san = (host.matches("[\\d.]+|.*:.*") ? "ip:" : "dns:") + host + ",dns:localhost";
    keytool(dir, "caldav-server.p12", "-genkeypair -alias server -dname CN=localhost -ext SAN=" + san);
    keytool(dir, "caldav-server.cer", "-exportcert -alias server -keystore caldav-server.p12");
    keytool(dir, "caldav-client.p12", "-genkeypair -alias client -dname CN=caldav-client");
    keytool(dir, "caldav-client.cer", "-exportcert -alias client -keystore caldav-client.p12");
    keytool(dir, "caldav-trust.p12", "-importcert -noprompt -alias client -file caldav-client.cer");
    var km = KeyManagerFactory.getInstance("PKIX");
    km.init(KeyStore.getInstance(new File(dir, "caldav-server.p12"), PW), PW);
    var tm = TrustManagerFactory.getInstance("PKIX");
    tm.init(KeyStore.getInstance(new File(dir, "caldav-trust.p12"), PW));
    var ctx = SSLContext.getInstance("TLS");
    ctx.init(km.getKeyManagers(), tm.getTrustManagers(), null);
    var https = HttpsServer.create(addr(p, "CALDAVS_PORT"), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(ctx) {
      public void configure(HttpsParameters hp) {
        SSLParameters sp = ctx.getDefaultSSLParameters();
        sp.setNeedClientAuth(true);
        hp.setSSLParameters(sp);
      }
    });
    for (HttpServer s : List.of(HttpServer.create(addr(p, "CALDAV_PORT"), 0), https)) {
      s.createContext("/", CaldavServer::handle);
      s.setExecutor(Executors.newCachedThreadPool());
      s.start();
    }
  }

  static InetSocketAddress addr(Properties p, String port) { return new InetSocketAddress(p.getProperty("HOST"), Integer.parseInt(p.getProperty(port))); }

  static void keytool(File dir, String file, String args) throws Exception {
    String c = "keytool " + args + (file.endsWith(".cer") ? " -file " : " -keystore ") + file + " -storepass changeit"
        + (args.startsWith("-genkeypair") ? " -keyalg RSA -validity 3650" : "");
    if (!new File(dir, file).exists() && new ProcessBuilder(c.split(" ")).directory(dir).inheritIO().start().waitFor() != 0) throw new IOException(c);
  }

  static synchronized void handle(HttpExchange x) throws IOException {
    try { serve(x); } catch (Exception e) { send(x, 400, "text/plain", e.toString()); } finally { x.close(); }
  }

  static void serve(HttpExchange x) throws Exception {
    byte[] in = x.getRequestBody().readAllBytes();
    Headers q = x.getRequestHeaders(), o = x.getResponseHeaders();
    String m = x.getRequestMethod(), p = x.getRequestURI().getPath().replaceAll("/+$", ""), par = p.replaceAll("/[^/]*$", "");
    if (h(q, "Connection").equalsIgnoreCase("close")) o.set("Connection", "close");
    if (p.equals("/.well-known/caldav")) { o.set("Location", home + "/"); send(x, 301); return; }
    boolean ok = false;
    for (String c : h(q, "Cookie").split(";")) ok |= sessions.contains(c.trim());
    if (!ok && (auth.equals(h(q, "Authorization")) || digest(m, x.getRequestURI().toString(), h(q, "Authorization")))) {
      String s = "session=" + UUID.randomUUID();
      sessions.add(s);
      o.set("Set-Cookie", s + "; Path=/");
      ok = true;
    }
    if (!ok) {
      o.add("WWW-Authenticate", "Basic realm=\"caldav\"");
      o.add("WWW-Authenticate", "Digest realm=\"caldav\", qop=\"auth\", nonce=\"" + nonce + "\"");
      send(x, 401);
      return;
    }
    var f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(in.length == 0 || m.equals("PUT") ? "<none/>".getBytes() : in));
    String root = doc.getDocumentElement().getLocalName(), dp = h(q, "Depth");
    String[] r = res.get(p);
    locks.values().removeIf(l -> l.until < System.currentTimeMillis());
    Lock lk = locks.get(p);
    switch (m) {
      case "MKCALENDAR" -> {
        int c = !root.matches("none|mkcalendar") ? 400 : cols.contains(p) || r != null ? 405 : par.equals(home) ? 201 : 409;
        if (c == 201) cols.add(p);
        send(x, c);
      }
      case "PUT" -> {
        String im = h(q, "If-Match");
        if (!cols.contains(par)) send(x, 409);
        else if (lk != null && !(h(q, "If") + h(q, "Lock-Token")).contains(lk.token)) send(x, 423);
        else if (!im.isEmpty() && (r == null || !im.equals("*") && !im.contains(r[1])) || r != null && h(q, "If-None-Match").equals("*")) send(x, 412);
        else {
          String e = "\"" + ++tag + "\"";
          res.put(p, new String[] {new String(in, UTF_8), e});
          o.set("ETag", e);
          send(x, r == null ? 201 : 204);
        }
      }
      case "GET" -> {
        if (r == null) { send(x, 404); return; }
        o.set("ETag", r[1]);
        send(x, 200, CAL, r[0]);
      }
      case "REPORT" -> {
        boolean fbq = root.equals("free-busy-query"), kids = fbq || !dp.matches("0?");
        if (r == null && !cols.contains(p) && !p.equals(home)) { send(x, 404); return; }
        // Only calendar-query and free-busy-query are served, and any other REPORT, such as
        // calendar-multiget, gets 400. RFC 4791 requires a CalDAV server to support
        // calendar-multiget.
        if (!fbq && !root.equals("calendar-query")) { send(x, 400); return; }
        // Only the first time-range, prop-filter and text-match anywhere in the body are read, and
        // only the last comp-filter's name counts. Nested or repeated filters therefore do not
        // combine as they would in the RFC 4791 filter tree.
        Element tr = el(doc, C, "time-range"), pf = el(doc, C, "prop-filter"), tm = el(doc, C, "text-match");
        long s = at(tr, "start", Long.MIN_VALUE), e = at(tr, "end", Long.MAX_VALUE);
        String pn = pf == null ? null : pf.getAttribute("name");
        NodeList cf = doc.getElementsByTagNameNS(C, "comp-filter");
        String comp = cf.getLength() == 0 ? "VCALENDAR" : ((Element) cf.item(cf.getLength() - 1)).getAttribute("name");
        StringBuilder b = new StringBuilder();
        Set<String> busy = new TreeSet<>();
        for (var en : res.entrySet()) {
          String k = en.getKey(), v = en.getValue()[0];
          if (!k.equals(p) && !(kids && (k.replaceAll("/[^/]*$", "").equals(p) || dp.equals("infinity") && k.startsWith(p + "/")))) continue;
          for (List<String> c : comps(v, fbq ? "VEVENT" : comp)) {
            // RRULE, RDATE and EXDATE are ignored, so a recurring component matches only by its
            // first DTSTART span. RFC 4791 instead tests each recurrence instance against the time
            // range.
            long[] t = span(c);
            if (fbq && !c.contains("TRANSP:TRANSPARENT") && overlaps(t, s, e))
              busy.add("FREEBUSY;FBTYPE=BUSY:" + fmt(Math.max(t[0], s)) + "/" + fmt(Math.min(t[1], e)) + "\r\n");
            if (!fbq && (tr == null || overlaps(t, s, e)) && (pn == null || prop(c, pn) != null && (tm == null || value(prop(c, pn)).toLowerCase().contains(tm.getTextContent().trim().toLowerCase())))) {
              b.append("<D:response><D:href>" + k + "</D:href><D:propstat><D:prop><D:getetag>" + en.getValue()[1] + "</D:getetag><C:calendar-data>"
                  + esc(v) + "</C:calendar-data></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
              break;
            }
          }
        }
        if (fbq) send(x, 200, CAL, "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//elvovo//caldav//EN\r\nBEGIN:VFREEBUSY\r\nDTSTAMP:" + fmt(System.currentTimeMillis() / 1000)
            + "\r\nDTSTART:" + fmt(s) + "\r\nDTEND:" + fmt(e) + "\r\n" + String.join("", busy) + "END:VFREEBUSY\r\nEND:VCALENDAR\r\n");
        else send(x, 207, XML, "<D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"" + C + "\">" + b + "</D:multistatus>");
      }
      case "LOCK" -> {
        // Each path holds only one lock whatever its scope, so a second LOCK on a locked path gets
        // 423 even when both requests ask for a shared lock. Under RFC 4918, shared locks can
        // coexist.
        if (lk != null || r == null && !cols.contains(par)) { send(x, lk != null ? 423 : 404); return; }
        String to = h(q, "Timeout").split(",")[0].trim(), token = "opaquelocktoken:" + UUID.randomUUID();
        if (to.isEmpty()) to = "Infinite";
        locks.put(p, new Lock(token, to.startsWith("Second-") ? System.currentTimeMillis() + 1000 * Long.parseLong(to.substring(7)) : Long.MAX_VALUE));
        Element ow = el(doc, D, "owner");
        o.set("Lock-Token", "<" + token + ">");
        // The lock always reports and covers depth 0, even on a collection, whereas RFC 4918
        // treats a LOCK without a Depth header as Depth infinity.
        send(x, r != null ? 200 : 201, XML, "<D:prop xmlns:D=\"DAV:\"><D:lockdiscovery><D:activelock><D:locktype><D:write/></D:locktype><D:lockscope><D:"
            + (el(doc, D, "shared") != null ? "shared" : "exclusive") + "/></D:lockscope><D:depth>0</D:depth><D:owner>" + (ow == null ? "" : esc(ow.getTextContent().trim()))
            + "</D:owner><D:timeout>" + to + "</D:timeout><D:locktoken><D:href>" + token + "</D:href></D:locktoken><D:lockroot><D:href>" + p
            + "</D:href></D:lockroot></D:activelock></D:lockdiscovery></D:prop>");
      }
      case "UNLOCK" -> {
        String t = h(q, "Lock-Token").trim();
        boolean match = lk != null && t.equals("<" + lk.token + ">");
        if (match) locks.remove(p);
        send(x, t.isEmpty() ? 400 : match ? 204 : 409);
      }
      // Every other method, PROPFIND, OPTIONS and DELETE included, gets 405, while a WebDAV-based
      // CalDAV server answers them.
      default -> send(x, 405);
    }
  }

  static boolean digest(String m, String uri, String a) throws Exception {
    Map<String, String> d = new HashMap<>();
    for (Matcher r = Pattern.compile("(\\w+)=\"?([^\",]*)").matcher(a); r.find(); ) d.put(r.group(1), r.group(2));
    return a.startsWith("Digest ") && user.equals(d.get("username")) && nonce.equals(d.get("nonce")) && uri.equals(d.get("uri"))
        && md5(md5(user + ":caldav:" + pw) + ":" + nonce + ":" + d.get("nc") + ":" + d.get("cnonce") + ":auth:" + md5(m + ":" + uri)).equals(d.get("response"));
  }

  static String md5(String s) throws Exception { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))); }

  static String h(Headers q, String n) { return Objects.toString(q.getFirst(n), ""); }

  static Element el(Document d, String ns, String n) { return (Element) d.getElementsByTagNameNS(ns, n).item(0); }

  static long at(Element tr, String n, long d) { return tr == null || tr.getAttribute(n).isEmpty() ? d : time(":" + tr.getAttribute(n)); }

  static List<List<String>> comps(String ical, String name) {
    List<List<String>> all = new ArrayList<>();
    List<String> cur = null;
    for (String l : ical.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
      if (l.equals("BEGIN:" + name)) all.add(cur = new ArrayList<>());
      else if (l.equals("END:" + name)) cur = null;
      else if (cur != null) cur.add(l);
    }
    return all;
  }

  static String prop(List<String> c, String n) {
    for (String l : c) if (l.startsWith(n + ":") || l.startsWith(n + ";")) return l;
    return null;
  }

  static String value(String line) { return line.substring(line.indexOf(':') + 1); }

  static long time(String line) {
    String v = value(line).replace("Z", "");
    String tz = line.replaceAll("^[^:]*TZID=\"?([^;:\"]+).*", "$1");
    ZoneId z = !line.endsWith("Z") && ZoneId.getAvailableZoneIds().contains(tz) ? ZoneId.of(tz) : ZoneOffset.UTC;
    return LocalDateTime.parse(v.length() == 8 ? v + "T000000" : v, F).atZone(z).toEpochSecond();
  }

  static long[] span(List<String> c) {
    String st = prop(c, "DTSTART"), end = prop(c, "DTEND") != null ? prop(c, "DTEND") : prop(c, "DUE"), du = prop(c, "DURATION");
    if (st == null) return null;
    long a = time(st);
    if (end != null) return new long[] {a, time(end)};
    if (du == null) return new long[] {a, value(st).length() == 8 ? a + 86400 : a};
    String d = value(du);
    return new long[] {a, a + (d.contains("W") ? Period.parse(d).getDays() * 86400L : Duration.parse(d).getSeconds())};
  }

  static boolean overlaps(long[] t, long s, long e) { return t != null && t[0] < e && (t[1] > s || t[0] >= s); }

  static String fmt(long t) { return F.format(LocalDateTime.ofEpochSecond(t, 0, ZoneOffset.UTC)) + "Z"; }

  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;"); }

  static void send(HttpExchange x, int code) throws IOException { send(x, code, null, ""); }

  static void send(HttpExchange x, int code, String type, String body) throws IOException {
    byte[] b = body.getBytes(UTF_8);
    if (type != null) x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
    x.getResponseBody().write(b);
  }
}

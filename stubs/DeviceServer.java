// Test stand-in for an OAuth 2.0 device authorization grant server (RFC 8628) and for the implicit
// grant (RFC 6749 4.2) at /implicit/authorize, answering by response_mode query or form_post.
// It prints each access token it issues to its log.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DeviceServer {
  static Map<String, String[]> codes = new HashMap<>();

  public static void main(String[] a) throws Exception {
    Properties p = new Properties();
    try (Reader r = new FileReader(a[0])) { p.load(r); }
    String host = p.getProperty("HOST"), port = p.getProperty("DEVICE_PORT"), verify = "http://" + host + ":" + port + "/device/verify";
    HttpServer s = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(port)), 0);
    s.createContext("/", x -> {
      synchronized (codes) {
        Map<String, String> f = new HashMap<>();
        for (String kv : (new String(x.getRequestBody().readAllBytes(), UTF_8) + "&" + x.getRequestURI().getRawQuery()).split("&")) {
          String[] t = kv.split("=", 2);
          if (t.length == 2) f.put(URLDecoder.decode(t[0], UTF_8), URLDecoder.decode(t[1], UTF_8));
        }
        String path = x.getRequestURI().getPath(), type = "application/json", b = "";
        int c = 400;
        // No client_id is read, though RFC 8628 requires one in the device authorization request.
        // The advertised expires_in is never enforced, and slow_down is never sent.
        if (path.equals("/device/authorize")) {
          String dc = UUID.randomUUID().toString(), uc = dc.substring(0, 8).toUpperCase();
          codes.put(dc, new String[] {uc, f.getOrDefault("scope", ""), "pending"});
          c = 200;
          b = "{\"device_code\":\"" + dc + "\",\"user_code\":\"" + uc + "\",\"verification_uri\":\"" + verify + "\",\"verification_uri_complete\":\""
              + verify + "?user_code=" + uc + "\",\"expires_in\":600,\"interval\":1}";
        } else if (path.equals("/device/verify")) {
          type = "text/html";
          b = "<html><body>Unknown code.</body></html>";
          for (String[] d : codes.values())
            if (d[0].equals(f.get("user_code")) && d[2].equals("pending")) { d[2] = "approved"; c = 200; b = "<html><body>Approved.</body></html>"; }
        } else if (path.equals("/device/token")) {
          String[] d = codes.get(f.get("device_code"));
          String err = !"urn:ietf:params:oauth:grant-type:device_code".equals(f.get("grant_type")) ? "unsupported_grant_type"
              : d == null || d[2].equals("used") ? "invalid_grant" : d[2].equals("pending") ? "authorization_pending" : null;
          if (err == null) {
            d[2] = "used";
            c = 200;
            b = "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"refresh_token\":\"" + UUID.randomUUID()
                + "\",\"scope\":\"" + d[1] + "\"}";
            System.out.println("issued " + b);
          } else b = "{\"error\":\"" + err + "\"}";
        } else if (path.equals("/implicit/authorize")) {
          String r = f.get("redirect_uri"), t = UUID.randomUUID().toString(), q = "access_token=" + t + "&token_type=Bearer&expires_in=3600&state="
              + URLEncoder.encode(f.getOrDefault("state", ""), UTF_8);
          // A wrong response_type gets a JSON invalid_request here. RFC 6749 instead redirects
          // with unsupported_response_type.
          if (r == null || f.get("client_id") == null || !"token".equals(f.get("response_type"))) b = "{\"error\":\"invalid_request\"}";
          else if ("form_post".equals(f.get("response_mode"))) {
            c = 200;
            type = "text/html";
            b = "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + r + "\">";
            for (String kv : q.split("&")) b += "<input type=\"hidden\" name=\"" + kv.split("=")[0] + "\" value=\"" + URLDecoder.decode(kv.split("=", 2)[1], UTF_8) + "\"/>";
            b += "</form></body></html>";
          } else {
            // The token parameters go in the redirect's query string, whereas RFC 6749 4.2.2
            // returns them in the URI fragment.
            c = 302;
            x.getResponseHeaders().set("Location", r + (r.contains("?") ? "&" : "?") + q);
          }
          if (c < 400) System.out.println("issued " + t);
        } else c = 404;
        byte[] o = b.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(c, o.length == 0 ? -1 : o.length);
        x.getResponseBody().write(o);
        x.close();
      }
    });
    s.start();
  }
}

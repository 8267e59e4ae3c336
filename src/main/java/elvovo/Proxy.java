package elvovo;

/**
 * An HTTP proxy: its server, port and credentials. https goes through it with CONNECT.
 */
public class Proxy {
  private String server;
  private int port;
  private String user;
  private String password;

  public Proxy(String server, int port, String user, String password) {
    this.server = server;
    this.port = port;
    this.user = user;
    this.password = password;
  }

  public String getServer() { return server; }
  public int getPort() { return port; }
  public String getUser() { return user; }
  public String getPassword() { return password; }
}

package elvovo;

/**
 * A firewall to connect through: its type (fwNone, fwTunnel = CONNECT through an HTTP proxy, fwSOCKS4, fwSOCKS5), host, port and credentials.
 */
public class Firewall {
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  private int firewallType;
  private String host;
  private int port;
  private String user;
  private String password;

  public Firewall(int firewallType, String host, int port, String user, String password) {
    this.firewallType = firewallType;
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
  }

  public int getFirewallType() { return firewallType; }
  public String getHost() { return host; }
  public int getPort() { return port; }
  public String getUser() { return user; }
  public String getPassword() { return password; }
}

/*
 * Listener interface declaring fourteen callbacks, one for each Odatas event class from
 * OdatasConnectedEvent to OdatasTransferEvent. An implementer must define all of them, because
 * none has a default body. Each callback receives an event whose data sits in public fields.
 */
package elvovo;

public interface OdatasEventListener extends java.util.EventListener {
  public void connected(OdatasConnectedEvent e);

  public void disconnected(OdatasDisconnectedEvent e);

  public void endTransfer(OdatasEndTransferEvent e);

  public void entity(OdatasEntityEvent e);

  public void entry(OdatasEntryEvent e);

  public void error(OdatasErrorEvent e);

  public void header(OdatasHeaderEvent e);

  public void property(OdatasPropertyEvent e);

  public void setCookie(OdatasSetCookieEvent e);

  public void SSLServerAuthentication(OdatasSSLServerAuthenticationEvent e);

  public void SSLStatus(OdatasSSLStatusEvent e);

  public void startTransfer(OdatasStartTransferEvent e);

  public void status(OdatasStatusEvent e);

  public void transfer(OdatasTransferEvent e);

}

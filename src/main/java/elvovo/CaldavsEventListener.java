/*
 * Callback contract through which a Caldavs consumer receives the event objects defined in this
 * package. Each method takes its own event class, which carries its data in public fields.
 * Implementers must supply all fifteen methods, leaving unwanted ones empty, because an interface
 * of this kind has no default bodies.
 */
package elvovo;

import java.util.EventListener;

public abstract interface CaldavsEventListener extends EventListener {

  public abstract void connected(CaldavsConnectedEvent e);

  public abstract void connectionStatus(CaldavsConnectionStatusEvent e);

  public abstract void disconnected(CaldavsDisconnectedEvent e);

  public abstract void endTransfer(CaldavsEndTransferEvent e);

  public abstract void error(CaldavsErrorEvent e);

  public abstract void eventDetails(CaldavsEventDetailsEvent e);

  public abstract void freeBusy(CaldavsFreeBusyEvent e);

  public abstract void header(CaldavsHeaderEvent e);

  public abstract void redirect(CaldavsRedirectEvent e);

  public abstract void setCookie(CaldavsSetCookieEvent e);

  public abstract void SSLServerAuthentication(CaldavsSSLServerAuthenticationEvent e);

  public abstract void SSLStatus(CaldavsSSLStatusEvent e);

  public abstract void startTransfer(CaldavsStartTransferEvent e);

  public abstract void status(CaldavsStatusEvent e);

  public abstract void transfer(CaldavsTransferEvent e);

}

/*
 * Declares one callback for each Imaps event, and each callback takes its own event class.
 */
package elvovo;

import java.util.EventListener;

/**
 * Receives every event Imaps reports; each method takes the matching Imaps event class.
 */
public interface ImapsEventListener extends EventListener {
  public void connectionStatus(ImapsConnectionStatusEvent e);

  public void endTransfer(ImapsEndTransferEvent e);

  public void error(ImapsErrorEvent e);

  public void header(ImapsHeaderEvent e);

  public void mailboxACL(ImapsMailboxACLEvent e);

  public void mailboxList(ImapsMailboxListEvent e);

  public void messageInfo(ImapsMessageInfoEvent e);

  public void messagePart(ImapsMessagePartEvent e);

  /**
   * The capitalised names match what Introspector.decapitalize returns, because names whose first
   * two letters are capitals, such as PITrail and SSLStatus, stay unchanged.
   */
  public void PITrail(ImapsPITrailEvent e);

  public void SSLServerAuthentication(ImapsSSLServerAuthenticationEvent e);

  public void SSLStatus(ImapsSSLStatusEvent e);

  public void startTransfer(ImapsStartTransferEvent e);

  public void transfer(ImapsTransferEvent e);

}

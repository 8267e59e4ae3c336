/*
 * Declares the callbacks a Jsons listener must implement, one per event type, each receiving its
 * matching event object. They cover connection, status and SSL notices, headers, cookies,
 * redirects and errors, plus element, character and whitespace callbacks. Every method must be
 * implemented, since none has a default body.
 */
package elvovo;

import java.util.EventListener;

/** <p>The event listener interface for Jsons.</p> 
*/
public interface JsonsEventListener extends EventListener {

  public void characters(JsonsCharactersEvent e);
  public void connected(JsonsConnectedEvent e);
  public void connectionStatus(JsonsConnectionStatusEvent e);
  public void disconnected(JsonsDisconnectedEvent e);
  public void endElement(JsonsEndElementEvent e);
  public void error(JsonsErrorEvent e);
  public void header(JsonsHeaderEvent e);
  public void ignorableWhitespace(JsonsIgnorableWhitespaceEvent e);
  public void redirect(JsonsRedirectEvent e);
  public void setCookie(JsonsSetCookieEvent e);
  public void SSLServerAuthentication(JsonsSSLServerAuthenticationEvent e);
  public void SSLStatus(JsonsSSLStatusEvent e);
  public void startElement(JsonsStartElementEvent e);
  public void status(JsonsStatusEvent e);

}

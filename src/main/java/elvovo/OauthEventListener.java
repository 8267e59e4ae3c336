package elvovo;

import java.util.EventListener;

/**
 * Receives every event Oauth reports. The interface has no default methods, so an implementer must
 * define all fifteen callbacks, even ones it ignores. Extending EventListener marks it as a
 * listener type for bean tooling.
 */
public interface OauthEventListener extends EventListener  {
/**
 * Fired when a connection to the server is established.
 * @param e elvovo.OauthConnectedEvent
 */
void connected(OauthConnectedEvent e);
/**
 * Fired during the lifecycle of a connection to provide additional information about the connection status.
 * @param e elvovo.OauthConnectionStatusEvent
 */
void connectionStatus(OauthConnectionStatusEvent e);
/**
 * Fired when a connection to the server is closed.
 * @param e elvovo.OauthDisconnectedEvent
 */
void disconnected(OauthDisconnectedEvent e);
/**
 * Fired when a response is fully received from the server.
 * @param e elvovo.OauthEndTransferEvent
 */
void endTransfer(OauthEndTransferEvent e);
/**
 * Information about errors during data delivery.
 * @param e elvovo.OauthErrorEvent
 */
void error(OauthErrorEvent e);
/**
 * Fired every time a header line comes in.
 * @param e elvovo.OauthHeaderEvent
 */
void header(OauthHeaderEvent e);
/**
 * This event is fired as a result of a call to LaunchBrowser(). 
 * @param e elvovo.OauthLaunchBrowserEvent
 */
void launchBrowser(OauthLaunchBrowserEvent e);
/**
 * Fired every time a redirect is about to be followed.
 * @param e elvovo.OauthRedirectEvent
 */
void redirect(OauthRedirectEvent e);
/**
 * This event is fired various times during the authorization process to report the return URL.
 * @param e elvovo.OauthReturnURLEvent
 */
void returnURL(OauthReturnURLEvent e);
/**
 * Fired for every cookie set by the server.
 * @param e elvovo.OauthSetCookieEvent
 */
void setCookie(OauthSetCookieEvent e);
/**
 * Fired after the server presents its certificate to the client.
 * @param e elvovo.OauthSSLServerAuthenticationEvent
 */
void SSLServerAuthentication(OauthSSLServerAuthenticationEvent e);
/**
 * Shows the progress of the secure connection.
 * @param e elvovo.OauthSSLStatusEvent
 */
void SSLStatus(OauthSSLStatusEvent e);
/**
 * Fired just before the data response is received from the server.
 * @param e elvovo.OauthStartTransferEvent
 */
void startTransfer(OauthStartTransferEvent e);
/**
 * Shows the progress of the connection.
 * @param e elvovo.OauthStatusEvent
 */
void status(OauthStatusEvent e);
/**
 * Fired while a document transfers (delivers document).
 * @param e elvovo.OauthTransferEvent
 */
void transfer(OauthTransferEvent e);
}

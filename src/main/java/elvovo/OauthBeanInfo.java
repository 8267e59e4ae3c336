/*
 * Describes the Oauth bean to JavaBeans tools such as the Introspector and visual builders.
 * getIcon supplies its palette icons. getPropertyDescriptors builds an explicit list of
 * properties, binding each one by name to accessor methods on beanClass. Each entry gets a short
 * description. Some are hidden or read-only, and some get a custom editor: the About and
 * RuntimeLicense properties, and the two enumerated properties, which use the tag-based editors in
 * this package. Because a BeanInfo is supplied, tools use this list instead of reflecting over
 * Oauth.
 */
package elvovo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OauthBeanInfo extends SimpleBeanInfo {

  /**
   * The class every descriptor is resolved against. Each getter and setter name below must exist
   * on it with compatible types, or the PropertyDescriptor constructor throws
   * IntrospectionException.
   */
  Class beanClass = Oauth.class;

  /**
   * Maps the four standard icon kinds to GIF resources, which loadImage resolves relative to this
   * class. The monochrome kinds reuse the same color images as their size-matched color kinds, so
   * all 16x16 requests get one file and all 32x32 requests get the other.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/oauth.gif");
      case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/oauth.gif");
      case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16c/oauth.gif");
      case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32c/oauth.gif");
    }
    // Any other icon kind gets null, which tools treat as having no icon. A missing resource also
    // gives null, through loadImage.
    return null;
  }

  /**
   * Builds a new array of descriptors on every call, with nothing cached. If any single
   * constructor or editor setup fails, the whole list is lost: the catch returns null.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

// About and RuntimeLicense are created first but placed at the end of the returned array. Tools
// list properties in array order, so these appear after the alphabetical entries.
PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
_About.setPropertyEditorClass(elvovo.OauthAboutPropertyEditor.class);

PropertyDescriptor _RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
_RuntimeLicense.setPropertyEditorClass(elvovo.OauthRuntimeLicensePropertyEditor.class);
      PropertyDescriptor _accept = new PropertyDescriptor ("accept", beanClass, "getAccept", "setAccept");
      _accept.setShortDescription("A list of acceptable MIME types for the request.");

      PropertyDescriptor _accessToken = new PropertyDescriptor ("accessToken", beanClass, "getAccessToken", "setAccessToken");
      _accessToken.setShortDescription("The access token returned by the authorization server.");

      // Boolean properties name an "is" read method. The constructor requires that exact method
      // name, so renaming the accessor on Oauth breaks the whole descriptor list.
      PropertyDescriptor _allowHTTPCompression = new PropertyDescriptor ("allowHTTPCompression", beanClass, "isAllowHTTPCompression", "setAllowHTTPCompression");
      _allowHTTPCompression.setShortDescription("Enables HTTP compression for receiving data.");

      PropertyDescriptor _authorizationCode = new PropertyDescriptor ("authorizationCode", beanClass, "getAuthorizationCode", "setAuthorizationCode");
      _authorizationCode.setShortDescription("The authorization code that is exchanged for an access token.");
      // Hidden properties stay reachable through their accessors, but tools leave them out of
      // ordinary property sheets. Most of them hold per-request data such as headers, bodies and
      // the method.
      _authorizationCode.setHidden(true);

      PropertyDescriptor _authorizationScope = new PropertyDescriptor ("authorizationScope", beanClass, "getAuthorizationScope", "setAuthorizationScope");
      _authorizationScope.setShortDescription("The scope request or response parameter used during authorization.");

      PropertyDescriptor _clientId = new PropertyDescriptor ("clientId", beanClass, "getClientId", "setClientId");
      _clientId.setShortDescription("The id of the client assigned when registering the application.");

      PropertyDescriptor _clientProfile = new PropertyDescriptor ("clientProfile", beanClass, "getClientProfile", "setClientProfile");
      _clientProfile.setShortDescription("The type of client that is requesting authorization.");
      // The editor casts the value to Integer and maps 0 to 4 onto the cf* names. This property
      // must therefore carry an int, or getAsText fails.
      _clientProfile.setPropertyEditorClass(elvovo.OauthClientProfilePropertyEditor.class);

      PropertyDescriptor _clientSecret = new PropertyDescriptor ("clientSecret", beanClass, "getClientSecret", "setClientSecret");
      _clientSecret.setShortDescription("The secret value for the client assigned when registering the application.");

      PropertyDescriptor _connected = new PropertyDescriptor ("connected", beanClass, "isConnected", "setConnected");
      _connected.setShortDescription("Shows whether the component is connected.");
      _connected.setHidden(true);

      PropertyDescriptor _contentType = new PropertyDescriptor ("contentType", beanClass, "getContentType", "setContentType");
      _contentType.setShortDescription("Content type for posts and puts.");
      _contentType.setHidden(true);

      // A null write method makes the property read-only, so tools show it without an editing
      // field. The same pattern marks idle, params, parsedHeaders, SSLServerCert, statusLine,
      // transferredData and transferredHeaders.
      PropertyDescriptor _cookies = new PropertyDescriptor ("cookies", beanClass, "getCookies", null);
      _cookies.setShortDescription("Collection of cookies.");
      _cookies.setHidden(true);

      PropertyDescriptor _firewall = new PropertyDescriptor ("firewall", beanClass, "getFirewall", "setFirewall");
      _firewall.setShortDescription("A set of properties related to firewall access.");

      PropertyDescriptor _followRedirects = new PropertyDescriptor ("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      _followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      // Uses the frNever, frAlways and frSameScheme editor, which turns the int values 0, 1 and 2
      // into those names. Any other stored value shows as empty text.
      _followRedirects.setPropertyEditorClass(elvovo.OauthFollowRedirectsPropertyEditor.class);

      PropertyDescriptor _from = new PropertyDescriptor ("from", beanClass, "getFrom", "setFrom");
      _from.setShortDescription("The email address of the HTTP agent (optional).");
      _from.setHidden(true);

      PropertyDescriptor _HTTPMethod = new PropertyDescriptor ("HTTPMethod", beanClass, "getHTTPMethod", "setHTTPMethod");
      _HTTPMethod.setShortDescription("The HTTP method used for the request.");
      _HTTPMethod.setHidden(true);

      // Read-only but not hidden, so idle appears in property sheets as a value that can be viewed
      // but not set.
      PropertyDescriptor _idle = new PropertyDescriptor ("idle", beanClass, "isIdle", null);
      _idle.setShortDescription("The current status of the component.");

      PropertyDescriptor _ifModifiedSince = new PropertyDescriptor ("ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince");
      _ifModifiedSince.setShortDescription("A date determining the maximum age of the desired document.");
      _ifModifiedSince.setHidden(true);

      PropertyDescriptor _localHost = new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
      _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor _otherHeaders = new PropertyDescriptor ("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      _otherHeaders.setHidden(true);

      PropertyDescriptor _params = new PropertyDescriptor ("params", beanClass, "getParams", null);
      _params.setShortDescription("The parameters to be included in the request to the authorization server, or received in the response.");
      _params.setHidden(true);

      PropertyDescriptor _parsedHeaders = new PropertyDescriptor ("parsedHeaders", beanClass, "getParsedHeaders", null);
      _parsedHeaders.setShortDescription("Collection of headers returned from the last request.");
      _parsedHeaders.setHidden(true);

      PropertyDescriptor _postData = new PropertyDescriptor ("postData", beanClass, "getPostData", "setPostData");
      _postData.setShortDescription("The data to post with the URL if the POST method is used.");
      _postData.setHidden(true);

      PropertyDescriptor _pragma = new PropertyDescriptor ("pragma", beanClass, "getPragma", "setPragma");
      _pragma.setShortDescription("A browser/server specific header line (optional).");
      _pragma.setHidden(true);

      PropertyDescriptor _proxy = new PropertyDescriptor ("proxy", beanClass, "getProxy", "setProxy");
      _proxy.setShortDescription("A set of properties related to proxy access.");

      PropertyDescriptor _range = new PropertyDescriptor ("range", beanClass, "getRange", "setRange");
      _range.setShortDescription("The byte-range to be sent to the server.");

      PropertyDescriptor _referer = new PropertyDescriptor ("referer", beanClass, "getReferer", "setReferer");
      _referer.setShortDescription("Referer URL/document (optional).");
      _referer.setHidden(true);

      PropertyDescriptor _refreshToken = new PropertyDescriptor ("refreshToken", beanClass, "getRefreshToken", "setRefreshToken");
      _refreshToken.setShortDescription("Specifies the refresh token received from or sent to the authorization server.");

      PropertyDescriptor _returnURL = new PropertyDescriptor ("returnURL", beanClass, "getReturnURL", "setReturnURL");
      _returnURL.setShortDescription("The URL where the user (browser) returns after authenticating.");

      PropertyDescriptor _serverAuthURL = new PropertyDescriptor ("serverAuthURL", beanClass, "getServerAuthURL", "setServerAuthURL");
      _serverAuthURL.setShortDescription("The URL of the authorization server.");

      PropertyDescriptor _serverTokenURL = new PropertyDescriptor ("serverTokenURL", beanClass, "getServerTokenURL", "setServerTokenURL");
      _serverTokenURL.setShortDescription("The URL used to obtain the access token.");

      PropertyDescriptor _SSLAcceptServerCert = new PropertyDescriptor ("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      _SSLAcceptServerCert.setShortDescription("Instructs the component to unconditionally accept the server certificate that matches the supplied certificate.");

      PropertyDescriptor _SSLCert = new PropertyDescriptor ("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      _SSLCert.setShortDescription("The certificate to be used during SSL negotiation.");

      // Read-only and visible. It reports the certificate from the last connection, while
      // SSLAcceptServerCert and SSLCert above can be both read and written.
      PropertyDescriptor _SSLServerCert = new PropertyDescriptor ("SSLServerCert", beanClass, "getSSLServerCert", null);
      _SSLServerCert.setShortDescription("The server certificate for the last established connection.");

      PropertyDescriptor _statusLine = new PropertyDescriptor ("statusLine", beanClass, "getStatusLine", null);
      _statusLine.setShortDescription("The first line of the last server response.");
      _statusLine.setHidden(true);

      PropertyDescriptor _timeout = new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
      _timeout.setShortDescription("A timeout for the component.");

      PropertyDescriptor _transferredData = new PropertyDescriptor ("transferredData", beanClass, "getTransferredData", null);
      _transferredData.setShortDescription("The contents of the last response from the server.");
      _transferredData.setHidden(true);

      PropertyDescriptor _transferredDataLimit = new PropertyDescriptor ("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
      _transferredDataLimit.setShortDescription("The maximum of data to be transferred.");

      PropertyDescriptor _transferredHeaders = new PropertyDescriptor ("transferredHeaders", beanClass, "getTransferredHeaders", null);
      _transferredHeaders.setShortDescription("The full set of headers as received from the server.");
      _transferredHeaders.setHidden(true);

      // The order of this array is the order tools display. Apart from the two license-related
      // entries at the end, it follows case-insensitive alphabetical order, so a new property
      // should be inserted in its alphabetical place.
      return new PropertyDescriptor[] {
        _accept,
        _accessToken,
        _allowHTTPCompression,
        _authorizationCode,
        _authorizationScope,
        _clientId,
        _clientProfile,
        _clientSecret,
        _connected,
        _contentType,
        _cookies,
        _firewall,
        _followRedirects,
        _from,
        _HTTPMethod,
        _idle,
        _ifModifiedSince,
        _localHost,
        _otherHeaders,
        _params,
        _parsedHeaders,
        _postData,
        _pragma,
        _proxy,
        _range,
        _referer,
        _refreshToken,
        _returnURL,
        _serverAuthURL,
        _serverTokenURL,
        _SSLAcceptServerCert,
        _SSLCert,
        _SSLServerCert,
        _statusLine,
        _timeout,
        _transferredData,
        _transferredDataLimit,
        _transferredHeaders,
        _About,
        _RuntimeLicense
      };
    } catch (IntrospectionException e) {
      // The stack trace is the only sign of the failure.
      e.printStackTrace();
      // For a BeanInfo, returning null tells the Introspector to fall back to automatic
      // reflection. The icons stay, but every description, hidden flag and custom editor from this
      // method is lost.
      return null;
    }
  }

}

package elvovo;

import java.util.ArrayList;
import java.util.List;

/**
 * An OAuth 2.0 client: obtains an access token from an authorization server for each kind of client.
 */
public class Oauth extends HttpComponent {
  String accessToken = "";
  String authorizationCode = "";
  String authorizationScope = "";
  String clientId = "";
  int clientProfile;
  String clientSecret = "";
  private final List<OAuthParam> params = new ArrayList<OAuthParam>();
  String pragma = "";
  String range = "";
  String refreshToken = "";
  String returnURL = "";
  String serverAuthURL = "";
  String serverTokenURL = "";

  public Oauth() {
  }


  public boolean isConnected() { return connected(); }

  public void setConnected(boolean connected) { if (!connected) disconnect(); }

  public void addOauthEventListener(OauthEventListener l) { addListener(l); }

  public void removeOauthEventListener(OauthEventListener l) { removeListener(l); }

  public String getAccept() { return accept; }

  public void setAccept(String accept) { this.accept = accept; }

  public String getAccessToken() { return accessToken; }

  public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

  public boolean isAllowHTTPCompression() { return allowHTTPCompression; }

  public void setAllowHTTPCompression(boolean allowHTTPCompression) { this.allowHTTPCompression = allowHTTPCompression; }

  public String getAuthorizationCode() { return authorizationCode; }

  public void setAuthorizationCode(String authorizationCode) { this.authorizationCode = authorizationCode; }

  public String getAuthorizationScope() { return authorizationScope; }

  public void setAuthorizationScope(String authorizationScope) { this.authorizationScope = authorizationScope; }

  public String getClientId() { return clientId; }

  public void setClientId(String clientId) { this.clientId = clientId; }

  public int getClientProfile() { return clientProfile; }

  public void setClientProfile(int clientProfile) { this.clientProfile = clientProfile; }

  public String getClientSecret() { return clientSecret; }

  public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }

  public String getContentType() { return contentType; }

  public void setContentType(String contentType) { this.contentType = contentType; }

  public int getFollowRedirects() { return followRedirects; }

  public void setFollowRedirects(int followRedirects) { this.followRedirects = followRedirects; }

  public String getFrom() { return from; }

  public void setFrom(String from) { this.from = from; }

  public String getHTTPMethod() { return HTTPMethod; }

  public void setHTTPMethod(String HTTPMethod) { this.HTTPMethod = HTTPMethod; }

  public String getIfModifiedSince() { return ifModifiedSince; }

  public void setIfModifiedSince(String ifModifiedSince) { this.ifModifiedSince = ifModifiedSince; }

  public List<OAuthParam> getParams() { return params; }

  public String getPostData() { return postData; }

  public void setPostData(String postData) { this.postData = postData; }

  public String getPragma() { return pragma; }

  public void setPragma(String pragma) { this.pragma = pragma; }

  public String getRange() { return range; }

  public void setRange(String range) { this.range = range; }

  public String getReferer() { return referer; }

  public void setReferer(String referer) { this.referer = referer; }

  public String getRefreshToken() { return refreshToken; }

  public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

  public String getReturnURL() { return returnURL; }

  public void setReturnURL(String returnURL) { this.returnURL = returnURL; }

  public String getServerAuthURL() { return serverAuthURL; }

  public void setServerAuthURL(String serverAuthURL) { this.serverAuthURL = serverAuthURL; }

  public String getServerTokenURL() { return serverTokenURL; }

  public void setServerTokenURL(String serverTokenURL) { this.serverTokenURL = serverTokenURL; }

  public String getStatusLine() { return statusLine; }

  public String getTransferredData() { return transferredData; }

  public int getTransferredDataLimit() { return transferredDataLimit; }

  public void setTransferredDataLimit(int transferredDataLimit) { this.transferredDataLimit = transferredDataLimit; }

  public String getTransferredHeaders() { return transferredHeaders; }
}

/*
 * Sends one HTTP request and, when the answer is not blank, parses it as JSON into a DocNode tree.
 * The X* properties then read and move a cursor, current, over that tree. sendRequest clears the
 * cursor first, so after a blank answer, a failed request or buildDOM false, the getters return
 * empty values and setXPath fails. The request runs inside run, which receives any failure from
 * the request, the parse or the XErrorPath check.
 */
package elvovo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON web client: sends a request and parses the JSON answer into events and a document to walk with XPath.
 */
public class Jsons extends HttpComponent {
  /**
   * When false, the answer is still parsed and checked against XErrorPath, but current stays null
   * and every X* getter returns empty.
   */
  boolean buildDOM = true;
  String URL = "";
  String XErrorPath = "";
  /**
   * The element that the X* properties read. It is null until a request builds a document and is
   * reset at the start of every sendRequest.
   */
  private DocNode current;

  public Jsons() {
  }


  public boolean isConnected() { return connected(); }

  /**
   * Setting true does nothing; only false acts, by disconnecting.
   */
  public void setConnected(boolean connected) { if (!connected) disconnect(); }

  public void addJsonsEventListener(JsonsEventListener l) { addListener(l); }

  public void removeJsonsEventListener(JsonsEventListener l) { removeListener(l); }

  public String getAccept() { return accept; }

  public void setAccept(String accept) { this.accept = accept; }

  public String getAuthorization() { return authorization; }

  public void setAuthorization(String authorization) { this.authorization = authorization; }

  public int getAuthScheme() { return authScheme; }

  public void setAuthScheme(int authScheme) { this.authScheme = authScheme; }

  public boolean isBuildDOM() { return buildDOM; }

  public void setBuildDOM(boolean buildDOM) { this.buildDOM = buildDOM; }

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

  public String getLocalFile() { return localFile; }

  public void setLocalFile(String localFile) { this.localFile = localFile; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password; }

  public String getPostData() { return postData; }

  public void setPostData(String postData) { this.postData = postData; }

  public String getReferer() { return referer; }

  public void setReferer(String referer) { this.referer = referer; }

  public String getStatusLine() { return statusLine; }

  public String getTransferredData() { return transferredData; }

  public void setTransferredData(String transferredData) { this.transferredData = transferredData; }

  public int getTransferredDataLimit() { return transferredDataLimit; }

  public void setTransferredDataLimit(int transferredDataLimit) { this.transferredDataLimit = transferredDataLimit; }

  public String getTransferredHeaders() { return transferredHeaders; }

  public String getURL() { return URL; }

  public void setURL(String URL) { this.URL = URL; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user; }

  /**
   * Returns a fresh empty list when there is no document, so callers can iterate without a null
   * check.
   */
  public List<XMLElement> getXChildren() { return current == null ? new ArrayList<XMLElement>() : current.childElements(); }

  public String getXElement() { return current == null ? "" : current.name; }

  public String getXErrorPath() { return XErrorPath; }

  public void setXErrorPath(String XErrorPath) { this.XErrorPath = XErrorPath; }

  /**
   * Gives "" both for the root, which has no parent, and when there is no document.
   */
  public String getXParent() { return current == null || current.parent == null ? "" : current.parent.name; }

  public String getXPath() { return current == null ? "" : current.path(); }

  /**
   * Moves the current element of the document that the last answer built; fails when the path
   * matches no element.
   */
  public void setXPath(String XPath) throws ElvoVoException {
    if (current == null) throw new ElvoVoException(574, "No document: the last answer built none");
    // The cursor is replaced only when select returns normally, so a failed select leaves it where
    // it was.
    current = current.select(XPath);
  }

  public String getXSubTree() { return current == null ? "" : current.subTree(); }

  public String getXText() { return current == null ? "" : current.text.toString(); }

  /**
   * Sends the request (HTTPMethod, or GET, or POST when postData is set) to URL and parses the JSON
   * answer. When XErrorPath matches the answer, fails with the text it matches.
   */
  public void sendRequest() throws ElvoVoException {
    run(() -> {
      // Cleared before the request, so a failed request or a blank answer never leaves the
      // previous call's document reachable.
      current = null;
      // Empty postData means no body. Example: HTTPMethod "" with postData "{}" sends POST with a
      // 2-byte body, and with postData "" it sends GET.
      byte[] body = postData.isEmpty() ? null : postData.getBytes(StandardCharsets.UTF_8);
      byte[] answer = request(!HTTPMethod.isEmpty() ? HTTPMethod : body == null ? "GET" : "POST", URL, body, null);
      String json = new String(answer, StandardCharsets.UTF_8);
      // A whitespace-only answer ends the request without error and leaves current null.
      if (json.isBlank()) return;
      DocNode root = DocNode.parseJson(json, this);
      // The error path is searched on the whole tree before buildDOM is consulted.
      DocNode error = XErrorPath.isEmpty() ? null : root.find(XErrorPath);
      // A leaf reports its text, and a node with children reports its serialized subtree as the
      // message.
      if (error != null) throw new ElvoVoException(573, error.children.isEmpty() ? error.text.toString() : error.subTree());
      // The root becomes the cursor only after the error check has passed.
      if (buildDOM) current = root;
    });
  }
}

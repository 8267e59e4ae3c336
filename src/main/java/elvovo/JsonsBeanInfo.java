/*
 * Supplies design-time metadata for the Jsons bean to java.beans introspection: icons for each
 * requested kind, and a fixed array of property descriptors. getPropertyDescriptors builds one
 * descriptor per property from the getter and setter names on Jsons. It attaches short
 * descriptions, marks many properties hidden, and gives About, RuntimeLicense, authScheme and
 * followRedirects custom editors. Descriptors built with a null setter are read-only. Each call
 * rebuilds the whole array. An introspection failure prints the trace and returns null, which
 * makes java.beans fall back to its own reflection-based discovery.
 */
package elvovo;

public class JsonsBeanInfo extends java.beans.SimpleBeanInfo { 

	/**
	 * Every descriptor below is resolved against this class. It is a package-private, non-final
	 * field, so reassigning it retargets all of them.
	 */
	Class beanClass = Jsons.class;

  /**
   * Covers the four standard BeanInfo icon kinds. Mono requests reuse the colour GIF of the same
   * size, so a 16x16 mono request and a 16x16 colour request both load img/gif16c/jsons.gif.
   * loadImage resolves the path relative to this class.
   */
  public java.awt.Image getIcon(int iconType) {
	switch (iconType) {
    case java.beans.BeanInfo.ICON_COLOR_16x16:
		return loadImage("img/gif16c/jsons.gif");
    case java.beans.BeanInfo.ICON_COLOR_32x32:
		return loadImage("img/gif32c/jsons.gif");
    case java.beans.BeanInfo.ICON_MONO_16x16:
		return loadImage("img/gif16c/jsons.gif");
    case java.beans.BeanInfo.ICON_MONO_32x32:
		return loadImage("img/gif32c/jsons.gif");
	}
	// Any other iconType value gets null, meaning no icon is offered.
	return null;
  }

	/**
	 * PropertyDescriptor looks up each named getter and setter on beanClass by reflection. A
	 * renamed or missing method, or a getter and setter whose types disagree, throws
	 * IntrospectionException and loses the whole array, not just that one property.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {     
		try {
			// About and RuntimeLicense get only a custom editor and no short description. They are
			// built first but listed last in the returned array.
			java.beans.PropertyDescriptor _About = new java.beans.PropertyDescriptor("About", beanClass, "getAbout","setAbout");
			_About.setPropertyEditorClass(elvovo.JsonsAboutPropertyEditor.class);

			java.beans.PropertyDescriptor _RuntimeLicense = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense","setRuntimeLicense");
			_RuntimeLicense.setPropertyEditorClass(elvovo.JsonsRuntimeLicensePropertyEditor.class);

			// The property name is given separately from the method names, so "accept" binds
			// getAccept/setAccept, while "HTTPMethod" and "URL" keep their capitals as property
			// names.
			java.beans.PropertyDescriptor _Accept = new java.beans.PropertyDescriptor("accept", beanClass, "getAccept","setAccept");
			_Accept.setShortDescription("A list of acceptable MIME types for the request.");

			java.beans.PropertyDescriptor _Authorization = new java.beans.PropertyDescriptor("authorization", beanClass, "getAuthorization","setAuthorization");
			_Authorization.setShortDescription("The Authorization string to be sent to the server.");

			java.beans.PropertyDescriptor _AuthScheme = new java.beans.PropertyDescriptor("authScheme", beanClass, "getAuthScheme","setAuthScheme");
			_AuthScheme.setShortDescription("The authentication scheme to use when server authorization is required.");
			// JsonsAuthSchemePropertyEditor edits this int by tag, so 0 shows as authBasic and
			// authNone stores 3.
			_AuthScheme.setPropertyEditorClass(elvovo.JsonsAuthSchemePropertyEditor.class);

			// Boolean properties name an is-prefixed getter, here isBuildDOM, which
			// PropertyDescriptor accepts because the method names are given explicitly.
			java.beans.PropertyDescriptor _BuildDOM = new java.beans.PropertyDescriptor("buildDOM", beanClass, "isBuildDOM","setBuildDOM");
			_BuildDOM.setShortDescription("When True, an internal object model of the JSON document is created.");

			java.beans.PropertyDescriptor _Connected = new java.beans.PropertyDescriptor("connected", beanClass, "isConnected","setConnected");
			_Connected.setShortDescription("Shows whether the component is connected.");
			// setHidden only flags the descriptor for tools. The property stays readable and
			// writable through its methods and remains in the returned array.
			_Connected.setHidden(true);

			java.beans.PropertyDescriptor _ContentType = new java.beans.PropertyDescriptor("contentType", beanClass, "getContentType","setContentType");
			_ContentType.setShortDescription("Content type for posts and puts.");
			_ContentType.setHidden(true);

			// A null setter name makes the descriptor read-only: its write method is null, so
			// tools cannot assign cookies.
			java.beans.PropertyDescriptor _Cookies = new java.beans.PropertyDescriptor("cookies", beanClass, "getCookies",null);
			_Cookies.setShortDescription("Collection of cookies.");
			_Cookies.setHidden(true);

			java.beans.PropertyDescriptor _Firewall = new java.beans.PropertyDescriptor("firewall", beanClass, "getFirewall","setFirewall");
			_Firewall.setShortDescription("A set of properties related to firewall access.");

			java.beans.PropertyDescriptor _FollowRedirects = new java.beans.PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects","setFollowRedirects");
			_FollowRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
			// JsonsFollowRedirectsPropertyEditor maps 0, 1 and 2 to frNever, frAlways and
			// frSameScheme for this int property.
			_FollowRedirects.setPropertyEditorClass(elvovo.JsonsFollowRedirectsPropertyEditor.class);

			java.beans.PropertyDescriptor _From = new java.beans.PropertyDescriptor("from", beanClass, "getFrom","setFrom");
			_From.setShortDescription("The email address of the HTTP agent (optional).");
			_From.setHidden(true);

			java.beans.PropertyDescriptor _HTTPMethod = new java.beans.PropertyDescriptor("HTTPMethod", beanClass, "getHTTPMethod","setHTTPMethod");
			_HTTPMethod.setShortDescription("The HTTP method used for the request.");
			_HTTPMethod.setHidden(true);

			// idle is read-only yet visible, like SSLServerCert, XElement, XParent, XSubTree and
			// XText. The read-only cookies, parsedHeaders, statusLine, transferredHeaders and
			// XChildren are hidden instead.
			java.beans.PropertyDescriptor _Idle = new java.beans.PropertyDescriptor("idle", beanClass, "isIdle",null);
			_Idle.setShortDescription("The current status of the component.");

			java.beans.PropertyDescriptor _IfModifiedSince = new java.beans.PropertyDescriptor("ifModifiedSince", beanClass, "getIfModifiedSince","setIfModifiedSince");
			_IfModifiedSince.setShortDescription("A date determining the maximum age of the desired document.");
			_IfModifiedSince.setHidden(true);

			java.beans.PropertyDescriptor _LocalFile = new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile","setLocalFile");
			_LocalFile.setShortDescription("The path to a local file for downloading.  If the file exists, it is overwritten.");

			java.beans.PropertyDescriptor _LocalHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost","setLocalHost");
			_LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

			java.beans.PropertyDescriptor _OtherHeaders = new java.beans.PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders","setOtherHeaders");
			_OtherHeaders.setShortDescription("Other headers as determined by the user (optional).");
			_OtherHeaders.setHidden(true);

			java.beans.PropertyDescriptor _ParsedHeaders = new java.beans.PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders",null);
			_ParsedHeaders.setShortDescription("Collection of headers returned from the last request.");
			_ParsedHeaders.setHidden(true);

			java.beans.PropertyDescriptor _Password = new java.beans.PropertyDescriptor("password", beanClass, "getPassword","setPassword");
			_Password.setShortDescription("A password if authentication is to be used.");

			java.beans.PropertyDescriptor _PostData = new java.beans.PropertyDescriptor("postData", beanClass, "getPostData","setPostData");
			_PostData.setShortDescription("The data to post with the URL if the POST method is used.");
			_PostData.setHidden(true);

			java.beans.PropertyDescriptor _Proxy = new java.beans.PropertyDescriptor("proxy", beanClass, "getProxy","setProxy");
			_Proxy.setShortDescription("A set of properties related to proxy access.");

			java.beans.PropertyDescriptor _Referer = new java.beans.PropertyDescriptor("referer", beanClass, "getReferer","setReferer");
			_Referer.setShortDescription("Referer URL/document (optional).");
			_Referer.setHidden(true);

			java.beans.PropertyDescriptor _SSLAcceptServerCert = new java.beans.PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert","setSSLAcceptServerCert");
			_SSLAcceptServerCert.setShortDescription("Instructs the component to unconditionally accept the server certificate that matches the supplied certificate.");

			java.beans.PropertyDescriptor _SSLCert = new java.beans.PropertyDescriptor("SSLCert", beanClass, "getSSLCert","setSSLCert");
			_SSLCert.setShortDescription("The certificate to be used during SSL negotiation.");

			java.beans.PropertyDescriptor _SSLServerCert = new java.beans.PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert",null);
			_SSLServerCert.setShortDescription("The server certificate for the last established connection.");

			java.beans.PropertyDescriptor _StatusLine = new java.beans.PropertyDescriptor("statusLine", beanClass, "getStatusLine",null);
			_StatusLine.setShortDescription("The first line of the last server response.");
			_StatusLine.setHidden(true);

			java.beans.PropertyDescriptor _Timeout = new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout","setTimeout");
			_Timeout.setShortDescription("A timeout for the component.");

			java.beans.PropertyDescriptor _TransferredData = new java.beans.PropertyDescriptor("transferredData", beanClass, "getTransferredData","setTransferredData");
			_TransferredData.setShortDescription("The contents of the last response from the server.");
			_TransferredData.setHidden(true);

			java.beans.PropertyDescriptor _TransferredDataLimit = new java.beans.PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit","setTransferredDataLimit");
			_TransferredDataLimit.setShortDescription("The maximum of bytes of data to be transferred.");

			java.beans.PropertyDescriptor _TransferredHeaders = new java.beans.PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders",null);
			_TransferredHeaders.setShortDescription("The full set of headers as received from the server.");
			_TransferredHeaders.setHidden(true);

			java.beans.PropertyDescriptor _URL = new java.beans.PropertyDescriptor("URL", beanClass, "getURL","setURL");
			_URL.setShortDescription("The URL to post information to.");

			java.beans.PropertyDescriptor _User = new java.beans.PropertyDescriptor("user", beanClass, "getUser","setUser");
			_User.setShortDescription("A user name if authentication is to be used.");

			// XChildren through XText all describe a current element. Only XErrorPath and XPath
			// among them have setters, and the rest are read-only.
			java.beans.PropertyDescriptor _XChildren = new java.beans.PropertyDescriptor("XChildren", beanClass, "getXChildren",null);
			_XChildren.setShortDescription("Collection of child elements of the current element.");
			_XChildren.setHidden(true);

			java.beans.PropertyDescriptor _XElement = new java.beans.PropertyDescriptor("XElement", beanClass, "getXElement",null);
			_XElement.setShortDescription("The name of the current element.");

			java.beans.PropertyDescriptor _XErrorPath = new java.beans.PropertyDescriptor("XErrorPath", beanClass, "getXErrorPath","setXErrorPath");
			_XErrorPath.setShortDescription("An XPath to check the server response for errors.");

			java.beans.PropertyDescriptor _XParent = new java.beans.PropertyDescriptor("XParent", beanClass, "getXParent",null);
			_XParent.setShortDescription("The parent of the current element.");

			java.beans.PropertyDescriptor _XPath = new java.beans.PropertyDescriptor("XPath", beanClass, "getXPath","setXPath");
			_XPath.setShortDescription("Provides a way to point to a specific element in the response.");

			java.beans.PropertyDescriptor _XSubTree = new java.beans.PropertyDescriptor("XSubTree", beanClass, "getXSubTree",null);
			_XSubTree.setShortDescription("A snapshot of the current element in the document.");

			java.beans.PropertyDescriptor _XText = new java.beans.PropertyDescriptor("XText", beanClass, "getXText",null);
			_XText.setShortDescription("The text of the current element.");


			// The returned order is this literal list of 40 descriptors, not the order they were
			// built in. About and RuntimeLicense are appended after the X properties. A descriptor
			// built above but left out of this list would be silently dropped.
			java.beans.PropertyDescriptor ret[] = {_Accept,_Authorization,_AuthScheme,_BuildDOM,_Connected,_ContentType,_Cookies,_Firewall,_FollowRedirects,_From,_HTTPMethod,_Idle,_IfModifiedSince,_LocalFile,_LocalHost,_OtherHeaders,_ParsedHeaders,_Password,_PostData,_Proxy,_Referer,_SSLAcceptServerCert,_SSLCert,_SSLServerCert,_StatusLine,_Timeout,_TransferredData,_TransferredDataLimit,_TransferredHeaders,_URL,_User,_XChildren,_XElement,_XErrorPath,_XParent,_XPath,_XSubTree,_XText,_About,_RuntimeLicense};
			return ret;
		} catch (java.beans.IntrospectionException ex) {
			// A single failing descriptor discards all 40. With null returned, Introspector
			// discovers properties by reflection, so the custom editors, descriptions and hidden
			// flags set above no longer apply.
			ex.printStackTrace();
			return null;
		}
	}
}

/*
 * Describes the Imaps bean to JavaBeans introspection and builder tools by supplying icons for
 * each requested kind and a fixed table of 53 property descriptors. getPropertyDescriptors builds
 * all descriptors in one array whose positions are named by the PROPERTY_ constants. It then uses
 * those constants to attach tooltip text, hide properties and register custom editors. The
 * constants and the array literal must stay in the same order, since each constant is only an
 * array index. If any descriptor cannot be built, the method returns null and leaves property
 * discovery to the Introspector's automatic analysis.
 */
package elvovo;

import java.beans.IntrospectionException;

public class ImapsBeanInfo extends java.beans.SimpleBeanInfo
{
  // Indexes into the array returned by getPropertyDescriptors
  private static final int PROPERTY_authMechanism = 0;
  /**
   * Each constant is only a position in the descriptor array, so the numbers must run from 0
   * upward in the same order as the array literal. For example, PROPERTY_messageCount = 18 names
   * the nineteenth entry, and inserting a descriptor ahead of it without renumbering would put its
   * tooltip and flags on the wrong property.
   */
  private static final int PROPERTY_autoDecodeParts = 1;
  private static final int PROPERTY_command = 2;
  private static final int PROPERTY_connected = 3;
  private static final int PROPERTY_endByte = 4;
  private static final int PROPERTY_firewall = 5;
  private static final int PROPERTY_idle = 6;
  private static final int PROPERTY_lastReply = 7;
  private static final int PROPERTY_localFile = 8;
  private static final int PROPERTY_localHost = 9;
  private static final int PROPERTY_mailbox = 10;
  private static final int PROPERTY_mailboxFlags = 11;
  private static final int PROPERTY_mailboxList = 12;
  private static final int PROPERTY_mailPort = 13;
  private static final int PROPERTY_mailServer = 14;
  private static final int PROPERTY_message = 15;
  private static final int PROPERTY_messageContentEncoding = 16;
  private static final int PROPERTY_messageContentType = 17;
  private static final int PROPERTY_messageCount = 18;
  private static final int PROPERTY_messageDate = 19;
  private static final int PROPERTY_messageDeliveryTime = 20;
  private static final int PROPERTY_messageFlags = 21;
  private static final int PROPERTY_messageFrom = 22;
  private static final int PROPERTY_messageHeaders = 23;
  private static final int PROPERTY_messageHeadersString = 24;
  private static final int PROPERTY_messageId = 25;
  private static final int PROPERTY_messageInfo = 26;
  private static final int PROPERTY_messageInReplyTo = 27;
  private static final int PROPERTY_messageNetId = 28;
  private static final int PROPERTY_messageParts = 29;
  private static final int PROPERTY_messageRecipients = 30;
  private static final int PROPERTY_messageReplyTo = 31;
  private static final int PROPERTY_messageSender = 32;
  private static final int PROPERTY_messageSet = 33;
  private static final int PROPERTY_messageSize = 34;
  private static final int PROPERTY_messageSubject = 35;
  private static final int PROPERTY_messageText = 36;
  private static final int PROPERTY_overwrite = 37;
  private static final int PROPERTY_password = 38;
  private static final int PROPERTY_peekMode = 39;
  private static final int PROPERTY_recentMessageCount = 40;
  private static final int PROPERTY_sortCriteria = 41;
  private static final int PROPERTY_SSLAcceptServerCert = 42;
  private static final int PROPERTY_SSLCert = 43;
  private static final int PROPERTY_SSLServerCert = 44;
  private static final int PROPERTY_SSLStartMode = 45;
  private static final int PROPERTY_startByte = 46;
  private static final int PROPERTY_timeout = 47;
  private static final int PROPERTY_UIDMode = 48;
  private static final int PROPERTY_UIDValidity = 49;
  private static final int PROPERTY_user = 50;
  /**
   * About and RuntimeLicense sit after the alphabetical run of names, and the array literal keeps
   * them last to match.
   */
  private static final int PROPERTY_About = 51;
  /**
   * The highest index is 52, so the array must hold exactly 53 descriptors; a constant past the
   * end of a shorter array would throw ArrayIndexOutOfBoundsException during customisation.
   */
  private static final int PROPERTY_RuntimeLicense = 52;

  /**
   * Every descriptor is bound to Imaps, so each getter and setter name listed below must exist on
   * that class.
   */
  Class beanClass = Imaps.class;

  /**
   * Holds no state of its own; all the work happens when the introspector calls the overridden
   * methods.
   */
  public ImapsBeanInfo()
  {
  }

 /**
  * Mono requests get the same images as colour requests of the matching size, so a tool asking for
  * a monochrome icon still receives the colour gif.
  */
 public java.awt.Image getIcon(int iconKind) {
    switch (iconKind) {
      case java.beans.BeanInfo.ICON_COLOR_16x16:
        // loadImage, inherited from SimpleBeanInfo, resolves the path as a resource relative to
        // this class and returns null if the resource is not found.
        return loadImage("img/gif16c/imaps.gif");
      case java.beans.BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/imaps.gif");
      case java.beans.BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/imaps.gif");
      case java.beans.BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/imaps.gif");
    }
    // Any other iconKind falls through to null, which tells the caller that no icon is available
    // for that kind.
    return null;
  }

  /**
   * Builds a fresh array of new descriptors on every call, so changes a caller makes to the
   * returned descriptors do not carry over to the next call.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    // The PropertyDescriptor constructor looks up the named methods on Imaps by reflection and
    // throws IntrospectionException if one is missing or the getter and setter types disagree, so
    // renaming an accessor on Imaps breaks this whole method.
    try {
      // A null read method makes a property write-only, as with command, and a null write method
      // makes it read-only, as with idle, lastReply and most message fields; boolean properties
      // name an is-getter such as isConnected.
      java.beans.PropertyDescriptor[] rv = {
        new java.beans.PropertyDescriptor("authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism"),
        new java.beans.PropertyDescriptor("autoDecodeParts", beanClass, "isAutoDecodeParts", "setAutoDecodeParts"),
        new java.beans.PropertyDescriptor("command", beanClass, null, "setCommand"),
        new java.beans.PropertyDescriptor("connected", beanClass, "isConnected", "setConnected"),
        new java.beans.PropertyDescriptor("endByte", beanClass, "getEndByte", "setEndByte"),
        new java.beans.PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall"),
        new java.beans.PropertyDescriptor("idle", beanClass, "isIdle", null),
        new java.beans.PropertyDescriptor("lastReply", beanClass, "getLastReply", null),
        new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile"),
        new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost"),
        new java.beans.PropertyDescriptor("mailbox", beanClass, "getMailbox", "setMailbox"),
        new java.beans.PropertyDescriptor("mailboxFlags", beanClass, "getMailboxFlags", null),
        new java.beans.PropertyDescriptor("mailboxList", beanClass, "getMailboxList", null),
        new java.beans.PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort"),
        new java.beans.PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer"),
        new java.beans.PropertyDescriptor("message", beanClass, "getMessage", "setMessage"),
        new java.beans.PropertyDescriptor("messageContentEncoding", beanClass, "getMessageContentEncoding", null),
        new java.beans.PropertyDescriptor("messageContentType", beanClass, "getMessageContentType", null),
        new java.beans.PropertyDescriptor("messageCount", beanClass, "getMessageCount", null),
        new java.beans.PropertyDescriptor("messageDate", beanClass, "getMessageDate", null),
        new java.beans.PropertyDescriptor("messageDeliveryTime", beanClass, "getMessageDeliveryTime", null),
        new java.beans.PropertyDescriptor("messageFlags", beanClass, "getMessageFlags", "setMessageFlags"),
        new java.beans.PropertyDescriptor("messageFrom", beanClass, "getMessageFrom", null),
        new java.beans.PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", null),
        new java.beans.PropertyDescriptor("messageHeadersString", beanClass, "getMessageHeadersString", "setMessageHeadersString"),
        new java.beans.PropertyDescriptor("messageId", beanClass, "getMessageId", null),
        new java.beans.PropertyDescriptor("messageInfo", beanClass, "getMessageInfo", null),
        new java.beans.PropertyDescriptor("messageInReplyTo", beanClass, "getMessageInReplyTo", null),
        new java.beans.PropertyDescriptor("messageNetId", beanClass, "getMessageNetId", null),
        new java.beans.PropertyDescriptor("messageParts", beanClass, "getMessageParts", null),
        new java.beans.PropertyDescriptor("messageRecipients", beanClass, "getMessageRecipients", null),
        new java.beans.PropertyDescriptor("messageReplyTo", beanClass, "getMessageReplyTo", null),
        new java.beans.PropertyDescriptor("messageSender", beanClass, "getMessageSender", null),
        new java.beans.PropertyDescriptor("messageSet", beanClass, "getMessageSet", "setMessageSet"),
        new java.beans.PropertyDescriptor("messageSize", beanClass, "getMessageSize", null),
        new java.beans.PropertyDescriptor("messageSubject", beanClass, "getMessageSubject", null),
        new java.beans.PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText"),
        new java.beans.PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite"),
        new java.beans.PropertyDescriptor("password", beanClass, "getPassword", "setPassword"),
        new java.beans.PropertyDescriptor("peekMode", beanClass, "isPeekMode", "setPeekMode"),
        new java.beans.PropertyDescriptor("recentMessageCount", beanClass, "getRecentMessageCount", null),
        new java.beans.PropertyDescriptor("sortCriteria", beanClass, "getSortCriteria", "setSortCriteria"),
        new java.beans.PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert"),
        new java.beans.PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert"),
        new java.beans.PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null),
        new java.beans.PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode"),
        new java.beans.PropertyDescriptor("startByte", beanClass, "getStartByte", "setStartByte"),
        new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout"),
        new java.beans.PropertyDescriptor("UIDMode", beanClass, "isUIDMode", "setUIDMode"),
        new java.beans.PropertyDescriptor("UIDValidity", beanClass, "getUIDValidity", null),
        new java.beans.PropertyDescriptor("user", beanClass, "getUser", "setUser"),
        new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout"),
        new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense"),
      };
      // The short descriptions below become the text tools show for each property, and each line
      // reaches its descriptor through an index constant rather than by name.
      rv[PROPERTY_authMechanism].setShortDescription("The authentication mechanism to be used when connecting to the mail server.");
      // Registers a custom editor class, so tools use it instead of a default editor for this
      // property's type.
      rv[PROPERTY_authMechanism].setPropertyEditorClass(ImapsAuthMechanismPropertyEditor.class);
      rv[PROPERTY_autoDecodeParts].setShortDescription("Determines whether to automatically decode message parts.");
      rv[PROPERTY_command].setShortDescription("Can be used to send additional commands directly to the server.");
      // setHidden(true) only sets a flag that keeps a property off a builder's property sheet; the
      // descriptor stays in the array, so introspecting code can still find it.
      rv[PROPERTY_command].setHidden(true);
      rv[PROPERTY_connected].setShortDescription("Shows whether the component is connected.");
      // connected is hidden even though it has both accessors, so it can be set from code but is
      // not offered for design-time editing.
      rv[PROPERTY_connected].setHidden(true);
      rv[PROPERTY_endByte].setShortDescription("The byte index of the position where the transfer should end.");
      // endByte is hidden here and startByte is hidden further down, so the byte range of a
      // transfer is never shown on the sheet.
      rv[PROPERTY_endByte].setHidden(true);
      rv[PROPERTY_firewall].setShortDescription("A set of properties related to firewall access.");
      // idle stays visible but has only a getter, so tools can show its value but cannot change
      // it.
      rv[PROPERTY_idle].setShortDescription("The current status of the component.");
      rv[PROPERTY_lastReply].setShortDescription("The last reply from the server.");
      rv[PROPERTY_localFile].setShortDescription("The path to a local file for downloading the message body.  If the file exists, it is overwritten (optional).");
      rv[PROPERTY_localHost].setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      rv[PROPERTY_mailbox].setShortDescription("Name of the mailbox selected on the server.");
      rv[PROPERTY_mailboxFlags].setShortDescription("Defines flags in the selected mailbox.");
      rv[PROPERTY_mailboxFlags].setHidden(true);
      rv[PROPERTY_mailboxList].setShortDescription("Collection of mailboxes listed by the server.");
      rv[PROPERTY_mailboxList].setHidden(true);
      rv[PROPERTY_mailPort].setShortDescription("The port of the IMAP server (default is 143).");
      // mailPort is hidden while mailServer on the next line stays visible, so only the server
      // name is editable at design time.
      rv[PROPERTY_mailPort].setHidden(true);
      rv[PROPERTY_mailServer].setShortDescription("The name or address of the mail server (IMAP server).");
      rv[PROPERTY_message].setShortDescription("Provides the raw message content.");
      rv[PROPERTY_message].setHidden(true);
      rv[PROPERTY_messageContentEncoding].setShortDescription("The ContentEncoding of the selected message.");
      rv[PROPERTY_messageContentEncoding].setHidden(true);
      rv[PROPERTY_messageContentType].setShortDescription("The ContentType of the message.");
      rv[PROPERTY_messageContentType].setHidden(true);
      // messageCount stays visible even though it has no setter, unlike the hidden message fields
      // around it, so tools show it as a read-only value.
      rv[PROPERTY_messageCount].setShortDescription("The total number of messages on the Mailbox.");
      rv[PROPERTY_messageDate].setShortDescription("The time the message was created.");
      rv[PROPERTY_messageDate].setHidden(true);
      rv[PROPERTY_messageDeliveryTime].setShortDescription("The time the message was delivered to the mail server.");
      rv[PROPERTY_messageDeliveryTime].setHidden(true);
      rv[PROPERTY_messageFlags].setShortDescription("Contains the flags of the current message.");
      rv[PROPERTY_messageFlags].setHidden(true);
      rv[PROPERTY_messageFrom].setShortDescription("The address of the author of the message.");
      rv[PROPERTY_messageFrom].setHidden(true);
      rv[PROPERTY_messageHeaders].setShortDescription("Collection of RFC822-encoded headers of the message.");
      rv[PROPERTY_messageHeaders].setHidden(true);
      rv[PROPERTY_messageHeadersString].setShortDescription("String version of RFC822-encoded headers of the message.");
      rv[PROPERTY_messageHeadersString].setHidden(true);
      rv[PROPERTY_messageId].setShortDescription("The message identifier of the current message.");
      rv[PROPERTY_messageId].setHidden(true);
      rv[PROPERTY_messageInfo].setShortDescription("Collection of messages retrieved by FetchMessageInfo.");
      rv[PROPERTY_messageInfo].setHidden(true);
      rv[PROPERTY_messageInReplyTo].setShortDescription("The unique message identifier of the message this one is in reply to.");
      rv[PROPERTY_messageInReplyTo].setHidden(true);
      rv[PROPERTY_messageNetId].setShortDescription("The globally unique identifier of the message.");
      rv[PROPERTY_messageNetId].setHidden(true);
      rv[PROPERTY_messageParts].setShortDescription("Collection of message parts collected by FetchMessageInfo.");
      rv[PROPERTY_messageParts].setHidden(true);
      rv[PROPERTY_messageRecipients].setShortDescription("Collection of recipients for the current message.");
      rv[PROPERTY_messageRecipients].setHidden(true);
      rv[PROPERTY_messageReplyTo].setShortDescription("Email address(s) where replies to the message should be sent.");
      rv[PROPERTY_messageReplyTo].setHidden(true);
      rv[PROPERTY_messageSender].setShortDescription("The address of the sender of the message.");
      rv[PROPERTY_messageSender].setHidden(true);
      // Unlike most message properties around it, messageSet is left visible and also has a
      // setter.
      rv[PROPERTY_messageSet].setShortDescription("The set of messages to operate on.");
      rv[PROPERTY_messageSize].setShortDescription("The size of the selected message.");
      rv[PROPERTY_messageSize].setHidden(true);
      rv[PROPERTY_messageSubject].setShortDescription("The subject of the message.");
      rv[PROPERTY_messageSubject].setHidden(true);
      rv[PROPERTY_messageText].setShortDescription("The body of the retrieved message.");
      rv[PROPERTY_messageText].setHidden(true);
      rv[PROPERTY_overwrite].setShortDescription("Indicates whether or not the component should overwrite files during transfer.");
      // password is an ordinary visible read-write property, so a builder's sheet lists it through
      // getPassword like any other property.
      rv[PROPERTY_password].setShortDescription("The password used to authenticate to the MailServer.");
      rv[PROPERTY_peekMode].setShortDescription("When set to True, the message Seen flag is not changed during reading.");
      rv[PROPERTY_peekMode].setHidden(true);
      rv[PROPERTY_recentMessageCount].setShortDescription("Number of new messages in the Mailbox.");
      rv[PROPERTY_sortCriteria].setShortDescription("Sorts criteria to use for message retrieval operations.");
      rv[PROPERTY_SSLAcceptServerCert].setShortDescription("Instructs the component to unconditionally accept the server certificate that matches the supplied certificate.");
      rv[PROPERTY_SSLCert].setShortDescription("The certificate to be used during SSL negotiation.");
      // SSLServerCert has only a getter and is not hidden, so tools show it as read-only.
      rv[PROPERTY_SSLServerCert].setShortDescription("The server certificate for the last established connection.");
      rv[PROPERTY_SSLStartMode].setShortDescription("Determines how the component starts the SSL negotiation.");
      // SSLStartMode gets ImapsSSLStartModePropertyEditor, which shows the integer value as one of
      // the four names sslAutomatic through sslNone.
      rv[PROPERTY_SSLStartMode].setPropertyEditorClass(ImapsSSLStartModePropertyEditor.class);
      rv[PROPERTY_startByte].setShortDescription("The byte index of the position where the transfer should start.");
      rv[PROPERTY_startByte].setHidden(true);
      rv[PROPERTY_timeout].setShortDescription("A timeout for the component.");
      rv[PROPERTY_UIDMode].setShortDescription("If true, permanent message identifiers are used instead of the default temporary identifiers.");
      rv[PROPERTY_UIDMode].setHidden(true);
      // UIDValidity is both read-only and hidden, so a sheet neither shows nor edits it.
      rv[PROPERTY_UIDValidity].setShortDescription("The UIDValidity parameter sent from the server in response to SelectMailbox command.");
      rv[PROPERTY_UIDValidity].setHidden(true);
      rv[PROPERTY_user].setShortDescription("The user name used to authenticate to the MailServer.");
      // About and RuntimeLicense get editors but no short description and no hidden flag, so both
      // appear on the sheet.
      rv[PROPERTY_About].setPropertyEditorClass(ImapsAboutPropertyEditor.class);
      // ImapsRuntimeLicensePropertyEditor sets its own value from mn.checkMachineKey whenever it
      // is asked for its text.
      rv[PROPERTY_RuntimeLicense].setPropertyEditorClass(ImapsRuntimeLicensePropertyEditor.class);
      // The caller receives the array itself, with every position customised through the constants
      // above.
      return rv;
		}
		catch (IntrospectionException ex) {
		  // One unresolvable accessor discards all 53 descriptors. The stack trace goes to
		  // standard error, and returning null makes the Introspector fall back to automatic
		  // analysis of Imaps.
		  ex.printStackTrace();
			return null;
		}
  }

}

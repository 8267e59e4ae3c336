/*
 * Supplies JavaBeans introspection metadata for Caldavs, so a builder tool or any
 * java.beans.Introspector caller sees a curated set of properties, icons and property editors
 * instead of whatever reflection alone would find. getIcon maps the four standard BeanInfo icon
 * kinds to image resources on the classpath. getPropertyDescriptors binds each exposed property
 * name to accessor method names on beanClass, then decorates the descriptors with short
 * descriptions, hidden flags and custom editors. The two methods share no state beyond beanClass
 * and can be called in any order.
 */
package elvovo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * SimpleBeanInfo answers null for every BeanInfo method not overridden here. The Introspector
 * therefore still discovers methods, events and the bean descriptor of Caldavs by plain
 * reflection; only icons and properties are customised.
 */
public  class CaldavsBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below looks up its getter and setter by name on this class, so renaming or
   * removing an accessor in Caldavs makes the matching constructor throw IntrospectionException.
   */
  Class beanClass = Caldavs.class;

  /**
   * Returns the icon for a standard kind, resolved through SimpleBeanInfo.loadImage relative to
   * this class's package; loadImage yields null when the resource is absent, so a missing gif
   * gives no icon rather than an error.
   */
  public Image getIcon(int iconKind) {
    // The monochrome kinds reuse the colour images from gif16c and gif32c, so a tool asking for
    // ICON_MONO_32x32 gets the same picture as ICON_COLOR_32x32.
    switch(iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/caldavs.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/caldavs.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/caldavs.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/caldavs.gif");
    }
    // Any int outside the four BeanInfo icon constants falls through to null, which callers of
    // BeanInfo.getIcon read as "no icon for that kind".
    return null;
  }

  /**
   * Builds a fresh descriptor array on every call. Passing null as the write-method name, as for
   * alarms, cookies or freeBusy, leaves the property without a setter, so tools treat it as
   * read-only.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Every PropertyDescriptor constructor in this block can throw IntrospectionException when
    // Caldavs lacks a named method or its signature does not fit. One such failure abandons all
    // descriptors, not just the faulty one.
    try {
      // About and RuntimeLicense get custom editors but no short description. They are created
      // first yet placed last in the returned array.
      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // A tool asks this editor class to display and edit the About value instead of choosing the
      // default editor for the property's type.
      pdAbout.setPropertyEditorClass(CaldavsAboutPropertyEditor.class);
      PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      // That editor refreshes its value each time getAsText is called, so the shown text follows
      // the current result of its own lookup rather than the last value set.
      pdRuntimeLicense.setPropertyEditorClass(CaldavsRuntimeLicensePropertyEditor.class);

      // Read-only: getAlarms is the only accessor, so a property sheet can show alarms but never
      // assign them.
      PropertyDescriptor pdalarms = new PropertyDescriptor("alarms", beanClass, "getAlarms", null);
      	pdalarms.setShortDescription("An alarm related to the event.");
      PropertyDescriptor pdattendees = new PropertyDescriptor("attendees", beanClass, "getAttendees", "setAttendees");
      	pdattendees.setShortDescription("Defines one or more participants that have been invited to the event.");
      PropertyDescriptor pdauthorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      	pdauthorization.setShortDescription("The Authorization string to be sent to the server.");
      PropertyDescriptor pdauthScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      	pdauthScheme.setShortDescription("The authentication scheme to use when server authorization is required.");
        // A property with setPropertyEditorClass uses that class in place of the type's default
        // editor. depth, eventType and followRedirects use the tag editors in this package, which
        // map small int codes to names such as dpInfinity or frSameScheme.
        pdauthScheme.setPropertyEditorClass(CaldavsAuthSchemePropertyEditor.class);
      PropertyDescriptor pdcategories = new PropertyDescriptor("categories", beanClass, "getCategories", "setCategories");
      	pdcategories.setShortDescription("Used to specify categories or subtypes of the calendar event.");
      PropertyDescriptor pdclassification = new PropertyDescriptor("classification", beanClass, "getClassification", "setClassification");
      	pdclassification.setShortDescription("Defines the access classification for a calendar component.");
      PropertyDescriptor pdcompleted = new PropertyDescriptor("completed", beanClass, "getCompleted", "setCompleted");
      	pdcompleted.setShortDescription("Date and time that a to-do was actually completed.");
      // The read method is named isConnected rather than getConnected. The explicit name is what
      // the constructor looks up, so the property name alone does not decide the prefix.
      PropertyDescriptor pdconnected = new PropertyDescriptor("connected", beanClass, "isConnected", "setConnected");
      	pdconnected.setShortDescription("Shows whether the component is connected.");
        // Hidden descriptors stay in the returned array; the flag only tells tools not to show
        // them to people. cookies, customProperties, otherHeaders, parsedHeaders and statusLine
        // are marked the same way below.
        pdconnected.setHidden(true);
      PropertyDescriptor pdcookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      	pdcookies.setShortDescription("Collection of cookies.");
        pdcookies.setHidden(true);
      PropertyDescriptor pdcreated = new PropertyDescriptor("created", beanClass, "getCreated", "setCreated");
      	pdcreated.setShortDescription("Date and time calendar information created.");
      PropertyDescriptor pdcustomProperties = new PropertyDescriptor("customProperties", beanClass, "getCustomProperties", null);
      	pdcustomProperties.setShortDescription("List of extra properties that may be used to extend the functionality of this component.");
        pdcustomProperties.setHidden(true);
      PropertyDescriptor pddepth = new PropertyDescriptor("depth", beanClass, "getDepth", "setDepth");
      	pddepth.setShortDescription("The depth associated with the current operation.");
        // CaldavsDepthPropertyEditor casts the property value to Integer in getAsText, so getDepth
        // must produce an int or Integer, or a property sheet hits a ClassCastException when it
        // renders the value.
        pddepth.setPropertyEditorClass(CaldavsDepthPropertyEditor.class);
      PropertyDescriptor pddescription = new PropertyDescriptor("description", beanClass, "getDescription", "setDescription");
      	pddescription.setShortDescription("Provides a complete description of the calendar event.");
      PropertyDescriptor pddisplayName = new PropertyDescriptor("displayName", beanClass, "getDisplayName", "setDisplayName");
      	pddisplayName.setShortDescription("Provides the display name of the calendar being created.");
      PropertyDescriptor pdduration = new PropertyDescriptor("duration", beanClass, "getDuration", "setDuration");
      	pdduration.setShortDescription("Duration of the calendar event.");
      PropertyDescriptor pdendDate = new PropertyDescriptor("endDate", beanClass, "getEndDate", "setEndDate");
      	pdendDate.setShortDescription("Specifies the date and time that a calendar event ends.");
      PropertyDescriptor pdETag = new PropertyDescriptor("ETag", beanClass, "getETag", "setETag");
      	pdETag.setShortDescription("Identifier returned by the CalDAV server which is used to synchronize edits.");
      PropertyDescriptor pdeventType = new PropertyDescriptor("eventType", beanClass, "getEventType", "setEventType");
      	pdeventType.setShortDescription("Indicates the type of calendar object resource.");
        // Same Integer requirement as depth: the editor turns codes 0 to 3 into vEvent, vTodo,
        // vJournal and vFreeBusy.
        pdeventType.setPropertyEditorClass(CaldavsEventTypePropertyEditor.class);
      PropertyDescriptor pdfirewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      	pdfirewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pdfollowRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      	pdfollowRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
        // Codes 0 to 2 are shown as frNever, frAlways and frSameScheme; any other int shows as
        // empty text.
        pdfollowRedirects.setPropertyEditorClass(CaldavsFollowRedirectsPropertyEditor.class);
      PropertyDescriptor pdfreeBusy = new PropertyDescriptor("freeBusy", beanClass, "getFreeBusy", null);
      	pdfreeBusy.setShortDescription("Specifies the times when the calendar owner is free or busy.");
      // Read-only like connected's getter style, but with no setter, so idle can be observed in a
      // property sheet and never changed there.
      PropertyDescriptor pdidle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      	pdidle.setShortDescription("The current status of the component.");
      PropertyDescriptor pdlastModified = new PropertyDescriptor("lastModified", beanClass, "getLastModified", "setLastModified");
      	pdlastModified.setShortDescription("The date and time that the information associated with the calendar event was last revised in the calendar store.");
      PropertyDescriptor pdlocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      	pdlocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pdlocation = new PropertyDescriptor("location", beanClass, "getLocation", "setLocation");
      	pdlocation.setShortDescription("Defines the intended venue for the activity defined by a calendar component.");
      PropertyDescriptor pdlockProperties = new PropertyDescriptor("lockProperties", beanClass, "getLockProperties", "setLockProperties");
      	pdlockProperties.setShortDescription("Fields used when locking and unlocking a calendar resource.");
      PropertyDescriptor pdorganizer = new PropertyDescriptor("organizer", beanClass, "getOrganizer", "setOrganizer");
      	pdorganizer.setShortDescription("Defines the organizer of a calendar event.");
      PropertyDescriptor pdotherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      	pdotherHeaders.setShortDescription("Other headers as determined by the user (optional).");
        // Unlike parsedHeaders just below, otherHeaders is hidden yet still has a setter, so code
        // and tools that ignore the hidden flag can assign it.
        pdotherHeaders.setHidden(true);
      PropertyDescriptor pdparsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      	pdparsedHeaders.setShortDescription("Collection of headers returned from the last request.");
        pdparsedHeaders.setHidden(true);
      PropertyDescriptor pdpassword = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      	pdpassword.setShortDescription("A password if authentication is to be used.");
      PropertyDescriptor pdpriority = new PropertyDescriptor("priority", beanClass, "getPriority", "setPriority");
      	pdpriority.setShortDescription("Defines the relative priority for a calendar event.");
      PropertyDescriptor pdproxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      	pdproxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor pdrecurrence = new PropertyDescriptor("recurrence", beanClass, "getRecurrence", "setRecurrence");
      	pdrecurrence.setShortDescription("Defines the recurrence set for the event.");
      PropertyDescriptor pdreportFilter = new PropertyDescriptor("reportFilter", beanClass, "getReportFilter", "setReportFilter");
      	pdreportFilter.setShortDescription("Criteria used to filter reports.");
      PropertyDescriptor pdsequence = new PropertyDescriptor("sequence", beanClass, "getSequence", "setSequence");
      	pdsequence.setShortDescription("Defines the revision sequence number of the event within a sequence of revisions.");
      // Names such as SSLAcceptServerCert, ETag, UID and URL keep their leading capitals. The
      // accessor names are given explicitly, so nothing has to be derived from the property name.
      PropertyDescriptor pdSSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      	pdSSLAcceptServerCert.setShortDescription("Instructs the component to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pdSSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      	pdSSLCert.setShortDescription("The certificate to be used during SSL negotiation.");
      // Read-only: the certificate can be read after a connection but is never set through the
      // bean.
      PropertyDescriptor pdSSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      	pdSSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pdstartDate = new PropertyDescriptor("startDate", beanClass, "getStartDate", "setStartDate");
      	pdstartDate.setShortDescription("Specifies the date and time that an event begins.");
      PropertyDescriptor pdstatus = new PropertyDescriptor("status", beanClass, "getStatus", "setStatus");
      	pdstatus.setShortDescription("Defines the overall status or confirmation for the calendar event.");
      // Hidden and read-only, so statusLine is reachable only by code calling getStatusLine
      // directly.
      PropertyDescriptor pdstatusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
      	pdstatusLine.setShortDescription("The first line of the last server response.");
        pdstatusLine.setHidden(true);
      PropertyDescriptor pdsummary = new PropertyDescriptor("summary", beanClass, "getSummary", "setSummary");
      	pdsummary.setShortDescription("Defines a short summary or subject for the calendar event.");
      PropertyDescriptor pdtimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      	pdtimeout.setShortDescription("A timeout for the component.");
      PropertyDescriptor pdtimestamp = new PropertyDescriptor("timestamp", beanClass, "getTimestamp", "setTimestamp");
      	pdtimestamp.setShortDescription("Specifies the date and time that the instance of the event was created.");
      PropertyDescriptor pdtimezone = new PropertyDescriptor("timezone", beanClass, "getTimezone", "setTimezone");
      	pdtimezone.setShortDescription("Specifies a time zone on a calendar collection.");
      PropertyDescriptor pdtransparency = new PropertyDescriptor("transparency", beanClass, "getTransparency", "setTransparency");
      	pdtransparency.setShortDescription("Defines whether or not an event is transparent to busy time searches.");
      PropertyDescriptor pdUID = new PropertyDescriptor("UID", beanClass, "getUID", "setUID");
      	pdUID.setShortDescription("A persistent, globally unique  identifier for the calendar event.");
      // URL has no setter here, so a property sheet shows it but cannot change it.
      PropertyDescriptor pdURL = new PropertyDescriptor("URL", beanClass, "getURL", null);
      	pdURL.setShortDescription("Location of the event resource on the CalDAV server.");
      PropertyDescriptor pduser = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      	pduser.setShortDescription("A user name if authentication is to be used.");
      // Only descriptors listed in this array are exposed. One built above but left out of this
      // literal is silently ignored, so a new property needs both its constructor call and an
      // entry here.
      return new PropertyDescriptor[]{pdalarms,pdattendees,pdauthorization,pdauthScheme,pdcategories,pdclassification,pdcompleted,pdconnected,pdcookies,pdcreated,pdcustomProperties,pddepth,pddescription,pddisplayName,pdduration,pdendDate,pdETag,pdeventType,pdfirewall,pdfollowRedirects,pdfreeBusy,pdidle,pdlastModified,pdlocalHost,pdlocation,pdlockProperties,pdorganizer,pdotherHeaders,pdparsedHeaders,pdpassword,pdpriority,pdproxy,pdrecurrence,pdreportFilter,pdsequence,pdSSLAcceptServerCert,pdSSLCert,pdSSLServerCert,pdstartDate,pdstatus,pdstatusLine,pdsummary,pdtimeout,pdtimestamp,pdtimezone,pdtransparency,pdUID,pdURL,pduser,pdAbout, pdRuntimeLicense};
    } catch(IntrospectionException e)
    {e.printStackTrace();}
    // Reached only after an IntrospectionException, whose stack trace goes to standard error. A
    // null return makes the Introspector fall back to reflecting over Caldavs, which drops the
    // descriptions, editors and hidden flags set above.
    return null;
  }
}

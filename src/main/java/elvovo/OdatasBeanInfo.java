/*
 * Supplies JavaBeans design-time metadata for the Odatas class: icons for four icon kinds and a
 * hand-written list of property descriptors. getPropertyDescriptors builds every descriptor
 * against Odatas by naming its getter and setter explicitly. It makes some properties read-only by
 * passing no setter, hides others from human-facing tool views, and attaches custom editors to
 * three of them. The list replaces automatic reflection-based discovery of properties. If any
 * named method cannot be found, the method gives up and returns null, and introspection then falls
 * back to automatic analysis.
 */
package elvovo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;

/**
 * The BeanInfo class for the Odatas control.
 */
public class OdatasBeanInfo extends SimpleBeanInfo {
    /**
     * Every descriptor below is built against this class, so each getter and setter name passed to
     * a PropertyDescriptor must exist on Odatas. This is a raw, non-static field that is read on
     * each call of getPropertyDescriptors.
     */
    Class beanClass = Odatas.class;

    /**
    * Returns the images that represent the icon of the Odatas control.
    */
    @Override
    public Image getIcon(int iconKind) {
        // The mono kinds reuse the color GIFs. Any other kind returns null, meaning no icon.
        // loadImage looks up the path as a resource relative to this class and returns null if
        // the file is not found.
        switch(iconKind) {
        case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/odatas.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/odatas.gif");
        case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16c/odatas.gif");
        case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32c/odatas.gif");
        default: return null;
        }
    }

    /**
     * Builds a fresh list on every call with no caching, so each call repeats the reflective
     * method lookups. The array order matches the order of the add calls below, starting with
     * authorization and ending with RuntimeLicense.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // A single try covers every descriptor, so one bad method name discards the whole list
        // rather than only its own entry.
        try {

            // The list is raw, so the element type is not checked at compile time and the final
            // toArray result needs the cast at the end.
            ArrayList descriptors = new ArrayList();

            // This variable is reused for every property. Reassigning it leaves descriptors
            // already added untouched, because each constructor call makes a new object.
            PropertyDescriptor propertyDescriptor;

            // The four-argument constructor finds the named getter and setter on beanClass by
            // reflection. It throws IntrospectionException when either one is missing or when
            // their types disagree. The short description set next is free text for tools.
            propertyDescriptor = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
            propertyDescriptor.setShortDescription("The Authorization string to be sent to the server.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
            propertyDescriptor.setShortDescription("The authentication scheme to use when server authorization is required.");
            // Tools can instantiate this editor class through createPropertyEditor instead of
            // looking up an editor by the property's type.
            propertyDescriptor.setPropertyEditorClass(OdatasAuthSchemePropertyEditor.class);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("channel", beanClass, "getChannel", "setChannel");
            propertyDescriptor.setShortDescription("The feed elements of a feed.");           
            descriptors.add(propertyDescriptor);

            // Passing null as the write method makes the property read-only. cookies is also
            // hidden, so tools meant for humans are expected not to list it.
            propertyDescriptor = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
            propertyDescriptor.setShortDescription("Collection of cookies.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryAuthor", beanClass, "getEntryAuthor", "setEntryAuthor");
            propertyDescriptor.setShortDescription("The Author of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            // entryCount is read-only, while the matching entryIndex below has a setter. Both are
            // hidden, so only code, not a property sheet, reaches them.
            propertyDescriptor = new PropertyDescriptor("entryCount", beanClass, "getEntryCount", null);
            propertyDescriptor.setShortDescription("The number of entries contained within an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryETag", beanClass, "getEntryETag", "setEntryETag");
            propertyDescriptor.setShortDescription("The ETag of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryId", beanClass, "getEntryId", "setEntryId");
            propertyDescriptor.setShortDescription("The ID of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryIndex", beanClass, "getEntryIndex", "setEntryIndex");
            propertyDescriptor.setShortDescription("The index of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            // This property is read-only yet not hidden, unlike cookies, so a visual tool may show
            // it with no way to edit it. entryProperties and entryUpdated below follow the same
            // pattern.
            propertyDescriptor = new PropertyDescriptor("entryLinks", beanClass, "getEntryLinks", null);
            propertyDescriptor.setShortDescription("A collection of links in the current OData entry.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryProperties", beanClass, "getEntryProperties", null);
            propertyDescriptor.setShortDescription("A collection of elements in the current OData entry.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entrySummary", beanClass, "getEntrySummary", "setEntrySummary");
            propertyDescriptor.setShortDescription("The Summary of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryTitle", beanClass, "getEntryTitle", "setEntryTitle");
            propertyDescriptor.setShortDescription("The Title of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryUpdated", beanClass, "getEntryUpdated", null);
            propertyDescriptor.setShortDescription("The Date-Time when current entry in an OData feed was updated.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("entryXML", beanClass, "getEntryXML", "setEntryXML");
            propertyDescriptor.setShortDescription("The raw XML of the current entry in an OData feed.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            // firewall and proxy have a getter and setter but no custom editor. A tool therefore
            // has to find an editor for their return types on its own.
            propertyDescriptor = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
            propertyDescriptor.setShortDescription("A set of properties related to firewall access.");           
            descriptors.add(propertyDescriptor);

            // The read method is isIdle rather than a get method, and the null write method makes
            // the property read-only. Because the method names are given explicitly, the
            // constructor uses exactly these names instead of deriving them from the property
            // name.
            propertyDescriptor = new PropertyDescriptor("idle", beanClass, "isIdle", null);
            propertyDescriptor.setShortDescription("The current status of the component.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            propertyDescriptor.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
            propertyDescriptor.setShortDescription("Other headers as determined by the user (optional).");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("otherQueryOptions", beanClass, "getOtherQueryOptions", "setOtherQueryOptions");
            propertyDescriptor.setShortDescription("Additional Query Options to be used when querying a service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
            propertyDescriptor.setShortDescription("Collection of headers returned from the last request.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            propertyDescriptor.setShortDescription("A password if authentication is to be used.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
            propertyDescriptor.setShortDescription("A set of properties related to proxy access.");           
            descriptors.add(propertyDescriptor);

            // Every query property, from queryFilter through queryTop, is hidden yet writable.
            // Code can set them while property sheets shown to people leave them out.
            propertyDescriptor = new PropertyDescriptor("queryFilter", beanClass, "getQueryFilter", "setQueryFilter");
            propertyDescriptor.setShortDescription("Selects only the entries that satisfy the specified filter (expression).");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("queryOrderBy", beanClass, "getQueryOrderBy", "setQueryOrderBy");
            propertyDescriptor.setShortDescription("The value used to order entries when querying a service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("querySelect", beanClass, "getQuerySelect", "setQuerySelect");
            propertyDescriptor.setShortDescription("Selects only the specified properties to be returned in an entry when querying a service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("querySkip", beanClass, "getQuerySkip", "setQuerySkip");
            propertyDescriptor.setShortDescription("The number of entries to skip when querying a service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("querySkipToken", beanClass, "getQuerySkipToken", "setQuerySkipToken");
            propertyDescriptor.setShortDescription("Token given by an OData server when the last query result collection is too large.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("queryTop", beanClass, "getQueryTop", "setQueryTop");
            propertyDescriptor.setShortDescription("Selects the first N entries when querying a service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("resourcePath", beanClass, "getResourcePath", "setResourcePath");
            propertyDescriptor.setShortDescription("The Resource Path of an OData service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            // The schema groups for associations, entities, properties and type fields each list a
            // collection, then its count, then its index, in that order. The collection and count
            // are read-only, the index has a setter, and all three are hidden. schemaKeys is the
            // one hidden read-only entry with no count or index.
            propertyDescriptor = new PropertyDescriptor("schemaAssociation", beanClass, "getSchemaAssociation", null);
            propertyDescriptor.setShortDescription("The navigation properties and their corresponding associations contained within an entity of a service schema.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaAssociationCount", beanClass, "getSchemaAssociationCount", null);
            propertyDescriptor.setShortDescription("The number of navigation properties contained within an OData schema entity.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaAssociationIndex", beanClass, "getSchemaAssociationIndex", "setSchemaAssociationIndex");
            propertyDescriptor.setShortDescription("The index of the current navigation property in an OData schema entity.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaEntity", beanClass, "getSchemaEntity", null);
            propertyDescriptor.setShortDescription("The entities contained within a service schema.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaEntityCount", beanClass, "getSchemaEntityCount", null);
            propertyDescriptor.setShortDescription("The number of entities contained within an OData schema.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaEntityIndex", beanClass, "getSchemaEntityIndex", "setSchemaEntityIndex");
            propertyDescriptor.setShortDescription("The index of the current entity in an OData schema.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaKeys", beanClass, "getSchemaKeys", null);
            propertyDescriptor.setShortDescription("The keys of a schema entity.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaProperty", beanClass, "getSchemaProperty", null);
            propertyDescriptor.setShortDescription("The properties contained within an entity of a service schema.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaPropertyCount", beanClass, "getSchemaPropertyCount", null);
            propertyDescriptor.setShortDescription("The number of properties contained within an OData schema entity.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaPropertyIndex", beanClass, "getSchemaPropertyIndex", "setSchemaPropertyIndex");
            propertyDescriptor.setShortDescription("The index of the current property in an OData schema entity.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaTypeField", beanClass, "getSchemaTypeField", null);
            propertyDescriptor.setShortDescription("The fields (properties) contained within a complex type.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaTypeFieldCount", beanClass, "getSchemaTypeFieldCount", null);
            propertyDescriptor.setShortDescription("The number of properties contained within an OData schema complex type.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("schemaTypeFieldIndex", beanClass, "getSchemaTypeFieldIndex", "setSchemaTypeFieldIndex");
            propertyDescriptor.setShortDescription("The index of the current field (property) in an OData schema complex type.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("serviceRootURI", beanClass, "getServiceRootURI", "setServiceRootURI");
            propertyDescriptor.setShortDescription("The root URI of an OData service.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            // Names such as SSLAcceptServerCert keep their leading capitals exactly as given,
            // because an explicit name is never decapitalized. Introspector.decapitalize would
            // leave such a name unchanged anyway, since its first two letters are capitals.
            propertyDescriptor = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
            propertyDescriptor.setShortDescription("Instructs the component to unconditionally accept the server certificate that matches the supplied certificate.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
            propertyDescriptor.setShortDescription("The certificate to be used during SSL negotiation.");
            descriptors.add(propertyDescriptor);

            // This property is read-only and visible, unlike the two SSL properties above, which
            // both have setters.
            propertyDescriptor = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
            propertyDescriptor.setShortDescription("The server certificate for the last established connection.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            propertyDescriptor.setShortDescription("A timeout for the component.");
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
            propertyDescriptor.setShortDescription("The contents of the last response from the server.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            propertyDescriptor.setShortDescription("A user name if authentication is to be used.");           
            descriptors.add(propertyDescriptor);

            // Of the X-prefixed properties, only XPath has a setter. XAttributes and XChildren are
            // also hidden, while the remaining read-only ones stay visible.
            propertyDescriptor = new PropertyDescriptor("XAttributes", beanClass, "getXAttributes", null);
            propertyDescriptor.setShortDescription("A collection of attributes of the current element.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
            propertyDescriptor.setShortDescription("Collection of child elements of the current element.");
            propertyDescriptor.setHidden(true);
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XElement", beanClass, "getXElement", null);
            propertyDescriptor.setShortDescription("The name of the current element.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", null);
            propertyDescriptor.setShortDescription("The namespace of the current element.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
            propertyDescriptor.setShortDescription("The parent of the current element.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
            propertyDescriptor.setShortDescription("Provides a way to point to a specific element in the document.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", null);
            propertyDescriptor.setShortDescription("The prefix of the current element.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XSubTree", beanClass, "getXSubTree", null);
            propertyDescriptor.setShortDescription("A snapshot of the current element in the document.");           
            descriptors.add(propertyDescriptor);

            propertyDescriptor = new PropertyDescriptor("XText", beanClass, "getXText", null);
            propertyDescriptor.setShortDescription("The text of the current element.");           
            descriptors.add(propertyDescriptor);

            // Neither this descriptor nor RuntimeLicense sets a short description, so
            // getShortDescription falls back to the display name and then to the name About.
            // Automatic analysis would instead have named this property about.
            propertyDescriptor = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            propertyDescriptor.setPropertyEditorClass(OdatasAboutPropertyEditor.class);
            descriptors.add(propertyDescriptor);

            // The editor attached here refreshes its value inside getAsText before returning the
            // text.
            propertyDescriptor = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
            propertyDescriptor.setPropertyEditorClass(OdatasRuntimeLicensePropertyEditor.class);
            descriptors.add(propertyDescriptor);

            // Passing an empty typed array makes toArray allocate a new PropertyDescriptor array
            // of the list's size. The cast is needed only because the raw list's toArray is
            // declared to return Object[].
            return (PropertyDescriptor[]) descriptors.toArray(new PropertyDescriptor[] {});
        }
        catch(IntrospectionException e) {
            // The stack trace goes to standard error. Returning null tells the Introspector to
            // discover Odatas properties by automatic analysis, so none of the descriptions,
            // hidden flags or editors set above take effect.
            e.printStackTrace();
            return null;
        }
    }

}

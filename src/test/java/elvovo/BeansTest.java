/*
 * Checks the design-time support of the components, both through the JavaBeans Introspector and
 * directly: each BeanInfo's property editors and icons, the tag editors that map int values to
 * names, the licence and About editors, and the list wrappers that copy their items and refuse
 * changes when read-only. The first test captures System.err while introspecting and requires it
 * to stay empty, so a problem the Introspector only prints still fails the test.
 */
package elvovo;

import static org.junit.jupiter.api.Assertions.*;

import XcoreXipworkssslX90X4675.bd;
import XcoreXipworkssslX90X4675.dc;
import XcoreXipworkssslX90X4675.dd;
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

class BeansTest {
  /**
   * The components that every introspection check runs over.
   */
  static final Class<?>[] COMPONENTS = { Caldavs.class, Imaps.class, Jsons.class, Oauth.class, Odatas.class };

  static PropertyDescriptor property(BeanInfo info, String name) {
    // Throws NoSuchElementException when the BeanInfo has no property of that name, so a missing
    // property fails the test instead of giving null.
    return Arrays.stream(info.getPropertyDescriptors()).filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
  }

  @Test
  void introspectionFindsTheBeanInfosAndIcons() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Redirected so anything printed during introspection can be asserted empty at the end; the
    // finally block restores it even when an assertion fails.
    System.setErr(new PrintStream(printed));
    try {
      for (Class<?> c : COMPONENTS) {
        // Flushed per class so each BeanInfo is built fresh instead of coming from an earlier
        // lookup.
        Introspector.flushCaches();
        BeanInfo info = Introspector.getBeanInfo(c);
        String name = c.getSimpleName();
        // Editor classes are found by name, so Odatas needs
        // elvovo.OdatasRuntimeLicensePropertyEditor; a missing class throws
        // ClassNotFoundException.
        assertEquals(Class.forName("elvovo." + name + "RuntimeLicensePropertyEditor"), property(info, "RuntimeLicense").getPropertyEditorClass(), name);
        assertEquals(Class.forName("elvovo." + name + "AboutPropertyEditor"), property(info, "About").getPropertyEditorClass(), name);
        for (int kind : new int[] { BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_MONO_32x32 }) {
          Image icon = info.getIcon(kind);
          assertNotNull(icon, name);
          // The 16x16 colour icon must be 16 pixels wide and the 32x32 mono icon 32.
          assertEquals(kind == BeanInfo.ICON_COLOR_16x16 ? 16 : 32, new ImageIcon(icon).getIconWidth(), name);
        }
        assertEquals(int.class, property(info, "timeout").getPropertyType());
        // SSLServerCert must have no setter in every component.
        assertNull(property(info, "SSLServerCert").getWriteMethod(), name);
      }
      BeanInfo jsons = Introspector.getBeanInfo(Jsons.class);
      assertEquals(JsonsAuthSchemePropertyEditor.class, property(jsons, "authScheme").getPropertyEditorClass());
      assertTrue(property(jsons, "connected").isHidden());
      assertEquals(ImapsAuthMechanismPropertyEditor.class, property(Introspector.getBeanInfo(Imaps.class), "authMechanism").getPropertyEditorClass());
      assertEquals(CaldavsAuthSchemePropertyEditor.class, property(Introspector.getBeanInfo(Caldavs.class), "authScheme").getPropertyEditorClass());
    } finally {
      System.setErr(err);
    }
    // Checked only after System.err is restored.
    assertEquals("", printed.toString(), "an IntrospectionException was printed");
  }

  @Test
  void tagEditorsMapValuesAndTags() {
    // Each row holds an editor, a valid int value and the tag that value must show.
    Object[][] cases = {
      { new CaldavsAuthSchemePropertyEditor(), 6, "authOAuth" },
      { new ImapsAuthMechanismPropertyEditor(), 2, "amCRAMMD5" },
      { new ImapsSSLStartModePropertyEditor(), 2, "sslExplicit" },
      { new CaldavsDepthPropertyEditor(), 3, "dpInfinity" },
      { new OauthClientProfilePropertyEditor(), 2, "cfDevice" },
      { new JsonsFollowRedirectsPropertyEditor(), 2, "frSameScheme" },
    };
    for (Object[] c : cases) {
      PropertyEditor e = (PropertyEditor)c[0];
      e.setValue(c[1]);
      assertEquals(c[2], e.getAsText());
      // An unknown value such as 99 shows as empty text.
      e.setValue(99);
      assertEquals("", e.getAsText());
      e.setAsText((String)c[2]);
      assertEquals(c[1], e.getValue());
      // Unknown text must throw and leave the value set just before unchanged.
      assertThrows(IllegalArgumentException.class, () -> e.setAsText("nonsense"));
      assertEquals(c[1], e.getValue());
    }
  }

  @Test
  void licenceEditorsReportNoLicence() {
    // With no licence installed, every runtime licence editor shows empty text.
    for (PropertyEditor e : new PropertyEditor[] { new CaldavsRuntimeLicensePropertyEditor(), new ImapsRuntimeLicensePropertyEditor(),
        new JsonsRuntimeLicensePropertyEditor(), new OauthRuntimeLicensePropertyEditor(), new OdatasRuntimeLicensePropertyEditor() }) {
      assertEquals("", e.getAsText());
    }
    // Each About editor names its component and number and reports that no licence is installed.
    assertEquals("Odatas (product 81): No licence for this component is installed on this machine.", new OdatasAboutPropertyEditor().getAsText());
    assertEquals("Caldavs (product 98): No licence for this component is installed on this machine.", new CaldavsAboutPropertyEditor().getAsText());
    assertEquals("Imaps (product 31): No licence for this component is installed on this machine.", new ImapsAboutPropertyEditor().getAsText());
    assertEquals("Jsons (product 68): No licence for this component is installed on this machine.", new JsonsAboutPropertyEditor().getAsText());
    assertEquals("Oauth (product 75): No licence for this component is installed on this machine.", new OauthAboutPropertyEditor().getAsText());
  }

  @Test
  void valueListsCopyAndGuard() throws Exception {
    // Backing list that exts writes into and that readOnly later wraps, so both views see the same
    // three items.
    List<bd> inner = new ArrayList<>();
    CertExtensionList exts = new CertExtensionList(inner, false);
    CertExtension a = new CertExtension("2.5.29.19", new byte[] { 1 }, true), b = new CertExtension("2.5.29.15", new byte[] { 2 }, false);
    exts.add(new CertExtension("2.5.29.17", null, false));
    // Inserting at index 0 puts a and b before the existing item, in their given order, and
    // returns true.
    assertTrue(exts.addAll(0, List.of(a, b)));
    assertEquals(List.of("2.5.29.19", "2.5.29.15", "2.5.29.17"), exts.stream().map(e -> ((CertExtension)e).getOID()).toList());
    // The stored extension's value is a different array from a's, so the list holds copies.
    assertNotSame(a.getValue(), exts.item(0).getValue());
    // Adding an empty list changes nothing and returns false.
    assertFalse(exts.addAll(List.of()));
    CertExtensionList copy = (CertExtensionList)exts.clone();
    copy.remove(0);
    assertEquals(3, exts.size());
    // clone copies the items too: after removing item 0, the clone's first item matches exts item
    // 1 yet holds a different value array.
    assertNotSame(exts.item(1).getValue(), copy.item(0).getValue());
    CertExtensionList readOnly = new CertExtensionList(inner, true);
    assertThrows(UnsupportedOperationException.class, () -> readOnly.addAll(List.of(a)));
    assertThrows(UnsupportedOperationException.class, () -> readOnly.remove(0));
    // The refused calls left the backing list at three items.
    assertEquals(3, inner.size());

    LDAPAttributeList attrs = new LDAPAttributeList(new ArrayList<dc>(), false);
    LDAPAttribute cn = new LDAPAttribute("cn", "Ann", LDAPAttribute.amoReplace);
    attrs.addAll(List.of(cn, new LDAPAttribute("sn", "Lee")));
    // Changing cn after adding it leaves the stored attribute with its old value.
    cn.setValue("Bob");
    assertEquals("Ann", new String(attrs.item(0).getValue()));
    assertEquals("sn", attrs.item(1).getAttributeType());
    LDAPAttributeList attrsCopy = (LDAPAttributeList)attrs.clone();
    // Changing the clone's item leaves the original's mod op as it was.
    attrsCopy.item(0).setModOp(LDAPAttribute.amoDelete);
    assertEquals(LDAPAttribute.amoReplace, attrs.item(0).getModOp());
    assertThrows(UnsupportedOperationException.class, () -> new LDAPAttributeList(new ArrayList<dc>(), true).addAll(List.of(cn)));
    // A mod op of 7 is refused with code 602.
    ElvoVoException bad = assertThrows(ElvoVoException.class, () -> cn.setModOp(7));
    assertEquals(602, bad.getCode());
    assertThrows(ElvoVoException.class, () -> cn.setAttributeType("bad type"));
    // Offset 1 and length 5 run past a 2-byte array, so this must fail.
    assertThrows(ElvoVoException.class, () -> cn.setValue(new byte[2], 1, 5));

    LDAPReferenceList refs = new LDAPReferenceList(new ArrayList<dd>(), false);
    LDAPReference ref = new LDAPReference();
    refs.addAll(List.of(ref));
    // addAll stores a copy rather than the reference passed in, and clone copies again.
    assertNotSame(ref, refs.item(0));
    assertNotSame(refs.item(0), ((LDAPReferenceList)refs.clone()).item(0));
    assertThrows(UnsupportedOperationException.class, () -> new LDAPReferenceList(new ArrayList<dd>(), true).addAll(List.of(ref)));
  }
}

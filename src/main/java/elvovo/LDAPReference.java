/*
 * Wraps a dd delegate as an LDAP reference whose only public data is its URL. clone wraps a clone
 * of the delegate, and the package-private accessor lets LDAPReferenceList reach the delegate.
 */
package elvovo;

import XcoreXipworkssslX90X4675.dd;

public class LDAPReference implements Cloneable {
  private dd delegate = null;

  public LDAPReference() {
    delegate = new dd();
  }

  LDAPReference(dd delegate) {
    this.delegate = delegate;
  }

  dd delegate() {
    return this.delegate;
  }

  /**
   LDAP URL.
   */
  public String getURL() {
    return delegate.getURL();
  }

  public Object clone() throws CloneNotSupportedException {
    return new LDAPReference((dd)this.delegate.clone());
  }
}

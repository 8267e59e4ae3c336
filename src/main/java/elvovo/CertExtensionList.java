/*
 * List of CertExtension objects built on qe, which receives the backing list and a readOnly flag.
 * wrap and unwrap, and toInner and toOuter, convert between public CertExtension wrappers and
 * stored bd values. addAll and clone copy elements instead of sharing them, so changes made
 * through this list do not reach the source collections.
 */
package elvovo;

import XcoreXipworkssslX90X4675.bd;
import XcoreXipworkssslX90X4675.qe;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CertExtensionList extends qe implements Cloneable {

  CertExtensionList(List list, boolean readOnly) { super(list, readOnly); }

  protected CertExtension wrap(bd val) {
    return new CertExtension(val);
  }

  protected bd unwrap(CertExtension val) {
    return val.ext();
  }

  public CertExtension item(int index) {
    return (CertExtension)get(index);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * Inserts clones of c's elements in iteration order starting at index, advancing index after
   * each one so their order is kept; for example, adding [a, b] at 2 places a at 2 and b at 3. It
   * returns true exactly when c was non-empty, ignoring add's own results. An element that is not
   * a CertExtension fails the cast with ClassCastException.
   */
  public boolean addAll(int index, Collection c) {
    if (readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean val = false;
    Iterator i = c.iterator();
    if (i.hasNext()) val = true;
    while (i.hasNext()) {
      Object next = i.next();
      try {
        add(index, ((CertExtension)next).clone());
      } catch(CloneNotSupportedException e) {
        add(index, next);
      }
      index++;
    }
    return val;
  }

  public int size() { return super.size(); }

  /**
   * Builds a new Vector holding a clone of each stored bd and keeps this list's readOnly flag, so
   * the copy shares no element objects with this list.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector newlist = new Vector();
    for (int i = 0; i < size(); i++) {
      newlist.add(unwrap((CertExtension)get(i)).clone());
    }
    return new CertExtensionList(newlist, readOnly);
  }

  // conversion methods, if necessary
  protected Object toInner(Object val) {
    return unwrap((CertExtension)val);
  }

  protected Object toOuter(Object val) {
    return wrap((bd)val);
  }
}

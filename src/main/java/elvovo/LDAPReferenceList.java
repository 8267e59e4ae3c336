/*
 * Presents LDAPReference objects over dd delegates: wrap and unwrap convert between the two, and
 * toInner and toOuter apply them to untyped elements. addAll inserts clones of the given
 * references at consecutive positions, and clone copies every delegate into a new list.
 */
package elvovo;

import XcoreXipworkssslX90X4675.dd;
import XcoreXipworkssslX90X4675.qe;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds unwrapped delegates and wraps them in LDAPReference on read. When the list is read-only,
 * addAll refuses any change.
 */
public final class LDAPReferenceList extends qe implements Cloneable {
  LDAPReferenceList(List list, boolean isReadonly) {
    super(list, isReadonly);
  }

  protected LDAPReference wrap(dd inner) {
    return new LDAPReference(inner);
  }

  protected dd unwrap(LDAPReference reference) {
    return reference.delegate();
  }

  public LDAPReference item(int index) {
    return (LDAPReference)this.get(index);
  }

  public boolean addAll(Collection collection) {
    return this.addAll(this.size(), collection);
  }

  public boolean addAll(int index, Collection collection) {
    if(this.readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    } else {
      boolean changed = false;

      Iterator iterator;
      // index advances with each element, so the collection's order is kept from the given
      // position onward. For example, adding two references at index 0 places them at 0 and 1. An
      // empty collection leaves changed false.
      for(iterator = collection.iterator(); iterator.hasNext(); ++index) {
        if(!changed) {
          changed = true;
        }

        Object next = iterator.next();
        try {
          // A clone is added rather than the caller's object, and an element that is not an
          // LDAPReference throws ClassCastException here.
          this.add(index, ((LDAPReference)next).clone());
        } catch (CloneNotSupportedException ex) {
          // If cloning fails, the original object is added and stays shared with the caller.
          this.add(index, next);
        }
      }

      return changed;
    }
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector copy = new Vector();

    for(int i = 0; i < this.size(); ++i) {
      // Clones each delegate instead of sharing it. The copy keeps this list's read-only setting.
      copy.add(this.unwrap((LDAPReference)this.get(i)).clone());
    }

    return new LDAPReferenceList(copy, this.readOnly);
  }

  protected Object toInner(Object o) {
    return this.unwrap((LDAPReference)o);
  }

  protected Object toOuter(Object o) {
    return this.wrap((dd)o);
  }
}

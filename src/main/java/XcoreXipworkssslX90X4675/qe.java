package XcoreXipworkssslX90X4675;

import java.util.AbstractList;
import java.util.List;

/**
 * A list over a backing list of inner objects: toOuter turns an inner object into the outer one,
 * toInner the reverse. When readOnly is set, every change is refused.
 */
public abstract class qe extends AbstractList {
  private final List list;
  protected final boolean readOnly;

  protected qe(List list, boolean readOnly) {
    this.list = list;
    this.readOnly = readOnly;
  }

  protected abstract Object toOuter(Object inner);

  protected abstract Object toInner(Object outer);

  public Object get(int index) {
    return toOuter(list.get(index));
  }

  public int size() {
    return list.size();
  }

  public Object set(int index, Object element) {
    writable();
    return toOuter(list.set(index, toInner(element)));
  }

  public void add(int index, Object element) {
    writable();
    list.add(index, toInner(element));
  }

  public Object remove(int index) {
    writable();
    return toOuter(list.remove(index));
  }

  private void writable() {
    if (readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
  }
}

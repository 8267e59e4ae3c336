package XcoreXipworkssslX90X4675;

import java.util.AbstractList;
import java.util.List;

/**
 * A list over a backing list of inner objects: a(Object) turns an inner object into the outer one,
 * b(Object) the reverse. When a is set, every change is refused.
 */
public abstract class qe extends AbstractList {
  private final List list;
  protected final boolean a;

  protected qe(List list, boolean readOnly) {
    this.list = list;
    this.a = readOnly;
  }

  protected abstract Object a(Object inner);

  protected abstract Object b(Object outer);

  public Object get(int index) {
    return a(list.get(index));
  }

  public int size() {
    return list.size();
  }

  public Object set(int index, Object element) {
    writable();
    return a(list.set(index, b(element)));
  }

  public void add(int index, Object element) {
    writable();
    list.add(index, b(element));
  }

  public Object remove(int index) {
    writable();
    return a(list.remove(index));
  }

  private void writable() {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
  }
}

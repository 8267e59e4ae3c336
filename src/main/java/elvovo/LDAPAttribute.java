package elvovo;

import XcoreXipworkssslX90X4675.dc;
import XcoreXipworkssslX90X4675.hf;

/**
 * Public wrapper that keeps all of its state in the delegate. clone wraps a clone of the delegate
 * instead of sharing it.
 */
public class LDAPAttribute implements Cloneable {
  /** Add the new value to any existing values for the matching attribute. */
  public static final int amoAdd = 0;

  /** Delete the attribute for the given DN. */
  public static final int amoDelete = 1;

  /**
   * setModOp hands any int to the delegate. Delegate failures surface as ElvoVoException.
   */
  public static final int amoReplace = 2;

  private dc delegate = null;

  public LDAPAttribute() {
    delegate = new dc();
  }

  /**
   * @param attributeType The attribute type
   */
  public LDAPAttribute(String attributeType) {
    delegate = new dc(attributeType);
  }

  /**
   * @param attributeType The attribute type
   * @param value The attribute value
   */
  public LDAPAttribute(String attributeType, String value) {
    delegate = new dc(attributeType, value);
  }

  /**
   * @param attributeType The attribute type
   * @param value The attribute value
   * @param modOp Modification operation
   */
  public LDAPAttribute(String attributeType, String value, int modOp) {
    delegate = new dc(attributeType, value, modOp);
  }

  /**
   * Keeps the given delegate itself, not a copy. Changes made through this wrapper are seen by
   * every other holder of that delegate, such as a list.
   */
  LDAPAttribute(dc delegate) {
    this.delegate = delegate;
  }

  dc delegate() {
    return this.delegate;
  }

  /**
   The attribute type.
   */
  public String getAttributeType() {
    return delegate.getAttributeType();
  }

  /**
   The attribute type.
   */
  public void setAttributeType(String attributeType) throws ElvoVoException {
    try {
      delegate.setAttributeType(attributeType);
    } catch (hf ex) {
      // Delegate failures are rethrown wrapped, so callers only ever see ElvoVoException.
      throw new ElvoVoException(ex);
    }
  }

  /**
   Modification operation:                              
          0 (amoAdd)                                                      
          1 (amoDelete)                                                   
          2 (amoReplace)
   */
  public int getModOp() {
    return delegate.getModOp();
  }

  /**
   Modification operation:                              
          0 (amoAdd)                                                      
          1 (amoDelete)                                                   
          2 (amoReplace)
   */
  public void setModOp(int modOp) throws ElvoVoException {
    try {
      delegate.setModOp(modOp);
    } catch (hf ex) {
      throw new ElvoVoException(ex);
    }
  }

  /**
   A byte array that contains the attribute value.
   */
  public byte[] getValue() {
    // Returns whatever the delegate gives. This method makes no copy of its own.
    return delegate.getValue();
  }

  /**
   A byte array that contains the attribute value.
   */
  public void setValue(byte[] value) throws ElvoVoException {
    try {
      // Clones the caller's array so that later edits to it do not reach the stored value. A null
      // value passes through as null.
      delegate.setValue(value != null ? value.clone() : null);
    } catch (hf ex) {
      throw new ElvoVoException(ex);
    }
  }

  /**
   A byte array that contains the attribute value.
   */
  public void setValue(byte[] value, int valueOffset, int valueLength) throws ElvoVoException {
    try {
      // Unlike the single-array overload, this one passes the caller's array on without cloning it
      // here.
      delegate.setValue(value, valueOffset, valueLength);
    } catch (hf ex) {
      throw new ElvoVoException(ex);
    }
  }

  /**
   A byte array that contains the attribute value.
   */
  public void setValue(String value) throws ElvoVoException {
    try {
      // getBytes uses the platform default charset, so non-ASCII text can encode differently
      // across machines. A null value throws NullPointerException here, unwrapped.
      delegate.setValue(value.getBytes());
    } catch (hf ex) {
      throw new ElvoVoException(ex);
    }
  }

  public Object clone() throws CloneNotSupportedException {
    return new LDAPAttribute((dc)this.delegate.clone());
  }
}

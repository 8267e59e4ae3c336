/*
 * Holds an LDAP attribute. The setters check their input and throw hf with codes 601 to 603, while
 * the constructors store what they are given without checks. A string value is stored as UTF-8
 * bytes, and clone copies the byte array.
 */
package XcoreXipworkssslX90X4675;

import java.nio.charset.StandardCharsets;

/**
 * An LDAP attribute: its type, modification operation (0 add, 1 delete, 2 replace) and value.
 */
public class dc implements Cloneable {
  private String type;
  private int modOp;
  private byte[] value;

  public dc() {
  }

  public dc(String type) {
    this.type = type;
  }

  public dc(String type, String value) {
    this(type, value, 0);
  }

  public dc(String type, String value, int modOp) {
    this.type = type;
    // A null value stays null rather than becoming an empty array.
    this.value = value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
    this.modOp = modOp;
  }

  public String getAttributeType() {
    return type;
  }

  /**
   * An attribute type is a name or an OID, optionally followed by ;options.
   */
  public void setAttributeType(String type) throws hf {
    if (type == null || !type.matches("([A-Za-z][A-Za-z0-9-]*|[0-9]+(\\.[0-9]+)*)(;[A-Za-z0-9-]+)*")) {
      throw new hf(601, "Invalid attribute type: " + type);
    }
    this.type = type;
  }

  public int getModOp() {
    return modOp;
  }

  public void setModOp(int modOp) throws hf {
    if (modOp < 0 || modOp > 2) {
      throw new hf(602, "Invalid modification operation: " + modOp);
    }
    this.modOp = modOp;
  }

  public byte[] getValue() {
    return value;
  }

  public void setValue(byte[] value) throws hf {
    this.value = value;
  }

  public void setValue(byte[] value, int offset, int length) throws hf {
    // offset plus length must fit in the array; for example, offset 2 and length 3 on a 4-byte
    // array give 5 > 4 and throw 603.
    if (value == null || offset < 0 || length < 0 || offset + length > value.length) {
      throw new hf(603, "Invalid value range: offset " + offset + ", length " + length);
    }
    // Copies the range, so later changes to the caller's array do not reach this value.
    this.value = java.util.Arrays.copyOfRange(value, offset, offset + length);
  }

  public Object clone() {
    dc copy = new dc(type);
    copy.modOp = modOp;
    copy.value = value != null ? value.clone() : null;
    return copy;
  }
}

/*
 * Holds one certificate extension, set once by the constructor; Certificate creates one for each
 * extension OID it finds.
 */
package XcoreXipworkssslX90X4675;

/**
 * A certificate extension: its OID, DER value and critical flag.
 */
public class bd implements Cloneable {
  private final String oid;
  private final byte[] value;
  private final boolean critical;

  public bd(String oid, byte[] value, boolean critical) {
    this.oid = oid;
    this.value = value;
    this.critical = critical;
  }

  public String getOID() {
    return oid;
  }

  public byte[] getValue() {
    return value;
  }

  public boolean getCritical() {
    return critical;
  }

  public Object clone() {
    // Copies the value array, so changing a clone's bytes leaves this extension's bytes as they
    // were.
    return new bd(oid, value != null ? value.clone() : null, critical);
  }
}

/*
 * Public wrapper over a bd instance that exposes its OID, value and critical flag. The public
 * constructor clones the caller's value array so later changes to that array do not reach the
 * wrapper. clone also clones the wrapped object rather than sharing it.
 */
package elvovo;

import XcoreXipworkssslX90X4675.bd;

public class CertExtension implements Cloneable {

  private bd ext = null;

  public CertExtension(String oid, byte[] value, boolean critical) {
    ext = new bd(oid, (value != null) ? value.clone() : null, critical);
  }

  CertExtension(bd ext) {
    this.ext = ext;
  }

  bd ext() {
    return ext;
  }

  public boolean getCritical() {
    return ext.getCritical();
  }

  public String getOID() {
    return ext.getOID();
  }

  public byte[] getValue() {
    return ext.getValue();
  }

  public Object clone() throws CloneNotSupportedException {
    return new CertExtension((bd)ext.clone());
  }
}

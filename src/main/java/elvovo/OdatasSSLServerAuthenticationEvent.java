/*
 * Event describing a server certificate by its encoded bytes, subject, issuer and status. Its
 * public accept flag starts false and stays writable after construction.
 */
package elvovo;

public class OdatasSSLServerAuthenticationEvent extends java.util.EventObject {

  public byte[] certEncoded = null;

  public String certSubject = null;

  public String certIssuer = null;

  public String status = null;

  public boolean accept = false;

  OdatasSSLServerAuthenticationEvent(Object source) {
    super(source);
  }
}

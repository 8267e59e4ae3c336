/*
 * Holds the server certificate's encoded bytes, subject, issuer and status, plus a public accept
 * flag that starts false.
 */
package elvovo;

import java.util.EventObject;

public  class JsonsSSLServerAuthenticationEvent extends EventObject {

  //  Fields
  public byte[] certEncoded = null;
  public String certSubject = null;
  public String certIssuer = null;
  public String status = null;
  public boolean accept = false;


  JsonsSSLServerAuthenticationEvent(Object source) {
    super(source);
  }
}

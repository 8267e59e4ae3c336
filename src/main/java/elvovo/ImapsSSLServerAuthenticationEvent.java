package elvovo;

import java.util.EventObject;

public class ImapsSSLServerAuthenticationEvent extends EventObject {

  public byte[] certEncoded;
  public String certSubject;
  public String certIssuer;
  public String status;
  public boolean accept;

  /**
   * Package-private constructor, so only elvovo code creates it; fields start null, accept
   * false.
   */
  ImapsSSLServerAuthenticationEvent(Object source) {
    super(source);
    certEncoded = null;
    certSubject = null;
    certIssuer = null;
    status = null;
    accept = false;
  }
}

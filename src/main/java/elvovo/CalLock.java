package elvovo;

/**
 * The fields of a LOCK: its type, scope, timeout in seconds, owner and the lock token that the server gave.
 */
public class CalLock {
  private String lockType;
  private String scope;
  private int timeout;
  private String owner;
  private String lockToken;

  public CalLock(String lockType, String scope, int timeout, String owner, String lockToken) {
    this.lockType = lockType;
    this.scope = scope;
    this.timeout = timeout;
    this.owner = owner;
    this.lockToken = lockToken;
  }

  public String getLockType() { return lockType; }
  public String getScope() { return scope; }
  public int getTimeout() { return timeout; }
  public String getOwner() { return owner; }
  public String getLockToken() { return lockToken; }
}

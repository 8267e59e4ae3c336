package XcoreXipworkssslX90X4675;

/**
 * The core's checked exception: an error code and a message.
 */
public class hf extends Exception {
  private final int code;

  public hf(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

package elvovo;

import XcoreXipworkssslX90X4675.hf;

/**
 * What the components throw: an error code and a message.
 */
public class ElvoVoException extends Exception {
  private final int code;

  public ElvoVoException(int code, String message) {
    super(message);
    this.code = code;
  }

  public ElvoVoException(hf ex) {
    this(ex.getCode(), ex.getMessage());
    initCause(ex);
  }

  public int getCode() {
    return code;
  }
}

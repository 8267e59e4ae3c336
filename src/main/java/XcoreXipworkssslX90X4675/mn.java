package XcoreXipworkssslX90X4675;

/**
 * The licence check. This machine holds no licence for any component, so every check fails.
 */
public class mn {
  public static String checkMachineKey(int product, Class component, int[] keyInfo) throws hf {
    return checkMachineKey(product, component, keyInfo, new String[2], true);
  }

  /**
   * Fills aboutInfo with the component's name and the licence state, then throws.
   */
  public static String checkMachineKey(int product, Class component, int[] keyInfo, String[] aboutInfo, boolean runtime) throws hf {
    String state = "No " + (runtime ? "runtime " : "") + "licence for this component is installed on this machine.";
    aboutInfo[0] = component.getSimpleName() + " (product " + product + ")";
    aboutInfo[1] = state;
    keyInfo[0] = 0;
    throw new hf(403, state);
  }
}

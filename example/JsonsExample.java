import elvovo.Jsons;
import java.io.FileReader;
import java.util.Properties;

/**
 * Reads the local OData service's employees as JSON and prints a few values found by XPath.
 */
public class JsonsExample {
  public static void main(String[] args) throws Exception {
    Properties env = new Properties();
    env.load(new FileReader("stubs/servers.env"));
    Jsons json = new Jsons();
    json.setURL("http://" + env.getProperty("HOST") + ":" + env.getProperty("ODATA_PORT") + "/ref.svc/Employees?$format=json&$top=3");
    json.sendRequest();
    System.out.println(json.getStatusLine());
    for (int i = 1; i <= 3; i++) {
      json.setXPath("/json/d/results/[" + i + "]/EmployeeName");
      String name = json.getXText();
      json.setXPath("../Location/City/CityName");
      System.out.println(name + " lives in " + json.getXText());
    }
  }
}

// OData v2 test server: Apache Olingo's reference scenario on Jetty at /ref.svc/, data kept across requests.
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import org.apache.olingo.odata2.api.ODataService;
import org.apache.olingo.odata2.api.ODataServiceFactory;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.core.servlet.ODataServlet;
import org.apache.olingo.odata2.ref.edm.ScenarioEdmProvider;
import org.apache.olingo.odata2.ref.model.DataContainer;
import org.apache.olingo.odata2.ref.processor.*;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.*;

public class OdataServer {
  public static void main(String[] args) throws Exception {
    Properties env = new Properties();
    env.load(new FileReader(args[0]));
    DataContainer data = new DataContainer();
    data.reset();
    ODataServiceFactory factory = new ScenarioServiceFactory() {
      public ODataService createService(ODataContext c) {
        return createODataSingleProcessorService(new ScenarioEdmProvider(), new ListsProcessor(new ScenarioDataSource(data)));
      }
    };
    Server server = new Server(new InetSocketAddress(env.getProperty("HOST"), Integer.parseInt(env.getProperty("ODATA_PORT"))));
    ServletContextHandler context = new ServletContextHandler(server, "/");
    // Unlike ODataServlet, which builds its factory from the servlet's init parameters, this
    // servlet ignores the request and always returns the one factory above.
    context.addServlet(new ServletHolder(new ODataServlet() {
      protected ODataServiceFactory getServiceFactory(HttpServletRequest r) { return factory; }
    }), "/ref.svc/*");
    server.start();
    server.join();
  }
}

package elvovo;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The local test servers' settings (stubs/servers.env), and listeners that record events.
 */
final class Servers {
  static final Properties ENV = new Properties();

  static {
    try (FileReader r = new FileReader("stubs/servers.env")) {
      ENV.load(r);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static String get(String key) {
    return ENV.getProperty(key);
  }

  static int port(String key) {
    return Integer.parseInt(get(key));
  }

  static String url(String scheme, String portKey, String path) {
    return scheme + "://" + get("HOST") + ":" + get(portKey) + path;
  }

  static String runFile(String name) {
    return get("RUN_DIR") + "/" + name;
  }

  /**
   * A listener of the given interface that adds every event it gets to events, and passes it to
   * onEvent (which may set its accept).
   */
  @SuppressWarnings("unchecked")
  static <T> T recorder(Class<T> type, List<Object> events, java.util.function.Consumer<Object> onEvent) {
    return (T)java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, args) -> {
      if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "recorder";
      events.add(args[0]);
      onEvent.accept(args[0]);
      return null;
    });
  }

  static <E> List<E> of(List<Object> events, Class<E> type) {
    List<E> list = new ArrayList<E>();
    for (Object e : events) if (type.isInstance(e)) list.add(type.cast(e));
    return list;
  }
}

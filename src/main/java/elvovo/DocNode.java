/*
 * Builds a tree of nodes from XML, through a SAX parser, or from JSON, through its own recursive
 * reader, then serves path lookups and writes subtrees back out. Each node adds itself to its
 * parent's children when constructed, so creating nodes in document order builds the tree. select
 * walks a small XPath subset, find turns its failures into null, and path produces a string that
 * select can read back. subTree writes XML or JSON depending on kind. While it builds, the JSON
 * reader fires events on the component passed to parseJson.
 */
package elvovo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An element of a parsed document, XML or JSON, and the XPath walk over it. In JSON the root
 * element is json, an object's members are elements named by their keys, an array's items are
 * elements with the empty name, and a value's text is its text.
 */
final class DocNode {
  final String name;
  final String namespace;
  final String prefix;
  final DocNode parent;
  /**
   * Filled by the child constructors, in document order.
   */
  final List<DocNode> children = new ArrayList<DocNode>();
  final List<XMLAttribute> attributes = new ArrayList<XMLAttribute>();
  /**
   * For XML, this element's own character data, whitespace included; for JSON, the decoded text of
   * a scalar.
   */
  final StringBuilder text = new StringBuilder();
  /** 'x' an XML element; in JSON 'o' an object, 'a' an array, 's' a string, 'v' another value. */
  char kind = 'x';

  DocNode(DocNode parent, String name, String namespace, String prefix) {
    this.parent = parent;
    this.name = name;
    this.namespace = namespace;
    this.prefix = prefix;
    if (parent != null) parent.children.add(this);
  }

  String qualifiedName() {
    return prefix.isEmpty() ? name : prefix + ":" + name;
  }

  /**
   * The element that path leads to: / the root, /a/b children by name, b[2] the second child
   * named b, [2] the second child, .. the parent; a path without the leading / starts here.
   */
  DocNode select(String path) throws ElvoVoException {
    DocNode n = this;
    // An absolute path first climbs to the root, and its first named step must match the root
    // itself, so /json/d picks the root json and then its child d.
    boolean absolute = path.startsWith("/");
    if (absolute) while (n.parent != null) n = n.parent;
    for (String step : path.split("/")) {
      if (step.isEmpty() || step.equals(".")) continue;
      int bracket = step.indexOf('[');
      String want = bracket < 0 ? step : step.substring(0, bracket);
      int index = 1;
      try {
        // The index is the text between [ and the last character, so b[2] gives 2 and [ 3 ] gives
        // 3. A missing ] or a non-number throws 571.
        if (bracket >= 0) index = Integer.parseInt(step.substring(bracket + 1, step.length() - 1).trim());
      } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
        throw new ElvoVoException(571, "Bad XPath step: " + step);
      }
      DocNode next = null;
      if (absolute) {
        // The root step matches only with index 1 and the root's name; clearing absolute sends
        // later steps to children.
        next = index == 1 && n.named(want) ? n : null;
        absolute = false;
      } else if (step.equals("..")) {
        next = n.parent;
      } else {
        // Counts down over children with a matching name, or over all children when the name is
        // empty, as in [2]. An index of 0 or less never reaches zero and matches nothing.
        for (DocNode c : n.children) if ((want.isEmpty() || c.named(want)) && --index == 0) { next = c; break; }
      }
      // Thrown whenever a step finds nothing, including .. at the root; find depends on this to
      // return null.
      if (next == null) throw new ElvoVoException(572, "XPath does not match an element: " + path);
      n = next;
    }
    return n;
  }

  /**
   * The element that path leads to, or null when it matches none.
   */
  DocNode find(String path) {
    try {
      return select(path);
    } catch (ElvoVoException e) {
      return null;
    }
  }

  private boolean named(String want) {
    // A step with a prefix compares the prefixed name, and a step without one compares only the
    // local name, so b matches both b and x:b.
    return want.indexOf(':') >= 0 ? want.equals(qualifiedName()) : want.equals(name);
  }

  /**
   * The path of this element, each step indexed where siblings share its name.
   */
  String path() {
    if (parent == null) return "/" + qualifiedName();
    int index = 0, same = 0;
    for (DocNode c : parent.children) {
      if (c.qualifiedName().equals(qualifiedName())) same++;
      if (c == this) index = same;
    }
    // The index is added when siblings share the name or the name is empty, so JSON array items
    // always get one, as in /json/d/results/[2].
    return parent.path() + "/" + qualifiedName() + (same > 1 || name.isEmpty() ? "[" + index + "]" : "");
  }

  List<XMLElement> childElements() {
    List<XMLElement> list = new ArrayList<XMLElement>();
    for (DocNode c : children) list.add(new XMLElement(c.name, c.namespace, c.prefix, c.text.toString()));
    return list;
  }

  /**
   * This element and what it holds, written back as JSON or XML.
   */
  String subTree() {
    StringBuilder sb = new StringBuilder();
    if (kind == 'x') {
      Map<String, String> declare = new LinkedHashMap<String, String>();
      // Collects the namespaces used by this element and every descendant so they are all declared
      // on the element written first.
      undeclared(declare);
      writeXml(sb, declare);
    } else {
      writeJson(sb);
    }
    return sb.toString();
  }

  private void undeclared(Map<String, String> declare) {
    // Keyed by attribute name, so a prefix seen later replaces an earlier URI for the same prefix.
    if (!namespace.isEmpty()) declare.put(prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, namespace);
    for (XMLAttribute a : attributes) {
      if (!a.getNamespace().isEmpty() && !a.getPrefix().equals("xmlns")) declare.put("xmlns:" + a.getPrefix(), a.getNamespace());
    }
    for (DocNode c : children) c.undeclared(declare);
  }

  private void writeXml(StringBuilder sb, Map<String, String> declare) {
    sb.append('<').append(qualifiedName());
    for (XMLAttribute a : attributes) {
      String q = a.getPrefix().isEmpty() ? a.getName() : a.getPrefix() + ":" + a.getName();
      // An xmlns attribute already being written removes the matching declaration, so it does not
      // appear twice.
      declare.remove(q);
      sb.append(' ').append(q).append("=\"").append(escape(a.getValue())).append('"');
    }
    for (Map.Entry<String, String> d : declare.entrySet()) sb.append(' ').append(d.getKey()).append("=\"").append(escape(d.getValue())).append('"');
    if (children.isEmpty() && text.length() == 0) {
      sb.append("/>");
      return;
    }
    sb.append('>').append(children.isEmpty() ? escape(text.toString()) : "");
    // Children get an empty map, since the top element already declared everything they use.
    for (DocNode c : children) c.writeXml(sb, new LinkedHashMap<String, String>());
    sb.append("</").append(qualifiedName()).append('>');
  }

  static String escape(String s) {
    // & is replaced first, so the entities added for <, > and " are not escaped a second time.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static void quote(StringBuilder sb, String s) {
    sb.append('"');
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') sb.append('\\').append(c);
      else if (c < ' ') sb.append(String.format("\\u%04x", (int)c));
      else sb.append(c);
    }
    sb.append('"');
  }

  private void writeJson(StringBuilder sb) {
    if (kind == 's') {
      quote(sb, text.toString());
    } else if (kind == 'v') {
      sb.append(text);
    } else {
      sb.append(kind == 'o' ? '{' : '[');
      for (DocNode c : children) {
        // Compares by identity, so every child except the first is preceded by a comma.
        if (c != children.get(0)) sb.append(',');
        if (kind == 'o') {
          quote(sb, c.name);
          sb.append(':');
        }
        c.writeJson(sb);
      }
      sb.append(kind == 'o' ? '}' : ']');
    }
  }

  static DocNode parseXml(byte[] xml) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    // Makes the parser report qualified names and xmlns attributes, which the prefixes and the
    // declaration output depend on.
    factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
    // top[0] keeps the root and top[1] the open element; an array lets the anonymous handler
    // change both.
    DocNode[] top = new DocNode[2];
    factory.newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
      public void startElement(String uri, String local, String qName, Attributes atts) {
        // The new node is attached under the open element, which is null for the root; its prefix
        // is the part of qName before the colon.
        DocNode n = new DocNode(top[1], local, uri, qName.indexOf(':') < 0 ? "" : qName.substring(0, qName.indexOf(':')));
        for (int i = 0; i < atts.getLength(); i++) {
          String q = atts.getQName(i);
          int colon = q.indexOf(':');
          n.attributes.add(new XMLAttribute(colon < 0 ? q : q.substring(colon + 1), atts.getValue(i), atts.getURI(i), colon < 0 ? "" : q.substring(0, colon)));
        }
        if (top[0] == null) top[0] = n;
        top[1] = n;
      }

      public void endElement(String uri, String local, String qName) {
        top[1] = top[1].parent;
      }

      public void characters(char[] ch, int start, int length) {
        if (top[1] != null) top[1].text.append(ch, start, length);
      }
    });
    return top[0];
  }

  /**
   * Parses a JSON text into elements, firing StartElement, EndElement, Characters and
   * IgnorableWhitespace on events.
   */
  static DocNode parseJson(String json, NetComponent events) throws ElvoVoException {
    JsonReader r = new JsonReader(json, events);
    DocNode root = new DocNode(null, "json", "", "");
    r.space();
    r.value(root);
    r.space();
    // Whitespace is allowed around the single top value, but anything after it throws 570 with the
    // offset.
    if (r.pos < json.length()) throw r.error();
    return root;
  }

  private static final class JsonReader {
    final String s;
    final NetComponent events;
    int pos;

    JsonReader(String s, NetComponent events) {
      this.s = s;
      this.events = events;
    }

    ElvoVoException error() {
      return new ElvoVoException(570, "Bad JSON at offset " + pos);
    }

    void space() {
      int start = pos;
      while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
      if (pos > start) events.fire("IgnorableWhitespace", "text", s.substring(start, pos));
    }

    char next() throws ElvoVoException {
      if (pos >= s.length()) throw error();
      return s.charAt(pos);
    }

    void value(DocNode n) throws ElvoVoException {
      events.fire("StartElement", "element", n.name);
      char c = next();
      if (c == '{' || c == '[') {
        n.kind = c == '{' ? 'o' : 'a';
        pos++;
        space();
        char close = c == '{' ? '}' : ']';
        // Each pass reads one member or item, then requires a comma or the closing bracket; an
        // empty {} or [] skips the loop.
        while (next() != close) {
          String key = "";
          if (c == '{') {
            key = string();
            space();
            if (next() != ':') throw error();
            pos++;
            space();
          }
          // Array items get the empty name and object members get their key; the child attaches
          // itself to n.
          value(new DocNode(n, key, "", ""));
          space();
          if (next() == ',') {
            pos++;
            space();
            // A comma directly before the close, as in [1,], throws.
            if (next() == close) throw error();
          } else if (next() != close) {
            throw error();
          }
        }
        pos++;
      } else {
        n.kind = c == '"' ? 's' : 'v';
        if (c == '"') {
          n.text.append(string());
        } else {
          int start = pos;
          while (pos < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos)) < 0) pos++;
          n.text.append(s, start, pos);
          if (!n.text.toString().matches("true|false|null|-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) throw error();
        }
        events.fire("Characters", "text", n.text.toString());
      }
      events.fire("EndElement", "element", n.name);
    }

    String string() throws ElvoVoException {
      if (next() != '"') throw error();
      StringBuilder sb = new StringBuilder();
      for (pos++; next() != '"'; pos++) {
        char c = s.charAt(pos);
        if (c == '\\') {
          pos++;
          char e = next();
          // The escape letter's position picks its character, so n at position 5 gives a newline.
          int i = "\"\\/bfnrt".indexOf(e);
          if (i >= 0) {
            sb.append("\"\\/\b\f\n\r\t".charAt(i));
          } else if (e == 'u' && pos + 4 < s.length()) {
            try {
              sb.append((char)Integer.parseInt(s.substring(pos + 1, pos + 5), 16));
            } catch (NumberFormatException ex) {
              throw error();
            }
            // pos then points at the last hex digit, and the loop's increment moves past it.
            pos += 4;
          } else {
            throw error();
          }
        } else {
          sb.append(c);
        }
      }
      pos++;
      return sb.toString();
    }
  }
}

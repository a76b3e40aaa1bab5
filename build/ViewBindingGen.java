// Generates view-binding classes like the Android Gradle plugin does.
// Usage: java build/ViewBindingGen.java <resDir> <rPackage> <bindingPackage> <outDir> <skipDir>
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Each layout XML under resDir/layout is read in file-name order and gets one binding class,
 * unless skipDir already holds a class of that name or the root carries
 * tools:viewBindingIgnore="true".
 */
public class ViewBindingGen {
    /**
     * getAttributeNS finds android:id and tools:viewBindingIgnore through these URIs because main
     * makes the parser namespace aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * These tags get no field, and collect does not walk below them; as a layout root they stop
     * the whole run with an exception.
     */
    static final Set<String> SKIP = Set.of("include", "merge", "fragment", "requestFocus");

    public static void main(String[] a) throws Exception {
        Path out = Path.of(a[3]).resolve(a[2].replace('.', '/'));
        List<Path> files;
        try (var s = Files.list(Path.of(a[0], "layout"))) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().toList();
        }
        var dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        for (Path p : files) {
            String layout = p.getFileName().toString().replaceFirst("\\.xml$", "");
            String cls = camel(layout, true) + "Binding";
            // A hand-kept binding in skipDir wins, and its layout is not even parsed.
            if (Files.exists(Path.of(a[4], cls + ".java"))) continue;
            Element root = dbf.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
            // The ignore check comes first, so an ignored layout with a merge or include root is
            // skipped instead of failing.
            if (ignored(root)) continue;
            if (SKIP.contains(root.getTagName())) throw new IllegalStateException("unsupported root in " + p);
            // Sorting by field name fixes the order of fields, constructor parameters, lookups and
            // constructor arguments in generate.
            Map<String, String[]> views = new TreeMap<>();
            collect(root, root, views);
            Files.createDirectories(out);
            Files.writeString(out.resolve(cls + ".java"), generate(a[2], a[1], cls, layout, type(root), views));
        }
    }

    static boolean ignored(Element e) {
        return "true".equals(e.getAttributeNS(TOOLS, "viewBindingIgnore"));
    }

    /**
     * Splits on runs of characters other than ASCII letters and digits, then upper-cases the first
     * letter of each later part: btn_ok_2 gives btnOk2, or BtnOk2 with upperFirst. Empty parts are
     * skipped, so _title gives title.
     */
    static String camel(String s, boolean upperFirst) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("[^a-zA-Z0-9]+")) {
            if (part.isEmpty()) continue;
            b.append(b.length() > 0 || upperFirst ? Character.toUpperCase(part.charAt(0)) + part.substring(1) : part);
        }
        return b.toString();
    }

    static String type(Element e) {
        // A <view> tag names its class in the plain class attribute. Dotted names are kept as
        // given. The four listed bare names go to android.view, WebView goes to android.webkit,
        // and other bare names go to android.widget, so TextView gives android.widget.TextView.
        String t = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
        if (t.contains(".")) return t;
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(t)) return "android.view." + t;
        return (t.equals("WebView") ? "android.webkit." : "android.widget.") + t;
    }

    // views: field name -> {type, id reference, "root" or ""}
    static void collect(Element e, Element root, Map<String, String[]> views) {
        if (ignored(e) || SKIP.contains(e.getTagName())) return;
        String id = e.getAttributeNS(ANDROID, "id");
        // A missing id reads as an empty string and fails the match. @+id/btn_ok gives field btnOk
        // with R.id.btn_ok, and @android:id/list gives field list with android.R.id.list.
        if (id.matches("@\\+?(android:)?id/.+")) {
            String raw = id.substring(id.indexOf('/') + 1);
            String ref = (id.contains("android:") ? "android.R.id." : "R.id.") + raw;
            // The first element mapped to a field name keeps its id and root flag. A later one of
            // another type only widens the stored type to View, in place.
            String[] old = views.putIfAbsent(camel(raw, false), new String[] {type(e), ref, e == root ? "root" : ""});
            if (old != null && !old[0].equals(type(e))) old[0] = "android.view.View";
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) collect(c, root, views);
        }
    }

    /**
     * Answers the simple name when it was free or already maps to fqn. On a clash it answers fqn
     * and adds no import, so after android.view.View a com.x.View is written in full.
     */
    static String use(Map<String, String> imports, String fqn) {
        String simple = fqn.substring(fqn.lastIndexOf('.') + 1);
        return imports.putIfAbsent(simple, fqn) == null || imports.get(simple).equals(fqn) ? simple : fqn;
    }

    static String generate(String pkg, String rPkg, String cls, String layout, String rootFqn,
            Map<String, String[]> views) {
        boolean lookups = views.values().stream().anyMatch(v -> v[2].isEmpty());
        Map<String, String> imports = new HashMap<>();
        for (String s : List.of("android.view.LayoutInflater", "android.view.View", "android.view.ViewGroup",
                "androidx.annotation.NonNull", "androidx.annotation.Nullable",
                "androidx.viewbinding.ViewBinding", rPkg + ".R")) use(imports, s);
        if (lookups) use(imports, "androidx.viewbinding.ViewBindings");
        String rt = use(imports, rootFqn);
        Map<String, String> types = new LinkedHashMap<>();
        views.forEach((n, v) -> types.put(n, use(imports, v[0])));

        StringBuilder b = new StringBuilder("public final class " + cls + " implements ViewBinding {\n");
        b.append("  @NonNull\n  private final ").append(rt).append(" rootView;\n");
        types.forEach((n, t) -> b.append("\n  @NonNull\n  public final ").append(t).append(' ').append(n).append(";\n"));
        List<String> params = new ArrayList<>(List.of("@NonNull " + rt + " rootView"));
        types.forEach((n, t) -> params.add("@NonNull " + t + " " + n));
        b.append('\n');
        wrap(b, "  private " + cls + "(", params, ") {", "      ", 99);
        b.append("    this.rootView = rootView;\n");
        types.keySet().forEach(n -> b.append("    this.").append(n).append(" = ").append(n).append(";\n"));
        b.append("  }\n\n  @Override\n  @NonNull\n  public ").append(rt).append(" getRoot() {\n    return rootView;\n  }\n\n");
        b.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n");
        b.append("    return inflate(inflater, null, false);\n  }\n\n  @NonNull\n");
        wrap(b, "  public static " + cls + " inflate(", List.of("@NonNull LayoutInflater inflater",
                "@Nullable ViewGroup parent", "boolean attachToParent"), ") {", "      ", 99);
        // The root is always inflated unattached and added to parent afterwards, so bind gets the
        // inflated view either way.
        b.append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
        b.append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
        b.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        String in = lookups ? "      " : "    ";
        // A failed lookup breaks out of the block labelled missingId. The code after that block is
        // reached only this way, since the block ends in a return, and it names the last id tried.
        if (lookups) b.append("    int id;\n    missingId: {\n");
        else b.append("    if (rootView == null) {\n      throw new NullPointerException(\"rootView\");\n    }\n\n");
        // The root is cast unless its type is plain View, e.g. (LinearLayout) rootView.
        List<String> args = new ArrayList<>(List.of(rt.equals("View") ? "rootView" : "(" + rt + ") rootView"));
        types.forEach((n, t) -> {
            // The root's own id needs no lookup: its field is rootView, cast the same way.
            if (views.get(n)[2].isEmpty()) {
                b.append(in).append("id = ").append(views.get(n)[1]).append(";\n");
                b.append(in).append(t).append(' ').append(n).append(" = ViewBindings.findChildViewById(rootView, id);\n");
                b.append(in).append("if (").append(n).append(" == null) {\n").append(in).append("  break missingId;\n");
                b.append(in).append("}\n\n");
            } else {
                b.append(in).append(t).append(' ').append(n).append(" = ")
                        .append(t.equals("View") ? "rootView" : "(" + t + ") rootView").append(";\n\n");
            }
            args.add(n);
        });
        wrap(b, in + "return new " + cls + "(", args, ");", in + "    ", 100);
        if (lookups) {
            b.append("    }\n    String missingId = rootView.getResources().getResourceName(id);\n");
            b.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n");
        }
        b.append("  }\n}\n");

        StringBuilder head = new StringBuilder("package " + pkg + ";\n");
        List<String> sorted = new ArrayList<>(new TreeSet<>(imports.values()));
        // Imports come in three groups, android., androidx., then the rest, each sorted and placed
        // after a blank line. The trailing dot keeps androidx out of the android. group, and
        // removeAll leaves the empty prefix only what the first two groups did not take.
        for (String group : List.of("android.", "androidx.", "")) {
            List<String> g = sorted.stream().filter(s -> s.startsWith(group)).toList();
            if (!g.isEmpty()) head.append('\n');
            g.forEach(s -> head.append("import ").append(s).append(";\n"));
            sorted.removeAll(g);
        }
        return head.append('\n').append(b).toString();
    }

    // The committed bindings wrap signatures at 99 columns and statements at 100.
    static void wrap(StringBuilder b, String head, List<String> tokens, String end, String indent, int max) {
        StringBuilder line = new StringBuilder(head);
        for (int i = 0; i < tokens.size(); i++) {
            String t = tokens.get(i) + (i < tokens.size() - 1 ? "," : end);
            // The i > 0 check keeps the first token on the head line even when it is too long.
            // With max 99, a 90-column line and a 12-character token give 103, so the token starts
            // a new indented line.
            if (i > 0 && line.length() + 1 + t.length() > max) {
                b.append(line).append('\n');
                line = new StringBuilder(indent);
            } else if (i > 0) {
                line.append(' ');
            }
            line.append(t);
        }
        b.append(line).append('\n');
    }
}

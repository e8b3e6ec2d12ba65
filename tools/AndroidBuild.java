/*
 * Build step run by Maven (exec-maven-plugin, generate-sources): what the Android Gradle plugin would do,
 * done with the JDK and Debian's aapt.
 *  1. unpacks each AAR copied by maven-dependency-plugin: classes.jar and libs/*.jar into target/classes
 *     (test AARs into target/test-classes), res/ into target/aar-res, rewriting what aapt v1 can't read;
 *  2. links src/main/res, the manifest, the assets and the libraries' res with aapt against
 *     framework-res.apk (API 29) into target/resources.ap_ and R for ar.com.dorravan.osde;
 *  3. writes R and R2 for ar.com.dorravan.doc24commons, and each library's R from its R.txt;
 *  4. writes test_config.properties for Robolectric.
 * Usage: java tools/AndroidBuild.java <basedir> <framework-res.apk>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs once per build. main orders the libraries by their POM dependencies, unpacks them, scans
 * and then rewrites their res trees, and only then builds and runs the aapt command, so every
 * rewrite must finish before aapt starts. State is shared through statics: base and target are set
 * at the top of main and used by every later path, and fractions is filled by scanLibraryRes and
 * read by rewriteLibraryRes, so every scan has to run before any rewrite. The symbol file aapt
 * writes into r-symbols supplies the only numeric ids; the extra app-package R classes and every
 * library R class are built from it as text, without a second aapt run.
 */
public class AndroidBuild {
    static Path base, target;
    static final String APP_PACKAGE = "ar.com.dorravan.osde";
    static final String[] EXTRA_APP_PACKAGES = {"ar.com.dorravan.doc24commons"};
    /**
     * No library R.java is written for these packages; for the app package one would overwrite the
     * R.java that aapt itself wrote into the same generated directory.
     */
    static final Set<String> SKIP_R = Set.of("androidx.cardview", APP_PACKAGE);

    /**
     * key is the AAR file name without ".aar", for example "appcompat-1.2.0"; pom is the sibling
     * key.pom, which may not exist; test marks AARs found in test-aars.
     */
    record Aar(String key, Path file, Path pom, boolean test) {}

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = base.resolve("target");
        Path resOut = target.resolve("aar-res");
        // aar-res is rebuilt from scratch on every run, so files a library no longer ships do not
        // linger from an earlier build.
        deleteTree(resOut);
        Files.createDirectories(resOut);

        List<Aar> aars = new ArrayList<>();
        collect(target.resolve("aars"), false, aars);
        collect(target.resolve("test-aars"), true, aars);

        // order: a library before the libraries it depends on (aapt: the first -S wins)
        Map<String, Aar> byKey = new LinkedHashMap<>();
        // aars is collected before test-aars, so when the same key appears in both, the non-test
        // entry is the one kept.
        for (Aar a : aars) byKey.putIfAbsent(a.key, a);
        Map<String, List<String>> deps = new HashMap<>();
        for (Aar a : aars) deps.put(a.key, pomDeps(a.pom));
        List<String> post = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // visit adds a library only after its dependencies (post-order). If a depends on b, post
        // becomes [b, a], and reversing it gives [a, b], so a's res directory is passed to aapt
        // before b's.
        for (String k : byKey.keySet()) visit(k, deps, byKey, seen, post);
        Collections.reverse(post);

        // These are the attr names the framework defines; rewriteStyleables keeps android:
        // references to them and renames the others.
        Set<String> api29Attrs = frameworkAttrs(frameworkRes);
        Map<String, String> macros = new HashMap<>();
        Map<String, String> attrFormats = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxts = new LinkedHashMap<>();

        // Libraries are handled in the reversed order, so resDirs, and through it the -S order
        // given to aapt, and rTxts both follow that order.
        for (String k : post) {
            Aar a = byKey.get(k);
            Path classesOut = target.resolve(a.test ? "test-classes" : "classes");
            try (ZipFile zip = new ZipFile(a.file.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // These are extracted straight into the compile output; a later library's file
                    // with the same path replaces an earlier one's.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classesOut);
                    } else if (n.startsWith("res/")) {
                        // Each library's res goes under its own key directory, so two libraries
                        // with the same resource file name do not collide.
                        Path out = resOut.resolve(k).resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("R.txt")) {
                        Path out = resOut.resolve(k + ".R.txt");
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                        rTxts.put(k, out);
                    } else if (n.startsWith("assets/") && !a.test) {
                        // libraries' assets (e.g. Iconify's font) go into the APK as the app's do
                        Path out = resOut.resolve("_assets").resolve(n.substring("assets/".length()));
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            Path res = resOut.resolve(k).resolve("res");
            if (Files.isDirectory(res)) {
                resDirs.add(res);
                // The scan runs while libraries are still being unpacked, so macros, formats and
                // fractions from all libraries are collected before any rewrite happens.
                scanLibraryRes(res, macros, attrFormats);
            }
        }
        Map<String, Path> fixed = new LinkedHashMap<>();
        // Keys take the form "package|key", so several AARs that declare the same manifest package
        // each keep an entry; "?" stands for an AAR with no readable package.
        for (Map.Entry<String, Path> e : rTxts.entrySet()) fixed.put(manifestPackage(byKey.get(e.getKey()).file) + "|" + e.getKey(), e.getValue());

        Set<String> localAttrs = new TreeSet<>();
        Set<String> ids = new TreeSet<>();
        // Rewriting waits until every library has been scanned, because a macro or fraction
        // defined in one library can be referenced from another.
        for (Path res : resDirs) rewriteLibraryRes(res, macros, api29Attrs, localAttrs, ids);
        // The app's own res is only scanned for ids and is never rewritten.
        scanIds(base.resolve("src/main/res"), ids);

        // overlay: forward @id references and the local android_X attrs
        Path overlay = resOut.resolve("_overlay/res/values");
        Files.createDirectories(overlay);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // ids is a TreeSet, so the overlay lists each referenced id once, in sorted order.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        for (String x : localAttrs) {
            // The format is looked up by the bare name; when nothing was recorded for it, the attr
            // is declared without a format.
            String f = attrFormats.get(x);
            sb.append("  <attr name=\"android_").append(x).append("\"")
              .append(f == null ? "" : " format=\"" + f + "\"").append("/>\n");
        }
        sb.append("</resources>\n");
        Files.writeString(overlay.resolve("overlay.xml"), sb.toString());

        // aapt
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        // -m makes aapt write R.java into package directories under the -J path, and
        // --auto-add-overlay lets the overlay add names that no earlier -S defines.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The overlay directory is the last -S, so its declarations have the lowest precedence.
        cmd.add("-S"); cmd.add(overlay.getParent().toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (Files.isDirectory(resOut.resolve("_assets"))) { cmd.add("-A"); cmd.add(resOut.resolve("_assets").toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the Maven console, and a nonzero exit stops the build before any R
        // file is derived.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // R of the shared module and ButterKnife's R2: the same values as the app's R
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String appRSrc = Files.readString(appR);
        for (String pkg : EXTRA_APP_PACKAGES) {
            Path dir = gen.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            // Only the package line is replaced, so nested classes and values stay identical to
            // the app's R; R2 differs from R only in the top-level class name.
            String r = appRSrc.replace("package " + APP_PACKAGE + ";", "package " + pkg + ";");
            Files.writeString(dir.resolve("R.java"), r);
            Files.writeString(dir.resolve("R2.java"), r.replace("public final class R {", "public final class R2 {"));
        }

        // each library's R from its R.txt, with the values aapt assigned
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // A symbol line looks like "int drawable icon 0x7f020001". The limit of 4 keeps an
            // array value such as "int[] styleable Foo { 0x7f010001, 0x7f010002 }" whole in t[3];
            // the map key here would be "drawable icon".
            String[] t = line.split(" ", 4);
            if (t.length == 4) values.put(t[1] + " " + t[2], t[3]);
        }
        Map<String, Map<String, TreeMap<String, String>>> perPackage = new TreeMap<>();
        for (Map.Entry<String, Path> e : fixed.entrySet()) {
            String pkg = e.getKey().split("\\|")[0];
            // Libraries without a manifest package, and the packages in SKIP_R, get no R class.
            if (pkg.equals("?") || SKIP_R.contains(pkg)) continue;
            Map<String, TreeMap<String, String>> types = perPackage.computeIfAbsent(pkg, x -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getValue())) {
                String[] t = line.split(" ", 4);
                if (t.length < 4) continue;
                // Names that do not appear in aapt's symbols are dropped instead of keeping the
                // library's own value from its R.txt.
                String v = values.get(t[1] + " " + t[2]);
                if (v == null) continue;
                // The "int[] " or "int " prefix records which declaration to write; the TreeMaps
                // sort types and fields, and AARs that share a package merge into one class.
                types.computeIfAbsent(t[1], x -> new TreeMap<>()).put(t[2], (t[0].equals("int[]") ? "int[] " : "int ") + v);
            }
        }
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> e : perPackage.entrySet()) {
            StringBuilder r = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                r.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    String v = f.getValue();
                    // substring(6) strips "int[] " and substring(4) strips "int ", leaving only
                    // the value aapt assigned.
                    if (v.startsWith("int[] ")) {
                        r.append("    public static final int[] ").append(f.getKey()).append(" = ")
                         .append(v.substring(6)).append(";\n");
                    } else {
                        r.append("    public static final int ").append(f.getKey()).append(" = ")
                         .append(v.substring(4)).append(";\n");
                    }
                }
                r.append("  }\n");
            }
            r.append("}\n");
            Path dir = gen.resolve(e.getKey().replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), r.toString());
        }

        // Robolectric's configuration
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static void collect(Path dir, boolean test, List<Aar> out) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> s = Files.list(dir)) {
            // Listing is sorted so the AAR order, and through it the order of resource
            // directories, is the same on every run.
            for (Path f : s.sorted().collect(Collectors.toList())) {
                String n = f.getFileName().toString();
                if (!n.endsWith(".aar")) continue;
                String key = n.substring(0, n.length() - 4);
                out.add(new Aar(key, f, dir.resolve(key + ".pom"), test));
            }
        }
    }

    /** artifactIds this AAR's POM depends on (keys are artifactId-version, so match on the artifactId). */
    static List<String> pomDeps(Path pom) throws IOException {
        // A missing POM means no dependencies; managed versions are stripped first so they are not
        // counted, and the lazy match takes the first artifactId after each <dependency>.
        List<String> r = new ArrayList<>();
        if (!Files.exists(pom)) return r;
        String t = Files.readString(pom);
        t = t.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
        Matcher m = Pattern.compile("(?s)<dependency>.*?<artifactId>([^<]+)</artifactId>").matcher(t);
        while (m.find()) r.add(m.group(1).trim());
        return r;
    }

    static void visit(String k, Map<String, List<String>> deps, Map<String, Aar> byKey, Set<String> seen, List<String> post) {
        // seen stops repeated visits, so cycles and shared dependencies are handled once.
        if (!seen.add(k)) return;
        for (String a : deps.getOrDefault(k, List.of())) {
            for (String other : byKey.keySet()) {
                // An artifactId matches a key only when it is followed by "-" and a digit, so
                // "core" matches "core-1.3.0" but not "core-ktx-1.3.0".
                if (other.startsWith(a + "-") && Character.isDigit(other.charAt(a.length() + 1))) visit(other, deps, byKey, seen, post);
            }
        }
        post.add(k);
    }

    static String manifestPackage(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry e = zip.getEntry("AndroidManifest.xml");
            // "?" is returned both when the AAR has no manifest and when the manifest has no
            // package attribute.
            if (e == null) return "?";
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "?";
        }
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories and META-INF are skipped, except for files under META-INF/services/ and
            // files ending in .kotlin_module, which are kept.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            // Files.copy reads the ZipInputStream only up to the end of the current entry, so the
            // loop moves on to the next entry.
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Set<String> frameworkAttrs(String apk) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so the process
        // cannot stall on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
        Set<String> r = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) r.add(m.group(1));
        p.waitFor();
        return r;
    }

    /**
     * These are the names of dimens whose value ends in %; they are filled during scanning and
     * read during rewriting, and they persist for the whole run.
     */
    static final Set<String> fractions = new HashSet<>();
    /**
     * This matches an API-level qualifier at the end of a directory name, for example
     * "values-night-v31" gives 31.
     */
    static final Pattern QUALIFIED_V = Pattern.compile("-v(\\d+)$");

    static void scanLibraryRes(Path res, Map<String, String> macros, Map<String, String> attrFormats) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Only files in values* directories are scanned; layouts and drawables cannot
                // declare macros, attrs or dimens.
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                String t = Files.readString(f);
                Matcher m = Pattern.compile("(?s)<macro name=\"([^\"]+)\">(.*?)</macro>").matcher(t);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                Matcher a = Pattern.compile("<attr ([^>]*)>").matcher(t);
                while (a.find()) {
                    Matcher n = Pattern.compile("name=\"(\\w+)\"").matcher(a.group(1));
                    Matcher fm = Pattern.compile("format=\"([^\"]+)\"").matcher(a.group(1));
                    if (n.find() && fm.find()) attrFormats.putIfAbsent(n.group(1), fm.group(1));
                }
                Matcher pc = Pattern.compile("<dimen name=\"([^\"]+)\">[-0-9.]+%</dimen>").matcher(t);
                while (pc.find()) fractions.add(pc.group(1));
            }
        }
    }

    static void rewriteLibraryRes(Path res, Map<String, String> macros, Set<String> api29, Set<String> localAttrs, Set<String> ids) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : dirs.collect(Collectors.toList())) {
                Matcher v = QUALIFIED_V.matcher(d.getFileName().toString());
                // A whole directory qualified for API 30 or above is deleted: "values-v31" is
                // removed and "values-v29" is kept.
                if (v.find() && Integer.parseInt(v.group(1)) >= 30) deleteTree(d);
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), o = t;
                // A match needs the reference to end at < or ", so "@dimen/gap<" becomes
                // "@fraction/gap<" while "@dimen/gapLarge" is left alone.
                for (String x : fractions) t = t.replace("@dimen/" + x + "<", "@fraction/" + x + "<").replace("@dimen/" + x + "\"", "@fraction/" + x + "\"");
                // Each @macro/ reference is replaced by the macro's body, with the same < or "
                // boundary rule as for fractions.
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // The macro definitions are removed only after they have been inlined above;
                    // the percent dimens become fraction items so the renamed references resolve.
                    t = t.replaceAll("(?s)<macro name=\"[^\"]+\">.*?</macro>", "");
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
                    t = rewriteStyleables(t, api29, localAttrs);
                }
                // "@+id/" never matches, because the character before "id/" is "+"; only plain
                // references that follow a quote or > are collected.
                Matcher m = Pattern.compile("[\">]@id/([\\w.]+)").matcher(t);
                while (m.find()) ids.add(m.group(1));
                // A file is written back only when something changed.
                if (!t.equals(o)) Files.writeString(f, t);
            }
        }
    }

    static void scanIds(Path res, Set<String> ids) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("[\">]@id/([\\w.]+)").matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    static String rewriteStyleables(String t, Set<String> api29, Set<String> localAttrs) {
        // For each styleable: a repeated attr name is removed, android: attrs known to the
        // framework become bare references, and unknown ones, for example android:foo, become
        // android_foo and are added to localAttrs so the overlay declares them.
        Matcher m = Pattern.compile("(?s)(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)").matcher(t);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            Set<String> names = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\b([^>]*?)(/>|>(.*?)</attr>)").matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(a.group(1));
                // An attr without a name attribute is not replaced, so appendTail copies it
                // through unchanged.
                if (!nm.find()) continue;
                String name = nm.group(1), rep = a.group(0);
                // Duplicates are tracked per styleable, so the same attr can still appear in
                // different styleables.
                if (!names.add(name)) { a.appendReplacement(nb, ""); continue; }
                if (name.startsWith("android:")) {
                    String x = name.substring(8);
                    if (api29.contains(x)) rep = "<attr name=\"" + name + "\"/>";
                    else { localAttrs.add(x); rep = "<attr name=\"android_" + x + "\"/>"; }
                }
                // quoteReplacement stops a $ or \ in the resource text from being read as a group
                // reference.
                a.appendReplacement(nb, Matcher.quoteReplacement(rep));
            }
            a.appendTail(nb);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + nb + m.group(3)));
        }
        m.appendTail(out);
        return out.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}

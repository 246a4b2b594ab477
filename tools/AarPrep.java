import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by exec-maven-plugin as a Java single-file program (java tools/AarPrep.java ...).
 * 0. mode=sources: links the source files that compile (all but those in build/left-out.txt) into one tree,
 * 1. unpacks every AAR found in the main/test AAR folders (filled by dependency:copy-dependencies, transitive),
 * 2. merges classes.jar + libs/*.jar of main AARs into target/classes and of test-only AARs into target/test-classes,
 * 3. rewrites AAR resources that Debian's aapt (v1) cannot read,
 * 4. runs aapt once: R.java for the app package and every AAR package (--extra-packages) + a resources APK,
 * 5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode), with a merged manifest:
 *    the app's and the AARs' services, receivers, activities and providers.
 * Usage: java AarPrep.java key=value ... (see main()).
 */
public class AarPrep {
    static final Pattern PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
    static final Pattern COMPONENT = Pattern.compile("(?s)<(service|receiver|activity|provider)\\b(?:[^>]*/>|.*?</\\1>)");

    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
        Path target = Paths.get(o.get("target")).toAbsolutePath();
        if ("sources".equals(o.get("mode"))) { linkSources(Paths.get(o.get("root")).toAbsolutePath(), o.get("sources").split(":"), Paths.get(o.get("leftOut")), target); return; }
        List<Path> aars = list(Paths.get(o.get("aars")));
        if ("libs".equals(o.get("mode"))) {
            // library module: merge classes.jar + libs/*.jar of every (transitive) AAR into this module's classes
            Path classes = target.resolve("classes");
            for (Path aar : aars) unpack(aar, target.resolve("aars"), classes);
            System.out.println("[aar-prep] merged classes of " + aars.size() + " AARs into " + classes);
            return;
        }
        // app module: R.java + resources APK with aapt, Robolectric config, Kotlin Android Extensions plugin jar
        Path manifest = Paths.get(o.get("manifest")).toAbsolutePath();
        Path appRes = Paths.get(o.get("res")).toAbsolutePath();
        String aapt = o.getOrDefault("aapt", "aapt");
        String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        Path unpacked = target.resolve("aars");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("aapt/resources.ap_");
        if (o.containsKey("unshadeIn")) unshade(Paths.get(o.get("unshadeIn")), Paths.get(o.get("unshadeOut")));

        deleteTree(unpacked);
        List<Path> resDirs = new ArrayList<>();
        LinkedHashSet<String> pkgs = new LinkedHashSet<>();
        String appManifest = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
        String appPkg = match(appManifest);
        StringBuilder components = new StringBuilder();
        for (Path aar : aars) {
            Path dir = unpack(aar, unpacked, null);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) { fixRes(res); resDirs.add(res); }
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                String text = new String(Files.readAllBytes(m), StandardCharsets.UTF_8);
                String p = match(text); if (p != null && !p.equals(appPkg)) pkgs.add(p);
                Matcher c = COMPONENT.matcher(text.replaceAll("(?s)<!--.*?-->", ""));
                while (c.find()) {   // each component once: those the app's manifest already names stay as it has them
                    String name = c.group().replaceFirst("(?s).*?android:name=(\"[^\"]+\").*", "$1");
                    if (!appManifest.contains(name) && components.indexOf(name) < 0) components.append("        ").append(c.group().replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "").replace("${applicationId}", appPkg)).append('\n');
                }
            }
        }
        if (o.containsKey("extraPackages")) pkgs.addAll(Arrays.asList(o.get("extraPackages").split(":")));
        System.out.println("[aar-prep] AARs: " + aars.size() + ", res dirs: " + resDirs.size() + ", R packages: " + (pkgs.size() + 1));

        // aapt v1: first -S wins; app res first, then AARs
        deleteTree(gen); Files.createDirectories(gen); Files.createDirectories(apk.getParent());
        // as Android's manifest merger would: the app's manifest with the AARs' components in its <application>
        // (Robolectric's package manager reads the manifest inside the resources APK)
        Path merged = target.resolve("aapt/AndroidManifest.xml");
        int end = appManifest.lastIndexOf("</application>");
        Files.write(merged, (appManifest.substring(0, end) + components + appManifest.substring(end)).getBytes(StandardCharsets.UTF_8));
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString()));
        cmd.add("-S"); cmd.add(appRes.toString());
        Path appAssets = appRes.resolveSibling("assets");   // src/main/assets, read by the app through its AssetManager
        if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Robolectric (binary resource mode) reads com/android/tools/test_config.properties from the test class path
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", merged.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_custom_package", appPkg);
        try (OutputStream os = Files.newOutputStream(cfg)) { p.store(os, "generated by tools/AarPrep.java"); }
    }

    /**
     * Links every .kt/.java file under the source roots into target, less those that the left-out list names (one
     * path a line, relative to the project's root; a folder names all below it; # starts a comment).
     */
    static void linkSources(Path root, String[] roots, Path leftOutFile, Path target) throws IOException {
        Set<String> leftOut = new HashSet<>();
        if (Files.exists(leftOutFile)) for (String l : Files.readAllLines(leftOutFile)) {
            l = l.replaceFirst("#.*", "").trim();
            if (!l.isEmpty()) leftOut.add(l.replaceFirst("/$", ""));
        }
        deleteTree(target);
        int linked = 0, skipped = 0;
        for (String r : roots) {
            Path srcRoot = root.resolve(r);
            if (!Files.isDirectory(srcRoot)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(srcRoot)) { files = s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = root.relativize(f).toString();
                boolean out = false;
                for (String p = rel; p != null && !out; p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : null) out = leftOut.contains(p);
                if (out) { skipped++; continue; }
                Path link = target.resolve(srcRoot.relativize(f));
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f);
                linked++;
            }
        }
        System.out.println("[aar-prep] sources: " + linked + " in the build, " + skipped + " left out (" + leftOutFile.getFileName() + ")");
    }

    static String match(String s) { Matcher m = PKG.matcher(s); return m.find() ? m.group(1) : null; }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    /** Unzips res/, assets/, AndroidManifest.xml, R.txt into unpacked/name and merges classes.jar, libs/*.jar into classesDir. */
    static Path unpack(Path aar, Path unpacked, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = unpacked.resolve(name);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (classesDir != null && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                    mergeJar(new ZipInputStream(zin), classesDir);   // nested stream; do not close zin
                } else if (classesDir == null && (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                    Path out = dir.resolve(n).normalize();
                    if (!out.startsWith(dir)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }

    static void mergeJar(ZipInputStream jar, Path classesDir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path out = classesDir.resolve(n).normalize();
            if (!out.startsWith(classesDir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>");

    /**
     * Rewrites AAR resources that aapt v1 rejects but aapt2 accepts:
     * - values: the <id name="x"/> shorthand becomes <item type="id" name="x"/>;
     * - values: <attr name="android:foo" format="..."/> inside declare-styleable loses the format (aapt1: "already defined");
     * - layouts/xml/menus: forward references "@id/x" become "@+id/x" (aapt1 wants ids defined before use).
     */
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String t;
            if (f.getParent().getFileName().toString().startsWith("values")) {
                t = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(t);
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
                m.appendTail(sb);
                t = sb.toString();
            } else {
                t = s.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * kotlin-android-extensions-1.9.22.jar is built for kotlin-compiler-embeddable (IntelliJ classes relocated to
     * org.jetbrains.kotlin.com.intellij), but kotlin-maven-plugin runs the plain kotlin-compiler (com.intellij).
     * Undo the relocation by rewriting the CONSTANT_Utf8 entries of every class file.
     */
    static void unshade(Path in, Path out) throws IOException {
        byte[] from = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.US_ASCII), to = "com/intellij/".getBytes(StandardCharsets.US_ASCII);
        byte[] fromDot = "org.jetbrains.kotlin.com.intellij.".getBytes(StandardCharsets.US_ASCII), toDot = "com.intellij.".getBytes(StandardCharsets.US_ASCII);
        Files.createDirectories(out.getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] b = zin.readAllBytes();
                if (e.getName().endsWith(".class")) b = rewriteClass(b, from, to, fromDot, toDot,
                        // Kotlin >= 1.8 makes the plugin report "no longer supported" as an ERROR (and then work
                        // normally): downgrade that one report to a WARNING
                        e.getName().equals("org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar$Companion.class"));
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(b);
                zout.closeEntry();
            }
        }
    }

    static byte[] rewriteClass(byte[] c, byte[] from, byte[] to, byte[] fromDot, byte[] toDot, boolean errorToWarning) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(c.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
        int n = in.readUnsignedShort(); out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte(); out.writeByte(tag);
            switch (tag) {
                case 1: { byte[] u = new byte[in.readUnsignedShort()]; in.readFully(u);
                          u = replace(replace(u, from, to), fromDot, toDot);
                          if (errorToWarning && new String(u, StandardCharsets.UTF_8).equals("ERROR")) u = "WARNING".getBytes(StandardCharsets.UTF_8);
                          out.writeShort(u.length); out.write(u); break; }
                case 3: case 4: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        out.write(in.readAllBytes());
        return bos.toByteArray();
    }

    static byte[] replace(byte[] s, byte[] from, byte[] to) {
        ByteArrayOutputStream o = null;
        int last = 0;
        for (int i = 0; i + from.length <= s.length; i++) {
            if (Arrays.equals(s, i, i + from.length, from, 0, from.length)) {
                if (o == null) o = new ByteArrayOutputStream();
                o.write(s, last, i - last); o.write(to, 0, to.length);
                i += from.length - 1; last = i + 1;
            }
        }
        if (o == null) return s;
        o.write(s, last, s.length - last);
        return o.toByteArray();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
    }
}

// Build step run by exec-maven-plugin as `java tools/AndroidPrep.java ...` (no compile step).
// Maven puts no AAR on a class path: this unpacks each AAR's classes.jar (and libs/*.jar) into a classes
// folder and, for the app, makes R with Debian's aapt from src/main/res and the AARs' res, writes the
// resource package Robolectric loads and its test_config.properties.
//   java tools/AndroidPrep.java classes <aar-list-file> <out-classes-dir>
//   java tools/AndroidPrep.java resources <aar-list-file> <work-dir> <gen-dir> <test-classes-dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The first argument picks the mode. "classes" and "resources" read a list of AAR paths. "sources"
 * copies a source tree instead.
 */
public class AndroidPrep {
    public static void main(String[] a) throws Exception {
        // The "sources" mode takes no list file. Its optional third argument is the exclusion text
        // itself, not a file path. When it is absent, the empty string excludes nothing.
        if (a[0].equals("sources")) {
            sources(Paths.get(a[1]), Paths.get(a[2]), a.length > 3 ? a[3] : "");
            return;
        }
        // A missing list file gives an empty list. "classes" then unpacks nothing, and aapt runs
        // on the app's own resources alone.
        List<Path> aars = readList(Paths.get(a[1]));
        if (a[0].equals("classes")) {
            Path out = Paths.get(a[2]);
            // Entries are copied with REPLACE_EXISTING, so when two AARs hold the same class path,
            // the AAR later in the list wins.
            for (Path aar : aars) unpackClasses(aar, out);
        } else {
            resources(aars, Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]));
        }
    }

    // Copies the source tree less the excluded files (paths relative to it, one per line; a path
    // ending in / leaves out a folder; # starts a comment).
    static void sources(Path src, Path out, String excludes) throws IOException {
        List<String> ex = new ArrayList<>();
        // \R splits on any line break. Blank lines and comment-only lines become empty and are
        // dropped.
        for (String l : excludes.split("\\R")) {
            l = l.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) ex.add(l);
        }
        // The old copy is cleared first. Without this, files removed from src would linger, and
        // Files.copy below would throw on targets that already exist.
        if (Files.exists(out)) {
            try (var w = Files.walk(out)) {
                // Reverse order deletes children before their folders, so each folder is empty
                // when its turn comes. Failed deletes are ignored.
                w.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        try (var w = Files.walk(src)) {
            for (Path f : (Iterable<Path>) w.filter(Files::isRegularFile)::iterator) {
                // Separators are normalised to / so exclusion lines match on any platform.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                // && binds tighter than ||. The exclusion "a/" skips both a/B.java and a/b/C.java.
                // The exclusion "a/B.java" skips only that file, and "a" skips only a file named
                // a.
                if (ex.stream().anyMatch(e -> rel.equals(e) || e.endsWith("/") && rel.startsWith(e))) continue;
                Path t = out.resolve(rel);
                Files.createDirectories(t.getParent());
                Files.copy(f, t);
            }
        }
    }

    static List<Path> readList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        if (!Files.exists(f)) return r;
        // The list is a class-path string split on the platform path separator. Its trailing
        // newline is trimmed, and entries that are not .aar files (plain jars) are skipped.
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) r.add(Paths.get(s));
        }
        return r;
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // This matches classes.jar and any .jar under libs/. The AAR's other entries are
                // ignored.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            // Directory entries are skipped because createDirectories makes
                            // parents on demand. Signature files and manifests are dropped: every
                            // jar lands in one folder, where their manifests would overwrite each
                            // other.
                            if (je.isDirectory() || jn.startsWith("META-INF/") && (jn.endsWith(".SF") || jn.endsWith(".RSA") || jn.endsWith(".DSA") || jn.endsWith("MANIFEST.MF"))) continue;
                            Path t = out.resolve(jn);
                            Files.createDirectories(t.getParent());
                            // Copying from the ZipInputStream reads only the current jar entry.
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static final Pattern PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    static void resources(List<Path> aars, Path work, Path gen, Path testClasses) throws Exception {
        Path resRoot = work.resolve("aar-res");
        // The base aapt call. -J receives R.java and -F receives the packaged resources.
        // --auto-add-overlay lets later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString(), "-S", "src/main/res",
                "-S", "stubs/sdk-res"));
        // A TreeSet sorts and de-duplicates packages, so the same AARs always give the same
        // command.
        Set<String> pkgs = new TreeSet<>();
        for (Path aar : aars) {
            // For example, lib.aar is unpacked under aar-res/lib, so its res/ entries land in
            // aar-res/lib/res, which is the folder passed to -S.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = resRoot.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PKG.matcher(new String(z.getInputStream(e).readAllBytes(), "UTF-8"));
                        // Only the first package attribute in the manifest is taken.
                        if (m.find()) pkg = m.group(1);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        hasRes = true;
                        Path t = dir.resolve(n);
                        Files.createDirectories(t.getParent());
                        byte[] b = z.getInputStream(e).readAllBytes();
                        // Only XML is rewritten. Images and other files are copied byte for byte.
                        if (n.endsWith(".xml")) b = rewrite(n, new String(b, "UTF-8")).getBytes("UTF-8");
                        Files.write(t, b);
                    }
                }
            }
            // An AAR adds nothing to the command unless it has resources and its manifest names a
            // package. Its unpacked files still stay on disk.
            if (hasRes && pkg != null) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
                pkgs.add(pkg);
            }
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        // jp.meltara is never passed as an extra package, even if an AAR declares it.
        pkgs.remove("jp.meltara");
        if (!pkgs.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with a colon, for example "a.b:c.d", and aapt writes an R for
            // each.
            cmd.add(String.join(":", pkgs));
        }
        Files.createDirectories(gen);
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the build and
        // reports the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // Robolectric reads this file from the test class path. Absolute paths keep it valid
        // whatever the tests' working directory is.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=jp.meltara\n");
    }

    // aapt v1 rejects some syntax that newer AARs use; only the build's copies are rewritten.
    static String rewrite(String name, String s) {
        // Any path containing /values matches, including qualified folders such as values-v21. For
        // example, <id name="x"/> becomes <item type="id" name="x"/>.
        if (name.contains("/values")) {
            s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // android: attributes redefined with a format inside declare-styleable
            s = s.replaceAll("<attr\\s+format=\"[^\"]+\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1");
        } else {
            // In layouts and other non-values XML, "@id/x" becomes "@+id/x", so each reference
            // also declares the id.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s;
    }
}

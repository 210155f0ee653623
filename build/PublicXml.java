/*
 * Generates res/values/public.xml so that each resource defined under res/ and named in the given
 * R.java files keeps the id those files assign. It first reads every R file into a map from
 * "type/name" to id. It then walks each res subdirectory to collect defined names. Layout ids are
 * emitted as <item> entries as they are found. Last, one <public> entry is emitted for each
 * defined name that has an id.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes res/values/public.xml: every resource that the committed R classes name and res/ defines
 * keeps the id those classes give it. Run as: java build/PublicXml.java RES_DIR R.java...
 */
public class PublicXml {
    public static void main(String[] args) throws IOException {
        Path res = Path.of(args[0]);
        // Keyed as "type/name", for example "string/app_name", with the id text as written in
        // R.java.
        Map<String, String> ids = new TreeMap<>();
        // Group 1 matches a nested class header and sets the current resource type. Groups 2 and 3
        // match a field name and its value. A field such as "int[] x = {" has no space after "int"
        // and is not matched.
        Pattern field = Pattern.compile("(?:class (\\w+)|int (\\w+) = (\\w+);)");
        for (int i = 1; i < args.length; i++) {
            Matcher m = field.matcher(Files.readString(Path.of(args[i])));
            // The type is reset for each file, so fields are only attributed to classes seen in
            // the same file.
            String type = null;
            while (m.find()) {
                // The styleable class is skipped because its int fields are attribute indexes, not
                // resource ids.
                if (m.group(1) != null) type = m.group(1);
                else if (!"styleable".equals(type)) ids.put(type + "/" + m.group(2), m.group(3));
            }
        }
        Set<String> defined = new TreeSet<>();
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|drawable|array|plurals|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        Pattern idRef = Pattern.compile("@\\+?id/(\\w+)");
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                // A qualifier suffix is dropped, so "drawable-hdpi" and "drawable" both give the
                // kind "drawable".
                String kind = dir.getFileName().toString().replaceAll("-.*", "");
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String name = f.getFileName().toString();
                        if (!kind.equals("values")) {
                            // Strips the extension together with any ".9", so "ic_launcher.9.png"
                            // becomes "drawable/ic_launcher".
                            defined.add(kind + "/" + name.replaceAll("(\\.9)?\\.\\w+$", ""));
                            if (!name.endsWith(".xml")) continue;
                            // ids that layouts give and the committed R classes name are declared here
                            Matcher m = idRef.matcher(Files.readString(f));
                            while (m.find()) {
                                // defined.add returns false for a name it already holds, so each
                                // id is written once. Only ids that R names are written.
                                if (ids.containsKey("id/" + m.group(1)) && defined.add("id/" + m.group(1))) {
                                    out.append("  <item type=\"id\" name=\"").append(m.group(1)).append("\"/>\n");
                                }
                            }
                            continue;
                        }
                        // Any earlier output is skipped because its <item type="id"> lines would
                        // otherwise be read back as definitions.
                        if (name.equals("public.xml")) continue;
                        Matcher m = value.matcher(Files.readString(f));
                        while (m.find()) {
                            String tag = m.group(1), type = tag;
                            if (tag.equals("item")) {
                                // The type attribute may stand before or after name, so both
                                // attribute groups are searched. An item without a type is
                                // ignored.
                                Matcher t = itemType.matcher(m.group(2) + m.group(4));
                                if (!t.find()) continue;
                                type = t.group(1);
                            } else if (tag.endsWith("array")) {
                                type = "array";
                            }
                            defined.add(type + "/" + m.group(3));
                        }
                    }
                }
            }
        }
        for (String d : defined) {
            // Style names with dots are looked up with underscores, so "style/Theme.App" matches
            // the R field "Theme_App".
            String id = ids.get(d.replace('.', '_'));
            if (id == null) continue;
            String[] p = d.split("/", 2);
            // Accepts hex such as "0x7f010000" or decimal text, and %08x writes both back as eight
            // hex digits.
            long n = id.startsWith("0x") ? Long.parseLong(id.substring(2), 16) : Long.parseLong(id);
            out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", p[0], p[1], n));
        }
        Files.writeString(res.resolve("values/public.xml"), out.append("</resources>\n"));
    }
}

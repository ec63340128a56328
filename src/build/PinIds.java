/*
 * Prepares a resource folder for aapt so that resource ids stay fixed. main reads every hex
 * constant of an existing R.java, copies the res tree to the output folder and walks the copy to
 * collect each resource it defines as "type/name". It then adds every R.id name, writes
 * values/ids.xml declaring those names, and writes values/public.xml giving each collected
 * resource its value from R.java. A resource that R.java lacks stops the run with
 * IllegalStateException.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step run by the pom before aapt: copies src/main/res to the output folder and adds
 * values/public.xml, which pins each resource defined there to the id that the first commit's
 * R.java gives it, and values/ids.xml, which declares every R.id name (aapt pins no undeclared id).
 * Usage: java PinIds.java R.java srcRes outRes
 */
public class PinIds {
	public static void main(String[] args) throws IOException {
		Map<String, Map<String, String>> ids = readR(Paths.get(args[0]));
		Path src = Paths.get(args[1]);
		Path out = Paths.get(args[2]);
		copy(src, out);
		TreeSet<String> defined = new TreeSet<>();
		try (Stream<Path> files = Files.walk(out)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (!Files.isRegularFile(f)) {
					continue;
				}
				// Qualifiers are cut at the first dash, so "drawable-hdpi" counts as "drawable"
				// and "values-zh" as "values". The TreeSet keeps one entry for a resource found in
				// several qualified folders.
				String dir = f.getParent().getFileName().toString().split("-")[0];
				String name = f.getFileName().toString();
				if (dir.equals("values")) {
					readValues(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), defined);
				} else {
					// A file resource is named by its file name up to the first dot, so
					// "ic_back.9.png" gives "drawable/ic_back".
					defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
				}
			}
		}
		StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String id : ids.getOrDefault("id", new LinkedHashMap<>()).keySet()) {
			idsXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
			defined.add("id/" + id);
		}
		idsXml.append("</resources>\n");
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String res : defined) {
			String type = res.substring(0, res.indexOf('/'));
			String name = res.substring(res.indexOf('/') + 1);
			// R.java writes dots in names as underscores, so a style "Theme.App" is looked up as
			// "Theme_App", while public.xml keeps the dotted name.
			String value = ids.getOrDefault(type, new LinkedHashMap<>()).get(name.replace('.', '_'));
			if (value == null) {
				throw new IllegalStateException("no id in R.java for " + res);
			}
			pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
					.append("\" id=\"").append(value).append("\"/>\n");
		}
		pub.append("</resources>\n");
		Files.createDirectories(out.resolve("values"));
		Files.write(out.resolve("values/ids.xml"), idsXml.toString().getBytes(StandardCharsets.UTF_8));
		Files.write(out.resolve("values/public.xml"), pub.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** type -> name -> "0x7f......" for every int constant of R's inner classes. */
	private static Map<String, Map<String, String>> readR(Path r) throws IOException {
		Map<String, Map<String, String>> ids = new LinkedHashMap<>();
		Map<String, String> current = null;
		// Each "static final class X" line starts a new map for type X. Fields before the first
		// such line are skipped because current is still null.
		Pattern cls = Pattern.compile("static final class (\\w+)");
		// Only hex values match, so decimal constants and int[] fields are left out.
		Pattern field = Pattern.compile("static final int (\\w+) = (0x[0-9a-fA-F]+);");
		for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
			Matcher m = cls.matcher(line);
			if (m.find()) {
				current = new LinkedHashMap<>();
				ids.put(m.group(1), current);
				continue;
			}
			m = field.matcher(line);
			if (m.find() && current != null) {
				current.put(m.group(1), m.group(2));
			}
		}
		return ids;
	}

	/** Adds "type/name" for each resource a values file defines. */
	private static void readValues(String xml, TreeSet<String> defined) {
		// Comments are stripped first, so a commented-out resource is not pinned. string-array and
		// integer-array come before string and integer in the list because \b also matches before
		// the dash, and the shorter name would otherwise win.
		Matcher m = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|integer|bool|item|array)\\b([^>]*)>")
				.matcher(xml.replaceAll("(?s)<!--.*?-->", ""));
		while (m.find()) {
			String tag = m.group(1);
			Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
			if (!n.find()) {
				continue;
			}
			String type = tag;
			// An item declares a resource only through its type attribute, as in <item type="id"
			// name="x"/>, which gives "id/x".
			if (tag.equals("item")) {
				Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(2));
				if (!t.find()) {
					continue; // an item inside a style or an array
				}
				type = t.group(1);
			} else if (tag.endsWith("array")) {
				type = "array";
			}
			// Names with the android: prefix, as in <attr name="android:text"/>, get no entry.
			if (!n.group(1).startsWith("android:")) {
				defined.add(type + "/" + n.group(1));
			}
		}
	}

	private static void copy(Path src, Path out) throws IOException {
		// The whole walk is collected before anything is written. Files.walk lists a folder before
		// its contents, so each folder exists before its files are copied; src itself maps to out.
		List<Path> all = new ArrayList<>();
		try (Stream<Path> files = Files.walk(src)) {
			files.forEach(all::add);
		}
		for (Path f : all) {
			Path to = out.resolve(src.relativize(f).toString());
			if (Files.isDirectory(f)) {
				Files.createDirectories(to);
			} else {
				Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}

/*
 * Stand-in for the app's update server: it answers version/upgrade (PromoteVersionInfo) from the
 * version on offer and serves the packages and patches as /files/<name>, whole (200) or from a
 * Range "bytes=N-" / "bytes=N-M" (206 Partial Content). The packages are small zip files made here,
 * one for each version it hears of (the one offered and the appVersion the app reports), the same
 * bytes for the same version. When the offer allows patches and the app's currentMD5 (the MD5 of
 * the package it keeps as .kkpinchedriver/kkpinchedriver.apk) is that of a package held here, the
 * answer is a patch from it made with Debian's bsdiff (type 2); otherwise the whole package
 * (type 1). md5 is that of the new package.
 *
 * Control: /control/offer?version=&level=1|2&patch=1&desc=&md5=&trouble=fail|cut offers a
 * version (no version or level 0: none); desc is its lines joined by "|" (%7C in a URL). md5
 * announces another MD5 than the package's (a damaged release); trouble=fail answers the files
 * with 503; trouble=cut sends only the first half of the next download and drops the connection. Backend.reset() withdraws the offer. Each file request is
 * kept as a "download" record (name, range, status).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Upgrades {
	private static final Pattern VERSION = Pattern.compile("[0-9A-Za-z._]+");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final Backend b;
	private final Path dir;
	private final Map<String, String> versions = new HashMap<>(); // package MD5 -> version
	private boolean patch;
	private String trouble;

	Upgrades(Backend b) throws IOException {
		this.b = b;
		dir = Files.createTempDirectory("stub-upgrades");
		dir.toFile().deleteOnExit();
		b.handle("/files/", this::file);
	}

	/** Offers a version (null or level 0: none); md5 null: the package's own. Returns the offer. */
	public synchronized JsonObject offer(String version, int level, boolean patch, String md5, String trouble, String... desc) {
		this.patch = patch;
		this.trouble = trouble;
		if (version == null || version.isEmpty() || level == 0) {
			b.latestVersion = null;
			return new JsonObject();
		}
		Path p = pkg(version);
		JsonArray lines = new JsonArray();
		for (String d : desc) lines.add(d);
		b.latestVersion = Api.o("latestVersion", version, "packageUrl", url(p), "level", level,
				"md5", md5 != null ? md5 : md5(p), "desc", lines, "type", 1);
		return b.latestVersion.deepCopy();
	}

	JsonObject offer(Map<String, String> p) {
		String desc = p.get("desc");
		return offer(p.get("version"), Integer.parseInt(p.getOrDefault("level", "1")), "1".equals(p.get("patch")),
				p.get("md5"), p.get("trouble"), desc == null || desc.isEmpty() ? new String[0] : desc.split("\\|"));
	}

	/** The package of a version, made on first use. */
	public synchronized Path pkg(String version) {
		if (!VERSION.matcher(version).matches()) throw new IllegalArgumentException("bad version: " + version);
		Path f = dir.resolve("kkpinchedriver-" + version + ".apk");
		if (!Files.exists(f)) {
			// Versions share most bytes (as releases do), so a patch between two is small.
			byte[] code = new byte[48 * 1024];
			new Random(1).nextBytes(code);
			Random own = new Random(version.hashCode());
			for (int k = 0; k < code.length; k += 4096) code[k + own.nextInt(4000)] = (byte) own.nextInt();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				try (ZipOutputStream z = new ZipOutputStream(out)) {
					entry(z, "AndroidManifest.xml", ("<manifest package=\"com.valrelia.driver.app\" versionName=\""
							+ version + "\"/>\n").getBytes(StandardCharsets.UTF_8));
					entry(z, "classes.dex", code);
				}
				Files.write(f, out.toByteArray());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			f.toFile().deleteOnExit();
			versions.put(md5(f), version);
		}
		return f;
	}

	private static void entry(ZipOutputStream z, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		CRC32 crc = new CRC32();
		crc.update(data);
		e.setMethod(ZipEntry.STORED);
		e.setSize(data.length);
		e.setCrc(crc.getValue());
		e.setTime(1500000000000L);
		z.putNextEntry(e);
		z.write(data);
		z.closeEntry();
	}

	/** version/upgrade: the offer when newer than the app, as a patch when it can be. */
	synchronized JsonObject answer(Map<String, String> p) {
		JsonObject v = b.latestVersion;
		String current = p.getOrDefault("appVersion", "");
		if (v == null || !Api.newer(Api.s(v, "latestVersion"), current)) {
			return Api.o("latestVersion", current, "packageUrl", "", "level", 0, "md5", "", "desc", new JsonArray(), "type", 1);
		}
		JsonObject a = v.deepCopy();
		if (VERSION.matcher(current).matches()) pkg(current); // the release the app runs is held too
		String from = versions.get(p.getOrDefault("currentMD5", ""));
		String to = Api.s(v, "latestVersion");
		if (patch && from != null && !from.equals(to)) {
			a.addProperty("type", 2);
			a.addProperty("packageUrl", url(diff(from, to)));
		}
		return a;
	}

	private Path diff(String from, String to) {
		Path f = dir.resolve("kkpinchedriver-" + from + "-" + to + ".patch");
		if (!Files.exists(f)) {
			f.toFile().deleteOnExit();
			try {
				Process pr = new ProcessBuilder("bsdiff", pkg(from).toString(), pkg(to).toString(), f.toString())
						.redirectErrorStream(true).start();
				String said = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				if (pr.waitFor() != 0) throw new IOException("bsdiff: " + said);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return f;
	}

	private String url(Path f) {
		return "http://127.0.0.1:" + b.port() + "/files/" + f.getFileName();
	}

	private void file(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/files/".length());
			String range = ex.getRequestHeaders().getFirst("Range");
			Path f = dir.resolve(name);
			boolean cut;
			String what;
			synchronized (this) {
				what = trouble;
				cut = "cut".equals(trouble);
				if (cut) trouble = null;
			}
			byte[] all = name.contains("/") || !Files.isRegularFile(f) ? null : Files.readAllBytes(f);
			int status = all == null ? 404 : "fail".equals(what) ? 503 : 200;
			int from = 0, to = all == null ? 0 : all.length - 1;
			Matcher m = range == null ? null : RANGE.matcher(range);
			if (status == 200 && m != null && m.matches()) {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
				status = from < all.length && from <= to ? 206 : 416;
				ex.getResponseHeaders().set("Content-Range", status == 206
						? "bytes " + from + "-" + to + "/" + all.length : "bytes */" + all.length);
			}
			synchronized (b) {
				b.record("download", Api.o("name", name, "range", range, "status", status));
			}
			if (status != 200 && status != 206) {
				ex.sendResponseHeaders(status, -1);
				return;
			}
			int length = to - from + 1;
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(status, length);
			OutputStream out = ex.getResponseBody();
			out.write(all, from, cut ? length / 2 : length);
			out.flush();
			if (!cut) out.close();
		} finally {
			ex.close();
		}
	}

	private static String md5(Path f) {
		try {
			return Backend.md5(Files.readAllBytes(f));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

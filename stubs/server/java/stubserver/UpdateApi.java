/*
 * Server stand-in, app and H5 updates.
 * Retrofit API: user/get_app_update.uds (UpgradeApi, asked by LogoActivity through MTUpdateManager)
 * answers ZipUpgradeInfo: the released app version (app.json) and the newest H5 bundle, which the
 * app then downloads from the zip URL given here (GET .../h5bundle.zip?v=<version>).
 * Action API (api/UserAPI): Upgrade, the version check of the "more" screen.
 * H5 bundles: the app's own (src/main/h5/<version>/ directories, zipped on the fly under
 * <version>/, or the build's target/assets/update/<version>.zip), or what a test offers (a zip or a
 * directory). The app downloads only a bundle newer than the one it has.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class UpdateApi {

    private static final String VERSION = "\\d+(\\.\\d+)*";

    private final State state;
    /** H5 bundles by version: a zip file or a directory. */
    private final Map<String, Path> bundles = new LinkedHashMap<>();

    UpdateApi(State state) {
        this.state = state;
        // The app's own bundle: its sources (src/main/h5/<version>/), or the zip the build makes of them.
        Path root = Paths.get(System.getProperty("user.dir"));
        scan(root.resolve(Paths.get("src", "main", "h5")));
        scan(root.resolve(Paths.get("target", "assets", "update")));
    }

    private void scan(Path dir) {
        if (Files.isDirectory(dir)) {
            try (Stream<Path> list = Files.list(dir)) {
                for (Path p : list.collect(Collectors.toList())) {
                    String name = p.getFileName().toString();
                    if (Files.isDirectory(p) && name.matches(VERSION)) {
                        bundles.put(name, p);
                    } else if (name.endsWith(".zip") && name.substring(0, name.length() - 4).matches(VERSION)) {
                        bundles.put(name.substring(0, name.length() - 4), p);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void register(Router r) {
        r.path(null, "user/get_app_update.uds", this::appUpdate);
        r.path(null, "h5bundle.zip", this::bundle);
        r.action("Upgrade", this::upgrade);
    }

    synchronized void offer(String version, Path zipOrDirectory) {
        if (!version.matches(VERSION) || !Files.exists(zipOrDirectory)) {
            throw new IllegalArgumentException(version + " " + zipOrDirectory);
        }
        bundles.put(version, zipOrDirectory);
    }

    private synchronized String newestBundle() {
        String newest = null;
        for (String v : bundles.keySet()) {
            if (newest == null || compare(v, newest) > 0) {
                newest = v;
            }
        }
        return newest;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** ZipUpgradeInfo; no advert is running, so the advert fields are empty. */
    private Reply appUpdate(Request q) {
        String h5 = newestBundle();
        synchronized (state) {
            return Json.ok(Json.obj(
                    "deprecated", 1,
                    "newandroidver", state.app.getString("version"),
                    "newtip", state.app.getString("tip"),
                    "adtime", 0, "adtimeend", 0, "adurl", "", "adtarget", "",
                    "version", h5 == null ? "" : "h5_" + h5,
                    "zip", h5 == null ? "" : "http://" + q.authority + "/h5bundle.zip?v=" + h5));
        }
    }

    private Reply upgrade(Request q) {
        if (!"android".equals(q.params.getString("os"))) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        synchronized (state) {
            return Json.actionOk(Json.obj("version", state.app.getString("version"),
                    "description", state.app.getString("tip"), "deprecated", 1,
                    "newandroidver", state.app.getString("version"), "newtip", state.app.getString("tip")));
        }
    }

    private Reply bundle(Request q) throws IOException {
        Path p;
        String version = q.query.get("v");
        synchronized (this) {
            p = version == null ? null : bundles.get(version);
        }
        if (!"GET".equals(q.method) || p == null) {
            return new Reply(404, "text/plain; charset=utf-8", new byte[0]);
        }
        byte[] zip = Files.isDirectory(p) ? zip(p, version) : Files.readAllBytes(p);
        return new Reply(200, "application/zip", zip);
    }

    /**
     * The directory's files under "<version>/", the layout the app unzips into www/; each directory's
     * entry comes before its files, as the app's unzip makes only the directories it is given.
     */
    private static byte[] zip(Path dir, String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir)) {
            List<Path> paths = walk.sorted().collect(Collectors.toList());
            for (Path f : paths) {
                String name = (version + "/" + dir.relativize(f).toString().replace('\\', '/')).replaceAll("/$", "");
                if (Files.isDirectory(f)) {
                    out.putNextEntry(new ZipEntry(name + "/"));
                    out.closeEntry();
                } else {
                    out.putNextEntry(new ZipEntry(name));
                    Files.copy(f, (OutputStream) out);
                    out.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}

/*
 * Server stand-in, app and H5 updates.
 * Retrofit API: user/get_app_update.uds (UpgradeApi, asked by LogoActivity through MTUpdateManager)
 * answers ZipUpgradeInfo: the released app version (app.json) and the newest H5 bundle, which the
 * app then downloads from the zip URL given here (GET .../h5bundle.zip?v=<version>).
 * Action API (api/UserAPI): Upgrade, the version check of the "more" screen.
 * H5 bundles: the app's own (src/main/h5/<version>/ directories, zipped on the fly under
 * <version>/, or the build's target/assets/update/<version>.zip), or what a test offers (a zip or a
 * directory). The app downloads only a bundle newer than the one it has.
 * Advert: none runs until a test starts one (runAdvert: its first and last day, yyyyMMdd, and the
 * bundle page it leads to); its picture is drawn here, one solid colour, and served as advert.png.
 */
package stubserver;

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class UpdateApi {

    private static final String VERSION = "\\d+(\\.\\d+)*";

    private final State state;
    /** H5 bundles by version: a zip file or a directory. */
    private final Map<String, Path> bundles = new LinkedHashMap<>();
    /** The running advert: first and last day (yyyyMMdd) and target page; none while adTarget is null. */
    private int adFrom;
    private int adTo;
    private String adTarget;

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
        r.path(null, "advert.png", this::advertPicture);
        r.action("Upgrade", this::upgrade);
    }

    synchronized void offer(String version, Path zipOrDirectory) {
        if (!version.matches(VERSION) || !Files.exists(zipOrDirectory)) {
            throw new IllegalArgumentException(version + " " + zipOrDirectory);
        }
        bundles.put(version, zipOrDirectory);
    }

    synchronized void runAdvert(int firstDay, int lastDay, String target) {
        adFrom = firstDay;
        adTo = lastDay;
        adTarget = target;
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

    /** ZipUpgradeInfo; the advert fields are empty while no advert runs. */
    private Reply appUpdate(Request q) {
        String h5 = newestBundle();
        boolean advert;
        int from;
        int to;
        String target;
        synchronized (this) {
            advert = adTarget != null;
            from = adFrom;
            to = adTo;
            target = adTarget;
        }
        synchronized (state) {
            return Json.ok(Json.obj(
                    "deprecated", 1,
                    "newandroidver", state.app.getString("version"),
                    "newtip", state.app.getString("tip"),
                    "adtime", advert ? from : 0, "adtimeend", advert ? to : 0,
                    "adurl", advert ? "http://" + q.authority + "/advert.png" : "", "adtarget", advert ? target : "",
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

    /** The advert's picture, 360 x 640, one colour; 404 while no advert runs. */
    private Reply advertPicture(Request q) throws IOException {
        synchronized (this) {
            if (adTarget == null) {
                return new Reply(404, "text/plain; charset=utf-8", new byte[0]);
            }
        }
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return new Reply(200, "image/png", bytes.toByteArray());
    }

    /** The directory's files and folders under "<version>/", the layout the app unzips into www/. */
    private static byte[] zip(Path dir, String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir)) {
            // Directories get their own entries before their files, as zip tools write them.
            List<Path> paths = walk.sorted().collect(Collectors.toList());
            for (Path f : paths) {
                String name = (version + "/" + dir.relativize(f).toString().replace('\\', '/')).replaceAll("/+$", "");
                if (Files.isDirectory(f)) {
                    out.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    out.putNextEntry(new ZipEntry(name));
                    Files.copy(f, (OutputStream) out);
                }
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}

/*
 * Checks the H5 bundle across launches. The first launch installs the bundled version into the
 * app's data folder and records it under H5_VERSION. After the test server offers a newer bundle
 * and app release, the next launch downloads and unpacks the bundle and switches to it, removing
 * the old folder. newerBundle builds that newer bundle as a copy of the source bundle with one
 * page rewritten, so the page that is later loaded proves which version is served. The second test
 * checks that a four-part version is also taken as newer.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Updates: the bundled H5 package on the first start, a newer one from the server, and a newer app. */
public class UpdateTest extends H5Steps {

    /** A copy of the app's bundle whose diagnosis page says something new. */
    private static Path newerBundle() throws Exception {
        // Files.walk gives each directory before its contents, so every directory is created
        // before any file inside it is copied.
        Path source = Paths.get("src", "main", "h5", "1.0.0");
        Path copy = Files.createTempDirectory("h5-1.0.1");
        try (Stream<Path> walk = Files.walk(source)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                // The relative path is resolved as a string, so the source tree's layout is
                // rebuilt under the temp directory.
                Path to = copy.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // Overwrites the diagnosis page with marker text that only the newer bundle contains.
        Files.write(copy.resolve("activity/diagnose.html"), "<html><body>新版个股诊断</body></html>"
                .getBytes(StandardCharsets.UTF_8));
        return copy;
    }

    @Test
    public void theBundleInstallsThenANewerOneAndANewerAppAreFound() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0);
        // The parent of the files dir is the app's data root, where the www/ and update/ folders
        // are checked.
        File data = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();

        // First start: the bundled package is installed; the server has nothing newer.
        MTMyActivity main = launch();
        assertEquals("1.0.0", prefs.getString("H5_VERSION", null));
        assertTrue(new File(data, "www/1.0.0/mainmenu.json").isFile());
        assertTrue(new File(data, "www/1.0.0/img/level/level1.png").isFile());
        // Gives the server check time to finish, then confirms that no update bar appeared and the
        // version did not change.
        runFor(2000);
        assertFalse(texts(main).contains("更新"));
        assertEquals("1.0.0", prefs.getString("H5_VERSION", null));

        // The server offers a newer package and a newer app: the next start fetches and installs the package,
        // and shows the update bar.
        server.offerH5Bundle("1.0.1", newerBundle());
        server.releaseAppVersion("1.1.0", "新版本：行情刷新更快");
        MTMyActivity later = launch();
        // The package is fetched in the background, so the stored version is polled instead of
        // read right away.
        runUntil("the newer package", 30, () -> "1.0.1".equals(prefs.getString("H5_VERSION", null)));
        // The downloaded zip stays under update/, named by its version, while the previous
        // version's www folder must be gone.
        assertTrue(new File(data, "update/1.0.1.zip").isFile());
        assertFalse(new File(data, "www/1.0.0").exists());
        runUntil("the update bar", 20, () -> texts(later).contains("新版本：行情刷新更快"));

        tapGrid(later, "个股诊断");
        MTPhoneGapWebActivity page = startNext(MTPhoneGapWebActivity.class);
        // The page URL uses the file scheme. Removing the scheme gives a disk path whose content
        // must be the rewritten page, which proves the page came from the new folder.
        String url = shadowOf((WebView) page.findViewById(R.id.tutorialView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/www/1.0.1/activity/diagnose.html"));
        assertTrue(new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8)
                .contains("新版个股诊断"));

        // The bar's update button goes to the app market.
        for (android.view.View v : later.getWindow().getDecorView().getTouchables()) {
            // Clicks each touchable TextView whose text is exactly the update button's label. The
            // next started activity must carry a data string that contains the app's package name.
            if (v instanceof android.widget.TextView && "更新".contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
            }
        }
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(market), market != null && market.getDataString().contains("com.ixrelor.moneytree"));
    }

    @Test
    public void aNewerBundleWithAFourPartVersionIsInstalled() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0);
        launch();
        assertEquals("1.0.0", prefs.getString("H5_VERSION", null));
        server.offerH5Bundle("1.0.0.1", newerBundle());
        launch();
        runUntil("the newer package", 30, () -> "1.0.0.1".equals(prefs.getString("H5_VERSION", null)));
    }
}

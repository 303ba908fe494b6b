package com.ixrelor.moneytree;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start in its host (README, "The start"): the server stand-in, the application, the launcher
 * LogoActivity and whatever the app goes on to by itself, with a screenshot of each screen under target/screens/.
 * A fresh device shows the welcome pages; with -Dmoneytree.later=true the device is one on which they were seen
 * (the flag that the welcome pages leave behind is set), so the start goes on to the main screen's home tab.
 * Run by `mvn -B test -Pstart`, not by the normal test run.
 */
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        if (Boolean.getBoolean("moneytree.later")) {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                    .putBoolean("WELCOME_HOME", false).commit();
        }
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        screenshot(logo, new File(screens, "1-logo.png"));
        runUntil("the main screen started", 20, () -> logo.isFinishing());
        MTMyActivity main = startNext(MTMyActivity.class);
        runFor(5000);
        screenshot(main, new File(screens, Boolean.getBoolean("moneytree.later") ? "2-main.png" : "2-welcome.png"));
        System.out.println("screens saved under " + screens.getAbsolutePath());
    }
}

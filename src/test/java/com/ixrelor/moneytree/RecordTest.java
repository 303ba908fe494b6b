package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.database.dao.MTTouchHistoryDao;

import stubserver.StubServer;

/** Usage records: the app-open record at the start; page views and clicks stored, sent at 100 or in the background. */
public class RecordTest extends H5Steps {

    private int stored() {
        runFor(300);
        return new MTTouchHistoryDao(RuntimeEnvironment.getApplication()).getTouchHistoryList().size();
    }

    @Test
    public void clicksAreKeptAndSentByHundredsAndWhenTheAppGoesToTheBackground() throws Exception {
        MTMyActivity main = launch();
        runUntil("the app-open record", 20, () -> server.statisticsCount() == 1);
        int atStart = stored();
        assertTrue(String.valueOf(atStart), atStart > 0);
        assertEquals(0, server.recordMobileCount());

        // Taps on the grid are clicks: kept until there are 100, then sent together.
        for (int taps = atStart; taps < 99; taps++) {
            tapGrid(main, "机构新闻");
            runFor(100);
        }
        assertEquals(99, stored());
        assertEquals(0, server.recordMobileCount());
        tapGrid(main, "机构新闻");
        // Answered, the batch leaves the buffer.
        runUntil("the first batch", 20, () -> server.recordedEventCount() == 100 && stored() == 0);

        tapGrid(main, "机构新闻");
        runFor(100);
        tapGrid(main, "机构新闻");
        assertEquals(2, stored());
        // An upload that fails (no server answers) keeps its clicks for the next one.
        StubServer.setProxy(1);
        leaveApp();
        Thread.sleep(1000);
        runFor(200);
        StubServer.setProxy(server.port());
        assertEquals(2, stored());
        comeBack();
        leaveApp();
        runUntil("the second batch", 20, () -> server.recordMobileCount() == 2 && stored() == 0);
        assertEquals(102, server.recordedEventCount());
    }
}

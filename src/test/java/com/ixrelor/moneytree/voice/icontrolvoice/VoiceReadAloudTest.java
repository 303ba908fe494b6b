/*
 * Checks reading aloud: the voice button of an open article starts speech, the app posts a
 * notification whose content view serves as the player, and the news list marks the row being
 * read. servicePlayer must run before launch, so that a bind to MusicPalyer gets a binder from a
 * service Robolectric has created. The notification is found by the id VoiceDataInstance holds,
 * and shade() lays its content view out afresh on each call, so every check and click uses the
 * notification as it stands. Speech state is read from the static MyIflySpeech.mTts.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.NewsTestBase;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.voice.MyIflySpeech;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Read aloud: the article's voice button, the notification player and the list's "playing" mark. */
public class VoiceReadAloudTest extends NewsTestBase {

    /**
     * Both titles have to match rows the news list shows, or marked() fails.
     */
    private static final String MORNING = "早盘前瞻：三大指数有望延续震荡格局";
    private static final String BANKS = "银行板块早盘走强，息差企稳预期升温";

    /** The system's part of bindService: the player service created and handed to whoever binds it. */
    private void servicePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by Robolectric and its onBind binder is registered for its
        // component, so a bindService call for it gets that binder.
        MusicPalyer service = Robolectric.buildService(MusicPalyer.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPalyer.class),
                service.onBind(new Intent(app, MusicPalyer.class)));
    }

    private static Notification player() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with this id is posted, which the final check relies
        // on.
        return shadowOf(nm).getNotification(VoiceDataInstance.getInstance().getNotificationFlags());
    }

    /** The player as the notification shade draws it. */
    private static View shade() {
        Context app = RuntimeEnvironment.getApplication();
        // Lays the notification's content view out into a new frame each call, so its values come
        // from the latest notification.
        return player().contentView.apply(app, new FrameLayout(app));
    }

    private static String shown(int id) {
        return ((TextView) shade().findViewById(id)).getText().toString();
    }

    /** Whether the news tab's row of this title shows the "playing" mark. */
    private static boolean marked(MTMyActivity main, String title) {
        // Only rows laid out as children are searched, so the title must be on screen.
        ListView list = (ListView) main.findViewById(R.id.lv_top_news);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_news_important_title);
            if (row != null && title.equals(row.getText().toString())) {
                // The mark is the visibility of the row's voice icon.
                return list.getChildAt(i).findViewById(R.id.iv_item_news_important_voice).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theVoiceButtonReadsTheArticleWithTheNotificationPlayer() {
        servicePlayer();
        MTMyActivity main = launch();
        MTNewsActivity article = openArticle(main, BANKS);
        article.findViewById(R.id.voice_area).performClick();
        assertEquals("正在开启语音服务", ShadowToast.getTextOfLatestToast());
        // Checks for null first, because shade() reads the notification's content view.
        runUntil("the player shows the article", 10,
                () -> player() != null && BANKS.equals(shown(R.id.voice_title)));
        assertEquals("摇钱术财经", shown(R.id.voice_source));
        assertTrue(MyIflySpeech.mTts.isSpeaking());
        runUntil("the list marks it", 10, () -> marked(main, BANKS));
        // Only the article being read is marked.
        assertTrue(!marked(main, MORNING));

        // Pause and go on from the player's button.
        shade().findViewById(R.id.startorpause).performClick();
        runFor(200);
        assertTrue(!MyIflySpeech.mTts.isSpeaking());
        shade().findViewById(R.id.startorpause).performClick();
        runFor(200);
        assertTrue(MyIflySpeech.mTts.isSpeaking());
        // The list read is this one article: there is none before or after it.
        shade().findViewById(R.id.next).performClick();
        runFor(200);
        assertEquals("已经是最后一篇文章", ShadowToast.getTextOfLatestToast());
        assertTrue(!MyIflySpeech.mTts.isSpeaking());
        // The paused player's button goes on reading.
        shade().findViewById(R.id.startorpause).performClick();
        runFor(200);
        assertTrue(MyIflySpeech.mTts.isSpeaking());
        shade().findViewById(R.id.above).performClick();
        runFor(200);
        assertEquals("已在目录第一篇文章", ShadowToast.getTextOfLatestToast());

        // Another article read takes the player and the mark.
        MTNewsActivity other = openArticle(main, MORNING);
        other.findViewById(R.id.voice_area).performClick();
        runUntil("the player shows the other article", 10, () -> MORNING.equals(shown(R.id.voice_title)));
        runUntil("the mark moves", 10, () -> marked(main, MORNING) && !marked(main, BANKS));
        // Read to its end, the player stops at the last article.
        runFor(60000);
        assertEquals("已经是最后一篇文章", ShadowToast.getTextOfLatestToast());

        shade().findViewById(R.id.cancel).performClick();
        runFor(200);
        // Cancelling removes the notification, stops speech and clears the list's mark.
        assertNull(player());
        assertTrue(!MyIflySpeech.mTts.isSpeaking());
        runUntil("the mark goes", 10, () -> !marked(main, MORNING));
    }
}

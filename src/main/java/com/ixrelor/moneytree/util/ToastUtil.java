/*
 * Shows short toasts through one shared Toast that is created on first use and whose text is
 * replaced on later calls. When the calling thread has no Looper, it prepares one, shows the
 * toast, and runs that loop for two seconds before quitting. initToast() can create the shared
 * toast in advance with empty text, so every later call takes the reuse path.
 */
package com.ixrelor.moneytree.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

public class ToastUtil {
    /**
     * Once set, this toast is reused, so a new message changes the text of the existing toast
     * instead of creating another one.
     */
    private static Toast mToast;

    public ToastUtil() {
    }

    /**
     * Needs MTMoneyTreeApplication.getApplication() to be available already, since the toast is
     * built from that context.
     */
    public static void initToast() {
        mToast = Toast.makeText(MTMoneyTreeApplication.getApplication(), "", Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows anything.
        if (!TextUtils.isEmpty(text)) {
            if (mToast == null) {
                // Toast.makeText needs a Looper on the calling thread, and plain worker threads
                // have none until Looper.prepare() is called.
                if (Looper.myLooper() == null) {
                    boolean isCanLooper = true;

                    try {
                        // If prepare() throws, the flag is cleared and the toast is still
                        // attempted, but without running a loop.
                        Looper.prepare();
                    } catch (Exception e) {
                        isCanLooper = false;
                    }

                    try {
                        mToast = Toast.makeText(MTMoneyTreeApplication.getApplication(), text, Toast.LENGTH_SHORT);
                        mToast.show();
                        if (isCanLooper) {
                            // loop() blocks this thread until its looper is quit, which is done
                            // once the short toast's two seconds are over.
                            final Looper looper = Looper.myLooper();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    looper.quit();
                                }
                            }, 2000);
                            Looper.loop();
                        }
                    } catch (Exception e) {
                        // An exception from creating or showing the toast ends the call quietly,
                        // and mToast may stay null.
                        ;
                    }
                } else {
                    mToast = Toast.makeText(MTMoneyTreeApplication.getApplication(), text, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            } else {
                mToast.setText(text);
                // 0 is the value of Toast.LENGTH_SHORT.
                mToast.setDuration(0);
                mToast.show();
            }

        }
    }

    public static boolean isMainThread() {
        // Returns false on a thread without a Looper, because myLooper() is then null.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}

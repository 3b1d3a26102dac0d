/*
 * The start: Robolectric is this app's Android host. Run with
 *   mvn -B test -Dtest=Launch -Dtap=loginBtn,getappconfigBtn
 * It starts MainActivity, prints the labels on screen and the toast, then taps what -Dtap lists in
 * order: a button id of the layout, back (the back key), or positive/negative/neutral (a button of
 * the dialog now showing), printing after each tap the newest toast, the dialog and new log lines.
 */
package com.belvazo.sdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Number of ShadowLog entries already printed. show() prints only the entries from this index
     * on, then moves the index to the end of the list, so each call reports just the lines logged
     * since the call before.
     */
    private int logsShown;

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The parent of loginBtn is taken to be the container of all the buttons. Every child must
        // be a Button that has an id, because the loop casts each child and looks up its resource
        // entry name.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.loginBtn).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("[" + activity.getResources().getResourceEntryName(buttons.getChildAt(i).getId()) + "] "
                    + ((Button) buttons.getChildAt(i)).getText());
        }
        show();
        // When -Dtap is unset, the default "" splits into one empty element. That element, like
        // the empty ones in "a,,b", is skipped below. For example, "loginBtn,positive" gives two
        // taps: a button click, then the positive button of the dialog that the login opened.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> " + tap);
            if (tap.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (tap.matches("positive|negative|neutral")) {
                // Maps the word to the AlertDialog button constant. The latest dialog must be an
                // AlertDialog that has that button, or the cast or the click fails.
                int which = tap.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : tap.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
            } else {
                // Any other word is looked up as an id resource name in the app's package. An
                // unknown name makes getIdentifier return 0, so no view is found and the click
                // throws.
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()))
                        .performClick();
            }
            // Runs the tasks queued on the main looper, so the work posted by the click has
            // finished before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
            show();
        }
    }

    private void show() {
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For an AlertDialog it prints the title, the message and the positive and negative button
        // labels. For any other showing dialog it prints the first view of its content frame: the
        // last URL loaded if that view is a WebView, otherwise the view's toString.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage()
                    + " | " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + " | " + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        } else if (dialog != null && dialog.isShowing()) {
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("dialog: " + (content instanceof WebView
                    ? "WebView " + shadowOf((WebView) content).getLastLoadedUrl() : content));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
            // Only the two tags the app and the SDK log under are echoed; other framework log
            // lines are counted past but not printed.
            if (item.tag.equals("BelvaZoCore") || item.tag.equals("vivo_config")) {
                System.out.println("log: " + item.tag + ": " + item.msg);
            }
        }
        logsShown = logs.size();
    }
}

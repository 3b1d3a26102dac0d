/*
 * Checks MainActivity's behaviour against the SDK under Robolectric by clicking its buttons and
 * reading back what appears: toasts, dialogs, started intents and log lines. Before each test,
 * start() builds a fresh activity. tap() and press() click a view or a dialog button, drain the
 * main looper and return the newest toast. token() pulls the UUID out of a sign-in toast, and
 * sdkLogs() gathers the messages logged under the SDK's tag so tests can search them.
 */
package com.belvazo.sdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvazo.msdk.BelvaZoCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Ending that every successful sign-in toast is expected to have: the gid and pid lines, each
     * after a newline and a space.
     */
    private static final String CONFIG = "\n gid:g1001\n pid:p1";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so init has already run and its toast is the
        // latest one when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the newest toast even if this click showed none. Tests therefore reset ShadowToast
     * before an assertion that must not match an earlier toast.
     */
    private String tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String token(String toast) {
        // Matches 36 characters of hex digits and hyphens followed by a newline, which is the
        // length of a UUID string (8-4-4-4-12 plus four hyphens). If there is no match, the
        // assertion fails and shows the toast.
        Matcher matcher = Pattern.compile("token:([0-9a-f-]{36})\n").matcher(toast);
        assertTrue(toast, matcher.find());
        return matcher.group(1);
    }

    private String sdkLogs() {
        // The list's toString, for example "[onStart, onResume]", lets contains() match a
        // substring of any one message.
        return ShadowLog.getLogsForTag("BelvaZoCore").stream().map(item -> item.msg).toList().toString();
    }

    @Test
    public void startShowsInitToast() {
        assertEquals("初始化完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginGivesTokenAndConfig() {
        String toast = tap(R.id.loginBtn);
        assertTrue(toast, toast.startsWith("登录成功:") && toast.endsWith(CONFIG));
        // Two logins in a row must give different tokens.
        assertNotEquals(token(toast), token(tap(R.id.loginBtn)));
    }

    @Test
    public void changeAccountNeedsLoginThenGivesNewToken() {
        assertEquals("请先登录", tap(R.id.changeAccountBtn));
        String login = token(tap(R.id.loginBtn));
        String toast = tap(R.id.changeAccountBtn);
        assertTrue(toast, toast.startsWith("主动切换账号成功:") && toast.endsWith(CONFIG));
        assertNotEquals(login, token(toast));
    }

    @Test
    public void payIsUnpaidForTheOrderBuilt() {
        tap(R.id.loginBtn);
        for (int button : new int[] {R.id.payBtn, R.id.payBtn2}) {
            // The parsed order number must lie between the clock reading before the tap and the
            // one after it. This means the order id is expected to be "A" followed by the current
            // time in milliseconds.
            long before = System.currentTimeMillis();
            String toast = tap(button);
            Matcher order = Pattern.compile("订单A(\\d+)未支付").matcher(toast);
            assertTrue(toast, order.find());
            long time = Long.parseLong(order.group(1));
            assertTrue(toast, time >= before && time <= System.currentTimeMillis());
        }
    }

    @Test
    public void paidPayStartsTheRecharge() throws Exception {
        // Sets the SDK's static paid field by reflection. Because the field is static, it is put
        // back in finally even when an assertion fails.
        Field paid = BelvaZoCore.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            // Even with paid set, paying before login is expected to give the sign-in-first
            // message.
            assertEquals("请先登录", tap(R.id.payBtn));
            tap(R.id.loginBtn);
            assertEquals("成功发起充值请求(充值结果以服务端为准)", tap(R.id.payBtn));
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void retiredButtonsOnlyWarn() {
        assertEquals("该接口已作废，不建议使用", tap(R.id.logoutBtn));
        // Without this reset, the second assertion could pass on the first tap's toast.
        ShadowToast.reset();
        assertEquals("该接口已作废，不建议使用", tap(R.id.creatRole));
    }

    @Test
    public void exitDialogFromButtonAndBackKeyCancels() {
        tap(R.id.showExit);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("取消登出，则不做退出处理，继续游戏", press(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(first.isShowing());
        ShadowToast.reset();
        // The back key must be consumed (true) and must open a new exit dialog, not show the first
        // one again. After cancelling, the activity must not be finishing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals("取消登出，则不做退出处理，继续游戏", press(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleReportsAreShownAndSent() {
        for (int button : new int[] {R.id.creatRoleBtn, R.id.submitDataBtn, R.id.upgradeDataBtn}) {
            String toast = tap(button);
            assertTrue(toast, toast.contains("roleId=yourRoleId"));
            // The log check expects each toast to be exactly the report text the SDK logged: some
            // message must contain "RoleInfo " followed by the whole toast.
            assertTrue(sdkLogs(), sdkLogs().contains("RoleInfo " + toast));
        }
        tap(R.id.submitStatisticsInfo);
        assertTrue(sdkLogs(), sdkLogs().contains("submitStatisticsInfo consume 特定数据格式"));
    }

    @Test
    public void appConfigComesFromTheManifest() {
        assertEquals("gid:g1001 \npid:p1\nrefer:sy_demo", tap(R.id.getappconfigBtn));
    }

    @Test
    public void shareHandsTitleAndLinkToTheShareSheet() {
        tap(R.id.wxShareBtn);
        // The first started activity is the chooser. The ACTION_SEND intent that carries the text
        // is inside its EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("永恒纪元") && text.contains("http://www.demo-game.example/dsf/"));
    }

    @Test
    public void webDialogLoadsTheUrl() {
        tap(R.id.showSQWebBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is expected to be the only view put into the dialog's content frame.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://demo-game.example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void personalCentreSwitchesAccountAndGoesBackToLogin() {
        tap(R.id.loginBtn);
        tap(R.id.showPersonalBtn);
        String toast = press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(toast, toast.startsWith("悬浮窗切换账号成功:") && toast.endsWith(CONFIG));
        tap(R.id.showPersonalBtn);
        // Returning to game login clears the signed-in account, so the switch attempted next is
        // expected to fail with the sign-in-first message.
        assertEquals("重置游戏状态，回到游戏的登录界面，用户需要重新登录", press(AlertDialog.BUTTON_NEGATIVE));
        tap(R.id.showPersonalBtn);
        assertEquals("悬浮窗切换账号失败:\n msg=请先登录", press(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void joinAndQuitRoom() {
        // Quitting before any room is joined fails, and voice init fails before login.
        assertTrue(tap(R.id.quitRoom).startsWith("退出房间失败:"));
        assertEquals("语音初始化失败", tap(R.id.joinRoom));
        tap(R.id.loginBtn);
        String toast = tap(R.id.joinRoom);
        // showedToast searches the whole toast history, since the newest toast is already the room
        // one. Checking for "null" below makes sure every room field was filled in.
        assertTrue(ShadowToast.showedToast("语音初始化完成"));
        assertTrue(toast, toast.startsWith("进入房间成功:") && !toast.contains("null"));
        assertTrue(tap(R.id.quitRoom).startsWith("退出房间成功"));
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() {
        tap(R.id.showExit);
        // Goes through pause, resume, stop and restart with the exit dialog still open, so that
        // each callback is logged by the SDK.
        controller.pause().resume().pause().stop().restart();
        // Called directly with null data, so the log is expected to read "onActivityResult 7 -1
        // null" (RESULT_OK is -1).
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("demo.NEW"));
        // A grant result of 0 is PERMISSION_GRANTED. The arrays are expected to be logged in
        // Arrays.toString form.
        activity.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {0});
        controller.pause().stop().destroy();
        String logs = sdkLogs();
        for (String call : new String[] {"onStart", "onPause", "onResume", "onStop", "onRestart", "onDestroy",
                "onActivityResult 7 -1 null", "onNewIntent Intent { act=demo.NEW",
                "onRequestPermissionsResult 9 [android.permission.CAMERA] [0]"}) {
            assertTrue(call + " in " + logs, logs.contains(call));
        }
        // Destroy is expected to have dismissed the exit dialog opened at the start.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void landscapeIsLogged() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // assertSame requires the activity to handle the orientation change itself rather than
        // being recreated.
        assertSame(activity, controller.get());
        // This must be the first message logged under vivo_config, including the double space.
        assertEquals("onConfigurationChanged  isLandScape-->> true",
                ShadowLog.getLogsForTag("vivo_config").get(0).msg);
    }
}

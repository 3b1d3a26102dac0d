/*
 * Stand-in for the BelvaZo SDK, which can't be had here. It reads the game config from the app's
 * manifest and answers every call through its listeners, with no server behind it: sign-in makes a
 * new account and token at once, billing always answers unpaid, reports to the data server are
 * logged under the tag BelvaZoCore, sharing goes to Android's share sheet, and the voice room is
 * one of its own.
 */
package com.belvazo.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class BelvaZoCore {

    private static final String TAG = "BelvaZoCore";
    private static final int FAILED = -1;
    private static final String SIGN_IN_FIRST = "请先登录";
    private static final String ROOM_TIMEOUT_SECONDS = "3600";
    private static final BelvaZoCore INSTANCE = new BelvaZoCore();

    /** Billing stand-in: always unpaid. Nothing in the app sets it; only a test may. */
    private static boolean paid;

    private Context context;
    private SQAppConfig config;
    private String account;
    private String room;
    private Dialog dialog;
    private SQResultListener switchAccountListener;
    private SQResultListener backToGameLoginListener;
    private SQResultListener joinRoomListener;
    private SQResultListener quitRoomListener;

    public static BelvaZoCore getInstance() {
        return INSTANCE;
    }

    /** Starts a new session on the given activity: no account signed in, no room entered. */
    public void init(Context context, String appKey, SQResultListener listener) {
        this.context = context;
        account = null;
        room = null;
        Bundle meta = null;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        String gid = metaValue(meta, "gid");
        String pid = metaValue(meta, "pid");
        String refer = metaValue(meta, "refer");
        config = gid != null && pid != null && refer != null ? new SQAppConfig(gid, pid, refer) : null;
        if (appKey == null || appKey.isEmpty()) {
            listener.onFailture(FAILED, "appKey为空");
        } else if (config == null) {
            listener.onFailture(FAILED, "AndroidManifest.xml缺少meta-data配置：gid、pid、refer");
        } else {
            listener.onSuccess(new Bundle());
        }
    }

    /** A purely numeric android:value comes back as an Integer, so any value is taken as text. */
    private static String metaValue(Bundle meta, String key) {
        Object value = meta == null ? null : meta.get(key);
        return value == null ? null : value.toString();
    }

    public SQAppConfig getAppConfig() {
        return config;
    }

    /** Signs a new account in, with a new token. */
    private Bundle signIn() {
        account = "BZ" + UUID.randomUUID().toString().substring(0, 8);
        Bundle bundle = new Bundle();
        bundle.putString("token", UUID.randomUUID().toString());
        bundle.putString("gid", config.getGameid());
        bundle.putString("pid", config.getPartner());
        Log.i(TAG, "signed in " + account);
        return bundle;
    }

    public void login(Activity activity, SQResultListener listener) {
        listener.onSuccess(signIn());
    }

    public void changeAccount(Activity activity, SQResultListener listener) {
        if (account == null) {
            listener.onFailture(FAILED, SIGN_IN_FIRST);
        } else {
            listener.onSuccess(signIn());
        }
    }

    public void pay(Activity activity, String orderId, String productName, String coinName, String serverId,
                    String serverName, String extension, String roleId, String roleName, int roleLevel,
                    float money, int ratio, SQResultListener listener) {
        Log.i(TAG, "pay " + orderId + " " + productName + " " + money + " " + serverId + " " + roleId + " " + extension);
        if (account == null) {
            listener.onFailture(FAILED, SIGN_IN_FIRST);
        } else if (paid) {
            listener.onSuccess(new Bundle());
        } else {
            listener.onFailture(FAILED, "订单" + orderId + "未支付，金额" + money + "元");
        }
    }

    private void show(Dialog shown) {
        dialog = shown;
        shown.show();
    }

    public void showExitDailog(Activity activity, SQResultListener listener) {
        show(new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (d, which) -> listener.onSuccess(new Bundle()))
                .setNegativeButton("取消", (d, which) -> listener.onFailture(FAILED, "取消退出"))
                .create());
    }

    public void creatRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "creatRoleInfo " + info);
    }

    public void submitRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "submitRoleInfo " + info);
    }

    public void upgradeRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "upgradeRoleInfo " + info);
    }

    public void submitStatisticsInfo(String type, String data) {
        Log.i(TAG, "submitStatisticsInfo " + type + " " + data);
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        switchAccountListener = listener;
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        backToGameLoginListener = listener;
    }

    public void showSQPersonalDialog(Activity activity) {
        show(new AlertDialog.Builder(activity)
                .setTitle("个人中心")
                .setMessage(account == null ? "未登录" : "当前账号：" + account)
                .setPositiveButton("切换账号", (d, which) -> changeAccount(activity, switchAccountListener))
                .setNegativeButton("返回游戏登录", (d, which) -> {
                    account = null;
                    backToGameLoginListener.onSuccess(new Bundle());
                })
                .create());
    }

    public void showSQWebDialog(String url) {
        Dialog web = new Dialog(context);
        WebView view = new WebView(context);
        web.setContentView(view);
        view.loadUrl(url);
        show(web);
    }

    public void shareToWX(Activity activity, String title, String description, String url, String imageUrl,
                          int type, SQResultListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        try {
            activity.startActivity(Intent.createChooser(send, title));
            listener.onSuccess(new Bundle());
        } catch (ActivityNotFoundException e) {
            listener.onFailture(FAILED, e.getMessage());
        }
    }

    public void onJoinRoomListener(Activity activity, SQResultListener listener) {
        joinRoomListener = listener;
    }

    public void onQuitRoomListener(Activity activity, SQResultListener listener) {
        quitRoomListener = listener;
    }

    /** Once the signed-in account has voice, it enters a room of its own, which it hosts. */
    public void speechInit(Activity activity, SQResultListener listener) {
        if (account == null) {
            listener.onFailture(FAILED, SIGN_IN_FIRST);
            return;
        }
        listener.onSuccess(new Bundle());
        room = "room_" + account;
        Bundle bundle = new Bundle();
        bundle.putString("roomname", room);
        bundle.putString("memberid", account);
        bundle.putString("anchorname", account);
        bundle.putString("timeout", ROOM_TIMEOUT_SECONDS);
        joinRoomListener.onSuccess(bundle);
    }

    public void quitRoom(String roomId, int code) {
        Log.i(TAG, "quitRoom " + roomId + " " + code + " from " + room);
        if (room == null) {
            quitRoomListener.onFailture(FAILED, "当前不在房间中");
        } else {
            room = null;
            quitRoomListener.onSuccess(new Bundle());
        }
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " "
                + Arrays.toString(grantResults));
    }
}

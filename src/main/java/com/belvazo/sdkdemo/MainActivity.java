/*
 * A demo activity that drives the BelvaZoCore singleton from one screen. onCreate wires every button
 * to this activity as a single click listener, initializes the SDK with appkey, and registers
 * long-lived listeners for floating-window account switches, return to the game login, and room
 * join and quit. Every lifecycle callback, activity result, new intent and permission result is
 * forwarded to the same singleton after super runs. onClick dispatches on the view id to one SDK
 * call per button and reports outcomes only through toasts or stdout. The back key and the exit
 * button share the same exit-dialog flow, which ends the process on success.
 */
package com.belvazo.sdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

    // 示例APPKEY，接入时替换为自己游戏的APPKEY
    private String appkey = "YOUR_APP_KEY";
    /**
     * Stays null until the getappconfigBtn case assigns it. That case is the only reader, and it
     * reads right after assigning, so the null starting value is never dereferenced here.
     */
    private SQAppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below; without a content view they return null
        // and setOnClickListener throws.
        setContentView(R.layout.sy37_demo_main);
        // 设置界面各按钮监听器
        findViewById(R.id.loginBtn).setOnClickListener(this);
        // Each registration passes this, so every click lands in onClick's switch on the view id.
        // A new button needs both a line here and a case there, or its clicks do nothing.
        findViewById(R.id.changeAccountBtn).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        findViewById(R.id.payBtn2).setOnClickListener(this);
        findViewById(R.id.logoutBtn).setOnClickListener(this);
        findViewById(R.id.showExit).setOnClickListener(this);
        findViewById(R.id.creatRole).setOnClickListener(this);
        findViewById(R.id.creatRoleBtn).setOnClickListener(this);
        findViewById(R.id.submitDataBtn).setOnClickListener(this);
        findViewById(R.id.upgradeDataBtn).setOnClickListener(this);
        findViewById(R.id.submitStatisticsInfo).setOnClickListener(this);
        findViewById(R.id.getappconfigBtn).setOnClickListener(this);
        findViewById(R.id.wxShareBtn).setOnClickListener(this);
        findViewById(R.id.showSQWebBtn).setOnClickListener(this);
        findViewById(R.id.showPersonalBtn).setOnClickListener(this);
        findViewById(R.id.joinRoom).setOnClickListener(this);
        findViewById(R.id.quitRoom).setOnClickListener(this);
        // 使用APPKEY进行SDK初始化
        BelvaZoCore.getInstance().init(this, appkey, new SQResultListener() {

            // The init outcome is only shown to the user; no field records it, so later button
            // handlers do not check whether init succeeded.
            @Override
            public void onSuccess(Bundle bundle) {
                // MainActivity.this is needed because a plain this inside the anonymous listener
                // is the listener, not a Context.
                Toast.makeText(MainActivity.this, "初始化完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailture(int statusCode, String msg) {
                // statusCode and msg are dropped; the toast always shows the same fixed text.
                Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });

        // 悬浮窗切换账号监听
        BelvaZoCore.getInstance().setSwitchAccountListener(new SQResultListener() {
            // Bundle.getString returns null for a missing key, and string concatenation turns that
            // into the text "null" instead of throwing.
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(MainActivity.this,
                        "悬浮窗切换账号成功:\n token:" + bundle.getString("token") + "\n gid:" + bundle.getString("gid") + "\n pid:"
                                + bundle.getString("pid"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailture(int statusCode, String msg) {
                Toast.makeText(MainActivity.this, "悬浮窗切换账号失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
            }
        });

        // 返回游戏登录界面监听
        BelvaZoCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
            // Reacting to this callback means resetting game state back to the login screen; this
            // demo only shows a toast.
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(MainActivity.this, "重置游戏状态，回到游戏的登录界面，用户需要重新登录", Toast.LENGTH_LONG).show();
            }

            // Left empty, so any failure from this listener is silently ignored.
            @Override
            public void onFailture(int statusCode, String msg) {

            }
        });

        // 进入房间监听
        BelvaZoCore.getInstance().onJoinRoomListener(this, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // All four values are read with getString. A key stored under another type yields
                // null and shows as "null" in the toast.
                Toast.makeText(MainActivity.this, "进入房间成功:\n roomname:" + bundle.getString("roomname") + "\n memberid:" + bundle.getString("memberid") + "\n anchorname:"+ bundle.getString("anchorname") + "\n timeout:" + bundle.getString("timeout"), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailture(int statusCode, String msg) {
                Toast.makeText(MainActivity.this, "进入房间失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
            }
        });
        // 退出房间监听
        BelvaZoCore.getInstance().onQuitRoomListener(this,new SQResultListener(){
            @Override
            public void onSuccess(Bundle bundle) {
                // Only a toast here; the comment text marks where the game would update its
                // playback button.
                Toast.makeText(MainActivity.this, "退出房间成功，cp在此进行相应处理-更新播放按钮ui", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailture(int statusCode, String msg) {
                Toast.makeText(MainActivity.this, "退出房间失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Each lifecycle method below calls super first and then the SDK, so the SDK is notified after
     * the activity has reached its new state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BelvaZoCore.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BelvaZoCore.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvaZoCore.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BelvaZoCore.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BelvaZoCore.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BelvaZoCore.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not filtered, so the SDK receives every result delivered to this
        // activity, including results for requests it did not start.
        super.onActivityResult(requestCode, resultCode, data);
        BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded as-is; this activity does not call setIntent, so getIntent still returns the
        // launch intent.
        BelvaZoCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.loginBtn: // 点击登录按钮
                // 用户登录，由SDK提供登录界面
                BelvaZoCore.getInstance().login(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The success bundle is read for the same token, gid and pid keys as the
                        // floating-window switch listener.
                        Toast.makeText(MainActivity.this, "登录成功:\n token:" + bundle.getString("token") + "\n gid:"
                                + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailture(int statusCode, String msg) {
                        Toast.makeText(MainActivity.this, "登录失败回调：" + msg, Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.changeAccountBtn: // 点击切换账号按钮
                // 用户主动切换账号
                BelvaZoCore.getInstance().changeAccount(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "主动切换账号成功:\n token:" + bundle.getString("token") + "\n gid:"
                                + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailture(int statusCode, String msg) {
                        // Only msg is shown; statusCode is discarded.
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
                break;


            // The order id is "A" followed by the current epoch milliseconds; a click at
            // 1700000000123 ms gives "A1700000000123". All other arguments are fixed demo values
            // passed by position.
            case R.id.payBtn: // 点击支付按钮
                // 订单号由当前时间生成
                BelvaZoCore.getInstance().pay(this, "A" + System.currentTimeMillis(), "一堆金币", "金币", "S001", "铁马金戈", "CP扩展字段", "RID0001", "路人甲", 1, 1f, 10, new SQResultListener() {


                    @Override
                    public void onSuccess(Bundle args) {
                        // Success here only reports that the request was sent; this class keeps no
                        // order state.
                        Toast.makeText(MainActivity.this, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailture(int statusCode, String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
                break;
            // Differs from payBtn in three arguments only: the two name words are swapped, the
            // extension field is an empty string, and the float is 0.00f instead of 1f.
            case R.id.payBtn2: // 点击第二个支付按钮
                // 不带CP扩展字段的支付
                BelvaZoCore.getInstance().pay(this, "A" + System.currentTimeMillis(), "一堆金币", "金币", "S001", "金戈铁马", "",
                        "RID0001", "路人甲", 1, 0.00f, 10, new SQResultListener() {


                            @Override
                            public void onSuccess(Bundle args) {

                                Toast.makeText(MainActivity.this, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailture(int statusCode, String msg) {
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                        });
                break;
            // No SDK call is made; only a toast is shown.
            case R.id.logoutBtn:// 点击帐户注销按钮
                // 注销接口已作废，仅做提示
                Toast.makeText(MainActivity.this, "该接口已作废，不建议使用", Toast.LENGTH_LONG).show();
                break;
            // Same dialog and callbacks as the back-key path in onKeyDown.
            case R.id.showExit:// 点击显示退出对话框按钮
                // 确认登出后退出游戏
                BelvaZoCore.getInstance().showExitDailog(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                        // Ends the process at once, so onPause, onStop and onDestroy, along with
                        // their forwarding to the SDK, are not reached on this path.
                        System.exit(0);
                    }

                    // Cancelling leaves the activity running unchanged.
                    @Override
                    public void onFailture(int statusCode, String msg) {
                        // 继续游戏
                        Toast.makeText(MainActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            // No SDK call is made; only a toast is shown.
            case R.id.creatRole:// 点击创建、进入角色提交按钮
                // 该接口已作废，仅做提示
                Toast.makeText(MainActivity.this, "该接口已作废，不建议使用", Toast.LENGTH_LONG).show();
                break;
            // Every value is a String, including levels, balance and times. This map and the
            // upgrade map carry the same ten keys; here roleLevelMTime is "-1", while the upgrade
            // map sends a real time.
            case R.id.creatRoleBtn: // 创建角色
                HashMap<String, String> creatRoleInfo = new HashMap<String, String>();
                creatRoleInfo.put("serverId", "yourServerId"); // 区服id
                creatRoleInfo.put("serverName", "yourServerName"); // 区服名称，如：1区
                creatRoleInfo.put("roleId", "yourRoleId"); // 角色id，如：100450
                creatRoleInfo.put("roleName", "yourRoleName");// 角色名，如：张无忌
                creatRoleInfo.put("roleLevel", "yourRoleLevel");// 角色等级，如：1
                creatRoleInfo.put("balance", "yourBalance");// 角色金币，如：1000
                creatRoleInfo.put("partyName", "yourPartyName");// 角色帮派，无帮派则传"无"
                creatRoleInfo.put("vipLevel", "yourVipLevel");// 角色vip等级，如：1
                creatRoleInfo.put("roleCTime", "1458542706");// 角色创建时间，如：1458542706
                creatRoleInfo.put("roleLevelMTime", "-1");// 角色升级时间，如：-1
                BelvaZoCore.getInstance().creatRoleInfo(creatRoleInfo);
                // HashMap.toString follows hash order, so the toast may list keys in a different
                // order from the puts above.
                Toast.makeText(getApplicationContext(), creatRoleInfo.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.submitDataBtn:    // 进入游戏
                // 提交角色信息
                HashMap<String, String> submitDataAnalysisNeedParams = new HashMap<String, String>();
                // This map holds only the first eight keys; it has no roleCTime or roleLevelMTime,
                // unlike the create and upgrade maps.
                submitDataAnalysisNeedParams.put("serverId", "yourServerId"); // 区服id
                submitDataAnalysisNeedParams.put("serverName", "yourServerName"); // 区服名称，如：1区
                submitDataAnalysisNeedParams.put("roleId", "yourRoleId"); // 角色id，如：100450
                submitDataAnalysisNeedParams.put("roleName", "yourRoleName");// 角色名，如：张无忌
                submitDataAnalysisNeedParams.put("roleLevel", "yourRoleLevel");// 角色等级，如：1
                submitDataAnalysisNeedParams.put("balance", "yourBalance");// 角色金币，如：1000
                submitDataAnalysisNeedParams.put("partyName", "yourPartyName");// 角色帮派，无帮派则传"无"
                submitDataAnalysisNeedParams.put("vipLevel", "yourVipLevel");// 角色vip等级，如：1
                BelvaZoCore.getInstance().submitRoleInfo(submitDataAnalysisNeedParams);
                Toast.makeText(getApplicationContext(), submitDataAnalysisNeedParams.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.upgradeDataBtn: // 提交角色升级信息
                // Same key set as the create map; only roleLevelMTime differs, holding a time
                // instead of "-1".
                HashMap<String, String> upgradeDataAnalysisNeedParams = new HashMap<String, String>();
                upgradeDataAnalysisNeedParams.put("serverId", "yourServerId"); // 区服id
                upgradeDataAnalysisNeedParams.put("serverName", "yourServerName"); // 区服名称，如：1区
                upgradeDataAnalysisNeedParams.put("roleId", "yourRoleId"); // 角色id，如：100450
                upgradeDataAnalysisNeedParams.put("roleName", "yourRoleName");// 角色名，如：张无忌
                upgradeDataAnalysisNeedParams.put("roleLevel", "yourRoleLevel");// 角色等级，如：1
                upgradeDataAnalysisNeedParams.put("balance", "yourBalance");// 角色金币，如：1000
                upgradeDataAnalysisNeedParams.put("partyName", "yourPartyName");// 角色帮派，无帮派则传"无"
                upgradeDataAnalysisNeedParams.put("vipLevel", "yourVipLevel");// 角色vip等级，如：1
                upgradeDataAnalysisNeedParams.put("roleCTime", "1458542706");// 角色创建时间，如：1458542706
                upgradeDataAnalysisNeedParams.put("roleLevelMTime", "145345667");// 角色升级时间，如：145345667
                BelvaZoCore.getInstance().upgradeRoleInfo(upgradeDataAnalysisNeedParams);
                Toast.makeText(getApplicationContext(), upgradeDataAnalysisNeedParams.toString(), Toast.LENGTH_SHORT).show();
                break;
            // The call takes a type string and a payload string and has no result callback, so
            // nothing reports success or failure.
            case R.id.submitStatisticsInfo:// 点击提交统计信息按钮
                // 提交自定义统计数据
                BelvaZoCore.getInstance().submitStatisticsInfo("consume", "特定数据格式");
                break;

            case R.id.getappconfigBtn:// 获取配置参数，gid，pid，refer
                // Reassigned on every click, so the toast always shows what the SDK returns at
                // that moment.
                config = BelvaZoCore.getInstance().getAppConfig();
                Toast.makeText(MainActivity.this,
                        "gid:" + config.getGameid() + " \npid:" + config.getPartner() + "\nrefer:" + config.getRefer(),
                        Toast.LENGTH_LONG).show();
                break;
            case R.id.wxShareBtn: // 点击微信分享按钮
                String imageUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/37shouyou/wxdts.jpg";// sd卡上的图片路径
                BelvaZoCore.getInstance().shareToWX(this, "永恒纪元", "这里是介绍内容", "http://www.demo-game.example/dsf/",
                        "http://imgsrc.baidu.com/image/c0%3Dshijue1%2C0%2C0%2C294%2C40/sign=971de28cc1ef7609280691dc46b4c9b9/4a36acaf2edda3cce7305e310be93901203f92cf.jpg", 0, new SQResultListener() {
                            @Override
                            public void onSuccess(Bundle args) {
                                // Share results go to System.out, which appears in logcat under
                                // that tag, not to a toast.
                                System.out.println("  恭喜你分享成功 ");
                            }

                            @Override
                            public void onFailture(int statusCode, String msg) {
                                System.out.println(msg);
                            }
                        });
                break;
            // Unlike the personal dialog below, this call takes only a URL and no Activity.
            case R.id.showSQWebBtn: // 点击打开web页面按钮
                // 显示SDK内置网页
                BelvaZoCore.getInstance().showSQWebDialog("http://demo-game.example");
                break;
            case R.id.showPersonalBtn: // 点击打开我的界面按钮
                // 显示SDK个人中心
                BelvaZoCore.getInstance().showSQPersonalDialog(this);
                break;
            case R.id.quitRoom:   // 退出房间
                BelvaZoCore.getInstance().quitRoom("",200);
                break;
            case R.id.joinRoom:   // 进入房间前先做语音初始化
                // Only toasts report the speech init outcome; statusCode and msg are ignored on
                // failure.
                BelvaZoCore.getInstance().speechInit(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "语音初始化完成",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailture(int statusCode, String msg) {
                        Toast.makeText(MainActivity.this, "语音初始化失败",Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键弹出退出对话框
            BelvaZoCore.getInstance().showExitDailog(this, new SQResultListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    Toast.makeText(MainActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                    // Ends the process at once, as in the showExit case, skipping the remaining
                    // lifecycle forwarding.
                    System.exit(0);
                }

                @Override
                public void onFailture(int statusCode, String msg) {
                    // 继续游戏
                    Toast.makeText(MainActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                }
            });
            // Returning true consumes the back press, so super does not finish the activity while
            // the dialog is shown.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 权限申请的回调处理，转交给SDK
     *
     * @param requestCode 申请码
     * @param permissions 请求的权限
     * @param grantResults 返回的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super. permissions and grantResults are parallel arrays, and the SDK
        // receives them unchanged.
        BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 配置变化时输出当前是否为横屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the manifest declares as handled. For other changes
        // the activity is recreated, and onCreate runs init and registers the listeners again.
        super.onConfigurationChanged(newConfig);
        // Portrait, square and undefined orientations all give false; only ORIENTATION_LANDSCAPE
        // gives true.
        boolean isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Logs at error level even though this is informational output, so it shows under
        // error-level logcat filters.
        Log.e("vivo_config", "onConfigurationChanged  isLandScape-->> " + isLandScape);
    }
}

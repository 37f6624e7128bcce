/*
 * Runs the app's launch screen, carrying the user from first start to the main screen. It shows a
 * full-screen background and, on first run, a set of welcome pages, then waits on a version check.
 * It then exchanges RSA public keys with the server, builds a login filter from the intent extras
 * or the device IMSI, and queries the user's profile. On success it stores the profile in the
 * MainApplication global fields and forwards to the gesture or main screen. Each server call runs
 * on a ServiceThread and answers through one of several main-thread handlers. Those handlers share
 * the sim, simStr and company fields and chain the next step, with side paths for choosing an
 * account and for SMS verification.
 */
package com.ralsarex.ui.load;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MenuEntity;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.base.BaseActivity;
import com.ralsarex.ui.broadside.GestureActivity;
import com.ralsarex.ui.businessreport.BusinessReportActivity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.kpi.KpiNewActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.realtime.RealTimeActivity;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.widget.VScrollFrame;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.HttpDownloadUtil;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.RSAHelper;
import com.ralsarex.utils.Utils;
import com.ralsarex.utils.VersionCheckUtil;

import java.lang.ref.WeakReference;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 系统启动或历史用户进入系统的启动页
 */
public class LoadActivity extends BaseActivity {
    /**
     * Root content view; the background layout and the welcome scroll frame are stacked inside it,
     * so the welcome pages cover the background.
     */
    private FrameLayout frameLayout;
    /**
     * Holds the welcome pages; it is only created when an IMSI was read, and it is hidden before
     * startSystem runs.
     */
    private VScrollFrame scrollView;
    /**
     * Carries the launch background; loadAdvPic replaces its drawable once a downloaded image
     * decodes.
     */
    private LinearLayout layout = null;

    /**
     * Subscriber ID read in initView; it is sent to the server as tmlIdfCd, embedded in login
     * filters and formatted into the SMS tip text.
     */
    private String sim;
    /**
     * Read only by the what == 4 branch of handler when it builds the combined terminal, staff and
     * password filter.
     */
    private String userName, userPwd;
    /**
     * Filter sent as "where" by setMainApp, written as name=#value# pairs; it must be set by
     * loginModle, the account chooser or handler before each setMainApp call.
     */
    private String simStr = ""; // 生成SQL语句过滤条件
    /**
     * Filled from the package info in initView, together with versionName.
     */
    public int versionCode = 0; // 当前版本Code
    public String versionName = ""; // 当前版本名
    public static String strURL = "";
    /**
     * Server public key taken from the decrypted key-exchange reply in keyHanlder, just before
     * loginModle runs.
     */
    public String publicKeytr;

    /**
     * 异常监听
     */
    private Dialog retryDialog;

    /**
     * Receives the version check outcome: cancelling the update or having none continues to the
     * key exchange, while confirming the update or an error closes this screen. handleInfo
     * supplies a background image path to download.
     */
    private VersionCheckUtil.OnUpdateAppListrener mOnUpdateAppListener = new VersionCheckUtil.OnUpdateAppListrener() {
        @Override
        public void handleInfo(String loadBgPath) {
            changeLoadBg(loadBgPath);
        }

        @Override
        public void onCancel() {
            dismissLoadingDialog();
            getPublicKey();
        }

        @Override
        public void onConfirm() {
            dismissLoadingDialog();
            finish();
        }

        @Override
        public void onNoUpdate() {
            dismissLoadingDialog();
            getPublicKey();
        }

        @Override
        public void onError() {
            dismissLoadingDialog();
            finish();
        }
    };

    /**
     * Receives download results from the thread in changeLoadBg. Because the Handler is created
     * while the activity is constructed, it runs on the main thread, so the background can be
     * changed here. Codes 0 and 1 both load the saved file, and other codes are ignored.
     */
    private Handler imageHandler = new Handler() {
        /** 此方法在ui线程运行 **/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadAdvPic(msg.obj.toString());
                    break;
                case 1:
                    loadAdvPic(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the reply to the publicKey request. The "state" text is decrypted with this device's
     * private key, parsed as JSON, and its publicKey field is kept before login starts. Any
     * failure, such as a missing state, a failed decryption or a missing field, lands in the catch
     * and shows the retry dialog.
     */
    protected final Handler keyHanlder = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {

            // Closes the "logging in" dialog first, so neither the retry dialog nor the next
            // loading dialog stacks on top of it.
            dismissLoadingDialog();

            try {
                String state = msg.getData().getString("state");

                RSAHelper rsa = RSAHelper.getInstance();

                // Must be the same singleton key pair whose public half getPublicKey sent; if the
                // pair differed, decryption would fail and the retry dialog would appear.
                PrivateKey privateKey = (RSAPrivateKey) rsa.getKeyPair().getPrivate();
                state = RSAHelper.getDecryptedValue(state, privateKey);

                JSONObject jsonObj = new JSONObject(state);
                publicKeytr = jsonObj.getString("publicKey");
                loginModle();
            } catch (Exception e) {

                retryDialog.show();
            }
        }
    };

    /**
     * Builds the views and the retry dialog, records the screen and version details, and reads the
     * IMSI. Without an IMSI, only a toast is shown and neither the welcome pages nor startSystem
     * run.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        frameLayout = new FrameLayout(this);
        layout = new LinearLayout(this);
        frameLayout.addView(layout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Built-in background that stays until a downloaded image replaces it.
        layout.setBackgroundResource(R.drawable.ic_load_bg);
        layout.setGravity(Gravity.BOTTOM);
        setContentView(frameLayout);

        // 异常时重试：重新交换密钥并登录，取消则退出
        retryDialog = PromptUtils.instance.initTwoButtonDialog(this, R.string.prompt,
                R.string.serivceError, R.string.confirm, R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm restarts from the key exchange, skipping the version check;
                        // cancel closes the screen. keyHanlder and handler's what == 3 branch both
                        // show this dialog.
                        retryDialog.dismiss();
                        getPublicKey();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // 手机分辨率
        Utils.getDeviceParams(this);
        Utils.getDeviceDensity(this);

        // 系统版本
        versionCode = Utils.getVersionCode(this);
        versionName = Utils.getVersionName(this);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber ID can be null or empty, for example without a SIM or the permission, and
        // TextUtils.isEmpty covers both cases.
        sim = tm.getSubscriberId();
        if (TextUtils.isEmpty(sim)) {
            PromptUtils.instance.displayToastId(this, true, R.string.imsiNotFoundError);
        } else {
            // 保存用户终端号码
            PreferenceUtils.instance.setAppStringInfo(this, "sim", sim);

            // 判断是否第一次进入
            boolean isFirstCome = PreferenceUtils.instance.getIsFirst(this,
                    getString(R.string.welcome_version));

            // Added after the background layout, so it is drawn above it and the welcome pages
            // cover the background.
            scrollView = new VScrollFrame(this);
            frameLayout.addView(scrollView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            // Five pages are added; each page's confirm button gets the listener, but it is made
            // visible only when i == ids.length - 1, which is page index 4 of 5.
            if (isFirstCome) {
                int[] ids = {R.drawable.ic_welcome_1, R.drawable.ic_welcome_2,
                        R.drawable.ic_welcome_3, R.drawable.ic_welcome_4, R.drawable.ic_welcome_5};
                LayoutInflater inflate = LayoutInflater.from(this);
                for (int i = 0; i < ids.length; i++) {
                    // Inflated without a parent, so the size comes from the MATCH_PARENT params
                    // given to addView.
                    View view = inflate.inflate(R.layout.view_load_welcome, null);
                    scrollView.addView(view, ScrollView.LayoutParams.MATCH_PARENT,
                            ScrollView.LayoutParams.MATCH_PARENT);

                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    iv.setImageResource(ids[i]);

                    ImageView sure = (ImageView) view.findViewById(R.id.button);
                    if (i == ids.length - 1) {
                        sure.setVisibility(View.VISIBLE);
                    }

                    sure.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the pages to reveal the background, then starts the version
                            // check.
                            scrollView.setVisibility(View.GONE);
                            startSystem();
                        }
                    });

                }

                // The first-run flag is cleared as soon as the pages are built, not when the user
                // taps through, so closing the app midway still skips the pages next time.
                PreferenceUtils.instance.setIsFirst(this, false,
                        getString(R.string.welcome_version));

            } else {

                // Returning users skip the pages and go straight to the version check.
                scrollView.setVisibility(View.GONE);
                startSystem();
            }

        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener(Bundle savedInstanceState) {

    }

    /**
     * 启动时功能
     */
    private void startSystem() {
        // 检测更新(优先检测升级)
        showLoadingDialog(null, R.string.check_version);

        // Only the listener is attached here; the check's outcome arrives through
        // mOnUpdateAppListener, which continues to getPublicKey or finishes.
        VersionCheckUtil checkUtil = new VersionCheckUtil(this);
        checkUtil.setOnUpdateAppListener(mOnUpdateAppListener);
    }

    /**
     * Sends this device's RSA public key as text to the "publicKey" service; the encrypted reply
     * goes to keyHanlder. Exceptions while building the parameter are swallowed, and the request
     * is still sent with whatever parameters were set.
     */
    private void getPublicKey() {

        showLoadingDialog(null, R.string.logining);

        JSONObject param = new JSONObject();

        try {

            RSAHelper rsa = RSAHelper.getInstance();

            PublicKey publicKey = (RSAPublicKey) rsa.getKeyPair().getPublic();
            String publicKeyStr = RSAHelper.getKeyString(publicKey);
            param.put("publicKeyStr", publicKeyStr);

        } catch (JSONException e) {

        } catch (Exception e) {

        }

        // The endpoint is the concatenation of the servicePath and serviceUrl resources plus the
        // service name, a pattern repeated for every call in this class.
        new ServiceThread(getString(R.string.servicePath) + getString(R.string.serviceUrl)
                + "publicKey", param, this, keyHanlder).start();
    }

    /**
     * Downloads a background image on a worker thread. The file name is the last path segment and
     * the URL is servicePath plus the path. For example, "img/load/bg.png" saves "bg.png" under
     * /MobileBI_RC/Images/. An empty path does nothing, and the built-in background stays.
     */
    private void changeLoadBg(String loadBgPath) {
        if (!TextUtils.isEmpty(loadBgPath)) {
            final String[] pathParts = loadBgPath.split("/");
            final String imageName = pathParts[pathParts.length - 1];
            final String url = getString(R.string.servicePath) + loadBgPath;

            new Thread() {
                public void run() {

                    HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
                    int result = downloadUtil.httpDownFile(url,
                            "/MobileBI_RC/Images/", imageName, false, null);
                    // Codes 0 and 1 attach the file name for loadAdvPic; code -1 uses what = -1,
                    // which imageHandler's default case ignores.
                    android.os.Message message = imageHandler.obtainMessage();
                    if (result == 0) {
                        message.what = 0;
                        message.obj = imageName;
                    } else if (result == 1) {
                        message.what = 1;
                        message.obj = imageName;
                    } else if (result == -1) {
                        message.what = -1;
                    }

                    // Posting through imageHandler moves the view update onto the main thread,
                    // since views must not be touched from this worker.
                    imageHandler.sendMessage(message);
                }
            }.start();
        }

    }

    /**
     * Decodes the saved file at full size (inSampleSize 1) from the same folder changeLoadBg
     * writes to. If decoding yields null, for example because the file is missing, the current
     * background is kept.
     */
    private void loadAdvPic(String imageName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        Bitmap bmpDefaultPic = BitmapFactory.decodeFile(FusionCode.SD_ROOTPATH
                + "/MobileBI_RC/Images/" + imageName, opts);
        if (bmpDefaultPic != null) {
            BitmapDrawable bmpDefaultPicDrawable = new BitmapDrawable(bmpDefaultPic);
            layout.setBackgroundDrawable(bmpDefaultPicDrawable);
        }
    }

    /**
     * Main-thread dispatcher for login outcomes. It always closes the loading dialog first. what 1
     * and 2 need nothing, 3 shows the retry dialog, and 4 builds a combined filter and reruns
     * setMainApp. Any other value shows toastText, or the SMS tip when toastText equals the
     * back_info string.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {

            dismissLoadingDialog();

            if (msg.what == 1 || msg.what == 2) {
                // 无需处理
            } else if (msg.what == 3) {
                // 异常监听
                retryDialog.show();
            } else if (msg.what == 4) {
                // The combined filter is built only when the load modes include "c"; otherwise
                // setMainApp reuses the existing simStr.
                if (contains(FusionCode.load, "c")) {
                    simStr = "t1.tml_idf_cd=#" + sim + "# and t.staff_id=#" + userName
                            + "# and t.staff_pwd=#" + userPwd + "#";
                }
                setMainApp();
            } else {
                String toastText = msg.getData().getString("toastText");
                // An exact match against the back_info resource text is what switches to the SMS
                // verification path; any other reason is only shown as a toast.
                if (getString(R.string.back_info).equals(toastText)) {
                    // 需短信验证
                    showTipDialog();
                } else {
                    PromptUtils.instance.displayToastString(LoadActivity.this, true, toastText);
                }
            }

        };
    };

    /**
     * Sent with the profile query; it comes from the intent extras or the account chooser. While
     * null, JSONObject.put removes the mapping, so no company entry is sent.
     */
    private String company;

    /**
     * Picks the login mode from the FusionCode.load flags. With intent extras, mode "a" must be
     * present, and the staff id must be non-blank and contain no # or ' character. Without extras,
     * mode "c" without "b" logs in by IMSI. When there are no extras and "b" is present, nothing
     * runs, and the screen stays as is with the dialog already closed. Example: load {" A ", "c"}
     * with user "1001" gives simStr "staff_id=#1001#".
     */
    private void loginModle() {
        Bundle bundle = getIntent().getExtras(); // 获取intent里面的bundle对象
        if (bundle != null) { // 使用传入的人员登录
            if (contains(FusionCode.load, "a")) {
                String staffId = bundle.getString("user");
                company = bundle.getString("company");
                if (staffId != null && !"".equals(staffId.trim())
                        && staffId.indexOf('#') < 0 && staffId.indexOf('\'') < 0) {
                    simStr = "staff_id=#" + staffId + "#";
                    setMainApp();
                } else {
                    PromptUtils.instance
                            .displayToastId(this, true, R.string.userNotDeliverError);
                }
            } else {
                PromptUtils.instance.displayToastId(this, true, R.string.modleError);
            }
        } else if (!contains(FusionCode.load, "b")) {
            if (!contains(FusionCode.load, "b") && contains(FusionCode.load, "c")) { // 使用imsi登录
                simStr = "tml_idf_cd=#" + sim + "#";
                setMainApp();
            } else {
                PromptUtils.instance.displayToastId(this, true, R.string.modleError);
            }
        }
    }

    /**
     * 是否包含
     */
    private boolean contains(String[] arr, String index) {
        // Each element is trimmed and lowercased before an exact comparison, so " A " matches "a".
        // The index itself is not lowercased, so it must be passed in lowercase. An empty array
        // gives false.
        boolean tag = false;

        for (int i = 0; i < arr.length; i++) {
            String str = arr[i];
            str = str.trim();
            if (str.toLowerCase().equals(index)) {
                tag = true;
                break;
            }
        }

        return tag;
    }

    private Dialog updateDialog;

    @Override
    protected void onRestart() {
        // Dialogs that were showing when the activity returns to the foreground are dismissed and
        // shown again.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog.show();
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
            retryDialog.show();
        }
        super.onRestart();
    }

    // 提示信息弹出框
    private void showTipDialog() {

        // Asks whether to verify by SMS, with the IMSI formatted into the sms_info text. It can
        // only be left through its buttons: the first opens the SMS form and the second closes the
        // screen.
        final Dialog dialog = new Dialog(this, R.style.PickDateDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        @SuppressLint("InflateParams")
        View view = View.inflate(this, R.layout.dialog_tip, null);
        dialog.setContentView(view);
        dialog.show();

        TextView tv = (TextView) view.findViewById(R.id.tv);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);

        String info = getResources().getString(R.string.sms_info);
        String finalInfo = String.format(info, sim);
        tv.setText(finalInfo);

        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                showSmsVerify();
            }
        });

        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * numText, codeText, getCode and line are bound in showSmsVerify; changeHandler uses getCode
     * and line, so the countdown only works after that dialog exists.
     */
    private EditText numText;
    private EditText codeText;
    private TextView getCode;
    private View line;
    /**
     * Number captured when a code is requested; the verify request reuses it even if the text
     * field was edited afterwards.
     */
    private String phoneNum = "";

    /**
     * Shows the SMS form. Requesting a code sends visitType sendMessage with tag "1"; submitting a
     * code sends verifyVerificationCode with tag "2". Both replies go to smsHandler, and the
     * cancel button closes the screen.
     */
    private void showSmsVerify() {

        final Dialog dialog = new Dialog(this, R.style.PickDateDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        @SuppressLint("InflateParams")
        View view = View.inflate(this, R.layout.layout_sms_verify, null);
        dialog.setContentView(view);
        dialog.show();

        numText = (EditText) view.findViewById(R.id.numText);
        codeText = (EditText) view.findViewById(R.id.codeText);
        getCode = (TextView) view.findViewById(R.id.getCode);
        line = view.findViewById(R.id.line);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);

        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                phoneNum = numText.getText().toString();

                // Checks the length only, so any 11 characters pass, digits or not.
                if (phoneNum.length() != 11) {
                    PromptUtils.instance.displayToastId(LoadActivity.this, false,
                            R.string.phone_error);
                } else {
                    Utils.hideInput(LoadActivity.this, numText);

                    try {
                        JSONObject param = new JSONObject();
                        param.put("visitType", "sendMessage");
                        param.put("phoneNum", phoneNum);
                        param.put("tmlIdfCd", sim);

                        // smsHandler compares msg.obj with "1" and "2" to tell which request
                        // answered, so this tag must match those values.
                        new ServiceThread(getString(R.string.servicePath)
                                + getString(R.string.serviceUrl) + "UserinfoService", param,
                                LoadActivity.this, smsHandler, "1").start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                String code = codeText.getText().toString();

                // The code must be exactly 6 characters; nothing else is checked here.
                if (code.length() != 6) {
                    PromptUtils.instance.displayToastId(LoadActivity.this, false,
                            R.string.code_error);
                } else {
                    Utils.hideInput(LoadActivity.this, codeText);

                    try {
                        JSONObject param = new JSONObject();
                        param.put("visitType", "verifyVerificationCode");
                        // If a code was never requested, phoneNum is still "" when this request is
                        // sent.
                        param.put("phoneNum", phoneNum);
                        param.put("verificationCode", code);
                        param.put("tmlIdfCd", sim);

                        new ServiceThread(getString(R.string.servicePath)
                                + getString(R.string.serviceUrl) + "UserinfoService", param,
                                LoadActivity.this, smsHandler, "2").start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Handles both SMS replies. what 1 toasts the state text as a connection error. Otherwise flag
     * "true" leads to sendFlag or verifyFlag, chosen by the tag: a successful send starts the
     * countdown, and a successful verify reruns setMainApp. A false target flag shows failReason,
     * and a flag other than "true" shows networkError. JSON errors are swallowed, so nothing is
     * shown.
     */
    final Handler smsHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            String state = msg.getData().getString("state");

            if (msg.what == 1) { // 服务链接异常
                PromptUtils.instance.displayToastString(getApplicationContext(), false, state);
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(state);

                    String flag = jsonObj.getString("flag");
                    String temp = (String) msg.obj;
                    if (flag.equals("true")) {
                        // failReason is read before the target flag, so a reply without it throws
                        // and ends in the silent catch even when the step succeeded.
                        String failReason = jsonObj.getString("failReason");
                        String targetFlag = "";

                        if (temp.equals("1")) {
                            targetFlag = jsonObj.getString("sendFlag");
                        } else if (temp.equals("2")) {
                            targetFlag = jsonObj.getString("verifyFlag");
                        }

                        if (targetFlag.equals("true")) {
                            if (temp.equals("1")) {
                                PromptUtils.instance.displayToastId(LoadActivity.this, false,
                                        R.string.sms_ok);

                                changeText();
                            } else if (temp.equals("2")) {
                                PromptUtils.instance.displayToastId(LoadActivity.this, false,
                                        R.string.verify_ok);

                                // The login retry reuses the simStr and company already in place;
                                // verification does not change the filter.
                                setMainApp();
                            }

                        } else {
                            PromptUtils.instance.displayToastString(LoadActivity.this, false,
                                    failReason);
                        }
                    } else {
                        PromptUtils.instance.displayToastId(LoadActivity.this, false,
                                R.string.networkError);
                    }
                } catch (JSONException e) {

                }
            }
        }
    };

    /**
     * Daemon timer started by changeText that ticks once per second for the resend countdown.
     */
    private Timer mTimer;

    /**
     * Seconds left before getCode can be tapped again; it goes back to 60 when a countdown ends.
     */
    private int remainingSeconds = 60;

    /**
     * Each tick lowers the counter, shows it through remain_time and makes getCode unclickable.
     * Ticks at 0 s through 59 s take it from 60 down to 0, and the tick at 60 s finds 0. That tick
     * restores the label, colour, underline and click, cancels the timer and resets the counter to
     * 60.
     */
    final Handler changeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (remainingSeconds != 0) {
                        remainingSeconds--;

                        String info = getResources().getString(R.string.remain_time);
                        String finalInfo = String.format(info, remainingSeconds);

                        getCode.setText(finalInfo);
                        getCode.setTextColor(getResources().getColor(R.color.color4));
                        line.setVisibility(View.INVISIBLE);
                        getCode.setClickable(false);
                    } else {
                        getCode.setText(getResources().getString(R.string.get_code));
                        getCode.setTextColor(Color.parseColor("#1f8dfe"));
                        line.setVisibility(View.VISIBLE);
                        getCode.setClickable(true);

                        mTimer.cancel();

                        remainingSeconds = 60;
                    }

                    break;
            }
            super.handleMessage(msg);
        };
    };

    private void changeText() {
        // A new timer is created for each successful send; the countdown keeps getCode
        // unclickable, which keeps another send from starting while it runs.
        mTimer = new Timer(true);

        // The task runs on the timer's thread, so it only posts what = 1 to changeHandler, which
        // updates the views on the main thread. Delay 0 makes the first tick immediate.
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message message = changeHandler.obtainMessage();
                message.what = 1;
                changeHandler.sendMessage(message);
            };
        }, 0, 1000);
    }

    /**
     * Handles the queryFirst reply. what 1 toasts the state text; otherwise the JSON goes to
     * initApp. A JSONException is reported through handler as what 0, so the jsonError text is
     * toasted. Any other exception is sent as what 3, which shows the retry dialog rather than the
     * message.
     */
    private Handler mainHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            String state = msg.getData().getString("state");

            if (msg.what == 1) { // 服务链接异常
                PromptUtils.instance.displayToastString(getApplicationContext(), false, state);
            } else {
                android.os.Message newMsg = handler.obtainMessage();

                try {

                    JSONObject jsonObj = new JSONObject(state);

                    initApp(jsonObj);
                } catch (JSONException e) {
                    Bundle b = new Bundle();
                    b.putString("toastText", getString(R.string.jsonError));
                    newMsg.setData(b);
                    handler.sendMessage(newMsg);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("toastText", e.getMessage());
                    newMsg.setData(b);
                    newMsg.what = 3;
                    handler.sendMessage(newMsg);
                }
            }
        };
    };

    /**
     * Shows the loading dialog and sends the profile query: the filter, visitType queryFirst, the
     * IMSI and company. The reply goes to mainHandler. It is called from loginModle, handler's
     * what == 4 branch, SMS verification and the account chooser.
     */
    private void setMainApp() {

        try {
            showLoadingDialog(null, R.string.initial_user_information);

            JSONObject param = new JSONObject();
            param.put("where", simStr);
            param.put("visitType", "queryFirst");
            param.put("tmlIdfCd", sim);
            param.put("company", company);

            new ServiceThread(getString(R.string.servicePath) + getString(R.string.serviceUrl)
                    + "UserinfoService", param, this, mainHandler).start();
        } catch (JSONException e) {

        }
    }

    /**
     * Interprets the profile reply. When flag is "true" and there is no userArray, the user, area,
     * date, colour and favourite data go into the application fields and navigation follows. When
     * userArray is present, the account chooser opens. Any other flag reports the reason through
     * handler. A missing key throws JSONException, which mainHandler turns into the jsonError
     * toast.
     */
    private void initApp(JSONObject jsonObj) throws Exception {

        String flag = jsonObj.getString("flag");
        if (flag != null && "true".equals(flag)) { // 获取数据成功

            if (!jsonObj.has("userArray")) {
                JSONObject userJSON = jsonObj.getJSONObject("userInfo");
                JSONArray areaJSON = jsonObj.getJSONArray("areaArray");

                JSONArray areaTwoLinkageArray = jsonObj.getJSONArray("areaTwoLinkageArray");
                ((MainApplication) getApplication()).getGlobalField().setAreaTwoLinkageArray(
                        areaTwoLinkageArray);
                ((MainApplication) getApplication()).getGlobalField().setCityList(areaJSON);

                ((MainApplication) getApplication()).getGlobalField().setStaffid(
                        userJSON.getString("staffId"));
                ((MainApplication) getApplication()).getGlobalField().setStaffname(
                        userJSON.getString("staffName"));

                String rangid = userJSON.getString("range_id");
                ((MainApplication) getApplication()).getGlobalField().setRange_id(rangid);

                String provCode = userJSON.getString("prov_code"); // 省
                ((MainApplication) getApplication()).getGlobalField().setProv_code(provCode);

                String provcode = userJSON.getString("city_code"); // 本地网
                ((MainApplication) getApplication()).getGlobalField().setCity_code(provcode);

                String eparchycode = userJSON.getString("county_code"); // 县分
                ((MainApplication) getApplication()).getGlobalField().setCounty_code(eparchycode);

                String jobId = userJSON.getString("jobId");
                ((MainApplication) getApplication()).getGlobalField().setJobId(jobId);

                // publicInfo
                JSONObject publicInfo = jsonObj.getJSONObject("publicInfo");

                // An empty latestDay, or the literal text "null", falls back to the day before
                // today, both in yyyyMMdd form.
                if ("".equals(publicInfo.getString("latestDay"))
                        || "null".equals(publicInfo.getString("latestDay"))) { // 最新日
                    String today = DateUtil.getInstance().getToday("yyyyMMdd");
                    ((MainApplication) getApplication()).getGlobalField().setLatestDay(
                            DateUtil.getInstance().getYesterday(today, "yyyyMMdd"));
                } else {
                    ((MainApplication) getApplication()).getGlobalField().setLatestDay(
                            publicInfo.getString("latestDay"));
                }
                // latestMon uses the same fallback, taking the month before the current one in
                // yyyyMM form.
                if ("".equals(publicInfo.getString("latestMon"))
                        || "null".equals(publicInfo.getString("latestMon"))) { // 最新月
                    String today = DateUtil.getInstance().getToday("yyyyMM");
                    ((MainApplication) getApplication()).getGlobalField().setLatestMon(
                            DateUtil.getInstance().getLastMonthDate(today, "yyyyMM"));
                } else {
                    ((MainApplication) getApplication()).getGlobalField().setLatestMon(
                            publicInfo.getString("latestMon"));
                }

                // 颜色和图片代码
                ((MainApplication) getApplication()).getColorField().setPlusColor(
                        publicInfo.getString("plusColor")); // 正
                ((MainApplication) getApplication()).getColorField().setMinusColor(
                        publicInfo.getString("minusColor")); // 负
                ((MainApplication) getApplication()).getColorField().setZeroColor(
                        publicInfo.getString("zeroColor")); // 零

                ((MainApplication) getApplication()).getColorField().setPlusPicCode(
                        publicInfo.getString("plusPicCode")); // 正
                ((MainApplication) getApplication()).getColorField().setMinusPicCode(
                        publicInfo.getString("minusPicCode")); // 负
                ((MainApplication) getApplication()).getColorField().setZeroPicCode(
                        publicInfo.getString("zeroPicCode")); // 零

                // 是否是1000减少位数
                ((MainApplication) getApplication()).getGlobalField().setIfThousands(
                        publicInfo.getString("ifThousands"));

                ((MainApplication) getApplication()).getGlobalField().setStaffArray(
                        jsonObj.getJSONArray("staffArray"));

                ((MainApplication) getApplication()).getGlobalField().setStaffInfoArray(
                        jsonObj.getJSONArray("staffInfoArray"));

                // 把常用功能信息放进内存
                JSONArray subMenuArray = jsonObj.getJSONArray("subMenuArray");
                // Favourite menu entries are appended to the list held by the global field;
                // nothing here clears that list first.
                for (int i = 0; i < subMenuArray.length(); i++) {
                    JSONObject subMenuObj = subMenuArray.getJSONObject(i);
                    List<JSONObject> favList = ((MainApplication) getApplication())
                            .getGlobalField().getFavouriteList();
                    favList.add(subMenuObj);
                }

                // The loading dialog is closed before navigating, while the activity is still in
                // front.
                dismissLoadingDialog();

                // 菜单
                ArrayList<MenuEntity> menuEntities = new ArrayList<MenuEntity>();
                // The five bottom-menu entries, each with an id, title, normal and selected icons
                // and target screen, are passed to the next screen under "menu" along with
                // mod_type "login".
                MenuEntity homeMenuEntity = new MenuEntity("1", "首页", R.drawable.ic_menu_home,
                        R.drawable.ic_menu_home_selected, HomeActivity.class);
                menuEntities.add(homeMenuEntity);

                MenuEntity kpiMenuEntity = new MenuEntity("2", "关键指标", R.drawable.ic_menu_kpi,
                        R.drawable.ic_menu_kpi_selected, KpiNewActivity.class);
                menuEntities.add(kpiMenuEntity);

                MenuEntity dailyNewsMenuEntity = new MenuEntity("3", "实时监控",
                        R.drawable.ic_menu_realtime, R.drawable.ic_menu_realtime_selected,
                        RealTimeActivity.class);
                menuEntities.add(dailyNewsMenuEntity);

                MenuEntity subjectMenuEntity = new MenuEntity("4", "专题分析",
                        R.drawable.ic_menu_subject, R.drawable.ic_menu_subject_selected,
                        SubjectActivity.class);
                menuEntities.add(subjectMenuEntity);

                MenuEntity businessReportMenuEntity = new MenuEntity("5", "分析报告",
                        R.drawable.ic_menu_businessreport, R.drawable.ic_menu_businessreport_selected,
                        BusinessReportActivity.class);
                menuEntities.add(businessReportMenuEntity);

                Bundle bundle = new Bundle();
                bundle.putSerializable("menu", menuEntities);
                bundle.putString("mod_type", "login");

                boolean isSetGesture = PreferenceUtils.instance.getIsSetGesture(this);
                // A saved gesture setting sends the user to the gesture screen first; otherwise
                // they go straight to the main screen.
                if (isSetGesture) {
                    forward(this, bundle, GestureActivity.class, true, true);
                } else {
                    forward(this, bundle, MainActivity.class, true, true);
                }
            } else {
                // A userArray in the reply means the filter matched several accounts, so the user
                // must choose one before the query is repeated.
                JSONArray userArray = jsonObj.getJSONArray("userArray");
                showRangeChooseDilaog(userArray);
            }
        } else {
            dismissLoadingDialog();

            Bundle b = new Bundle();
            // An empty reason falls back to the generic service error text; a reply without a
            // reason key throws instead.
            if (!"".equals(jsonObj.getString("reason"))) {
                b.putString("toastText", jsonObj.getString("reason"));
            } else {
                b.putString("toastText", getString(R.string.serivceError));
            }
            // Sent with what left at 0, so handler takes its last branch: the toast, or the SMS
            // tip when the reason equals back_info.
            android.os.Message msg = handler.obtainMessage();
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /**
     * Lists each account's companyName in a dialog that cannot be cancelled. Tapping an entry sets
     * simStr to that entry's staffId filter and sets company, then reruns setMainApp. The next
     * reply is expected without userArray, which lets initApp complete.
     */
    private void showRangeChooseDilaog(final JSONArray jsonArray) throws JSONException {
        dismissLoadingDialog();

        final Dialog dialog = new Dialog(this, R.style.no_bg_dialog_style);
        dialog.setContentView(R.layout.dialog_range_choose);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getJSONObject(i).getString("companyName"));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.adapter_range_choose,
                R.id.text, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    JSONObject jsonObj = jsonArray.getJSONObject(position);
                    // The same #-delimited form as loginModle, now taking the staff id from the
                    // chosen entry.
                    simStr = "staff_id=#" + jsonObj.getString("staffId") + "#";

                    company = jsonObj.getString("company");

                    setMainApp();

                    // Dismissed after the request starts; the loading dialog from setMainApp takes
                    // its place.
                    dialog.dismiss();
                } catch (JSONException e) {

                }
            }
        });
        dialog.show();
    }

    /**
     * Handles the same 0 and 1 background messages as imageHandler, but holds the activity only
     * through a WeakReference, so a pending message does not keep a finished activity in memory.
     */
    static class LoadBgHandler extends Handler {
        WeakReference<LoadActivity> mActivity;

        LoadBgHandler(LoadActivity activity) {
            mActivity = new WeakReference<LoadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is null once the activity has been collected, and the message is then
            // dropped.
            LoadActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case 0:
                        theActivity.loadAdvPic(msg.obj.toString());
                        break;
                    case 1:
                        theActivity.loadAdvPic(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

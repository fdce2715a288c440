/*
 * Runs the SDK's sign-in flow: a full-screen dialog whose panels are switched by visibility, plus
 * background requests for password, quick-play (device ID) and type-1 token login, registration,
 * account linking and password recovery. The constructor stores the activity and listener in
 * static fields, vInitUI builds the dialog once per activity, and vLogin then either shows the
 * dialog or, when an access token is already stored, goes straight to getSoapUserInfo. Each
 * network call runs on a new thread and posts its result back with runOnUiThread. The login and
 * register paths save the returned tokens and then call getSoapUserInfo, which saves the user id
 * and name, shows a greeting banner, calls onLoginSuccessful and dismisses the dialog. Failures
 * end in onLoginFailed, an alert or a toast, depending on the path.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AccountDB;
import net.lorritix.sdk.utils.AppUtils;
import net.lorritix.sdk.utils.ColorUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.LogUtils;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.NameSpace;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.ServiceHelper;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;
import net.lorritix.sdk.utils.VietTokenManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login dialog with home, login, register, password recovery, support and link-account panels.
 * Nearly all of its state is static, so there is one dialog at a time, for the newest activity,
 * and the static Show methods act on it.
 */
public class DialogLogin implements View.OnClickListener {
    /**
     * Shared by every static method and by every background callback. Each constructor call
     * overwrites it, so a callback that finishes after a newer DialogLogin was built reads from,
     * and posts to, the newer activity.
     */
    static Activity mActivity;
    private CallbackManager callbackManager;
    public static Button btFacebook, btRegister, btChoiNgay, btLoginWelcome, btQuenMK, btHotro, btRegister1, btLienket,
            btQuaylai1, btFooterMoreAccount, btRecoveryPassSend, btRegisterRg, btguiyeucau;
    /**
     * These are instance fields, unlike most views here. Only the instance that ran vInitUI
     * assigns them, and the click handlers and text watcher bound to that instance keep using
     * them. A later DialogLogin for the same activity leaves its own copies null.
     */
    private Button btLogin, btRegisterLink;
    private Button LoginBack, LinkAccountBack, RegisterBack, RecoveryBackBtn;
    private TextView tvHeaderTitle;
    public static EditText etEmailPhone, etPasswordRecovery;
    static EditText etPassword;
    private static EditText etUserNameRg;
    private static EditText etPasswordReg;
    private static EditText etEmailReg;
    private static EditText etUserNameLink;
    private static EditText etPasswordLink;
    private static EditText etEmailLink;
    private static RelativeLayout rlLogin, rlRegister, rlLinkAccount, rlRecoveryPass, rHomeScreen,
            rlWelcomeChooseAccount, rlHotro;
    private static TextView tvCopyright;
    public static TextView Titledialog;
    private TextView tvGameVersion;
    private TextView tvSDKVersion;
    public static ImageView ivGameIcon, ivGameIcon2, icon;
    private static ListView lvAccounts;

    /**
     * Set in vInitUI and cleared when a DialogLogin is built for another activity, so the UI is
     * built once per activity.
     */
    public static boolean alreadyInitGUI = false;
    private boolean waitingInstallMysoha = false;

    boolean pendingRequestFacebookAccessToken;
    /**
     * vInitUI binds this one watcher to both the email/phone field and the password field, so an
     * edit to either field re-checks both.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables login only when both fields hold at least one character. For example, "abc"
            // with an empty password leaves the button disabled. Before the first edit, the
            // button's state comes from the layout.
            if (etEmailPhone.getText().length() > 0 && etPassword.getText().length() > 0) {
                btLogin.setEnabled(true);
            } else {
                btLogin.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Created once per activity by vInitUI. vLogin shows it when no token is stored, and
     * getSoapUserInfo shows it when the stored token is rejected. It is dismissed after a
     * successful user-info fetch or an accepted registration.
     */
    static Dialog mDialog;
    private LoginButton loginButton;
    private TextView info;
    /**
     * Guards showHelloDialog so that a second login before the banner animation ends adds no
     * second banner. It is cleared in the animation's end callback.
     */
    private static boolean isShowingHello = false;
    private static boolean isSubmit = false;
    /**
     * Replaced by each constructor call. The login, user-info and failure paths report to
     * whichever listener was set last.
     */
    static OnLoginListener mOnLoginListener;

    public DialogLogin(Activity context, OnLoginListener onLoginListener) {
        // mActivity is static, so each new DialogLogin replaces the activity used by all static
        // methods and by callbacks still in flight. A dialog built for an earlier activity belongs to
        // that activity's window, so another activity gets its own.
        if (context != mActivity) {
            alreadyInitGUI = false;
        }
        this.mActivity = context;
        mOnLoginListener = onLoginListener;
        // vInitUI builds the UI only the first time for an activity, while vLogin runs on every
        // construction.
        vInitUI();
        vLogin();
    }

    /**
     * Chooses the entry path from the stored access token. An empty token means no session, so the
     * dialog is shown for the user to pick an action. Otherwise the dialog stays hidden and
     * getSoapUserInfo checks the token, showing the dialog only if the server rejects it. This
     * relies on vInitUI having created mDialog first.
     */
    public void vLogin() {
        callbackManager = CallbackManager.Factory.create();
        String soap_access_token = Utils.getSoapAccessToken(mActivity);
        if (soap_access_token.equals("")) {
            mDialog.show();
            String warning = Utils.getWarningTimeMessage(mActivity);
            // The warning dialog opens over the login dialog unless the stored warning text is the
            // literal string "NULL", which is treated as the no-warning value.
            if (!warning.equals("NULL")) {
                new DialogWarning(mActivity);
            }
        } else {
            // Runs on every construction, so building another DialogLogin while a token is stored
            // starts another user-info request.
            getSoapUserInfo();
        }
    }

    /**
     * Shows the home panel and hides the other five panel layouts. Each Show method leaves exactly
     * one of the six panel layouts visible and sets the title to match. All of them need vInitUI
     * to have filled the static view fields first.
     */
    public static void ShowMainScreen() {

        if (Utils.getSubmitStatus(mActivity) == 1) {
            tvCopyright.setVisibility(View.VISIBLE);
            btHotro.setVisibility(View.VISIBLE);
            rHomeScreen.setVisibility(View.VISIBLE);
            rlLinkAccount.setVisibility(View.GONE);
            rlLogin.setVisibility(View.GONE);
            rlHotro.setVisibility(View.GONE);
            rlRegister.setVisibility(View.GONE);
            Titledialog.setText("Chọn chức năng");
            rlRecoveryPass.setVisibility(View.GONE);
        } else {
            // Any status other than 1, including 0, also hides the Facebook button and the icon,
            // which leaves home with fewer entry points.
            tvCopyright.setVisibility(View.GONE);
            btHotro.setVisibility(View.GONE);
            rHomeScreen.setVisibility(View.VISIBLE);
            rlLinkAccount.setVisibility(View.GONE);
            rlLogin.setVisibility(View.GONE);
            rlHotro.setVisibility(View.GONE);
            btFacebook.setVisibility(View.GONE);
            rlRegister.setVisibility(View.GONE);
            Titledialog.setText("Chọn chức năng");
            rlRecoveryPass.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }

    }

    /**
     * The password-recovery panel, opened from the forgot-password button. Back, whether by key or
     * by RecoveryBackBtn, returns to the support panel rather than to home.
     */
    public static void ShowRecoveryPass() {
        rlLinkAccount.setVisibility(View.GONE);
        tvCopyright.setVisibility(View.GONE);
        btHotro.setVisibility(View.GONE);
        rHomeScreen.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);
        rlRegister.setVisibility(View.GONE);
        rlHotro.setVisibility(View.GONE);
        Titledialog.setText("Lấy lại mật khẩu");
        rlRecoveryPass.setVisibility(View.VISIBLE);
    }

    /**
     * The link-account panel, opened from the lienket button. Like recovery, it sits under the
     * support panel, so back returns there.
     */
    public static void ShowLinkAccount() {
        tvCopyright.setVisibility(View.GONE);
        btHotro.setVisibility(View.GONE);
        rHomeScreen.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);
        rlRegister.setVisibility(View.GONE);
        rlHotro.setVisibility(View.GONE);
        Titledialog.setText("Liên kết tài khoản");
        rlRecoveryPass.setVisibility(View.GONE);
        rlLinkAccount.setVisibility(View.VISIBLE);
    }

    /**
     * The register panel, opened from the home register button. Both the back key and RegisterBack
     * return home.
     */
    public static void ShowRegister() {
        rlLinkAccount.setVisibility(View.GONE);
        tvCopyright.setVisibility(View.GONE);
        btHotro.setVisibility(View.GONE);
        rHomeScreen.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);
        rlRegister.setVisibility(View.VISIBLE);
        rlHotro.setVisibility(View.GONE);
        Titledialog.setText("Đăng ký tài khoản");
        rlRecoveryPass.setVisibility(View.GONE);
    }

    /**
     * The login panel. Its login button starts in whatever state the layout gives it and then
     * follows mTextWatcher.
     */
    public static void ShowLogin() {
        rlLinkAccount.setVisibility(View.GONE);
        tvCopyright.setVisibility(View.GONE);
        btHotro.setVisibility(View.GONE);
        rHomeScreen.setVisibility(View.GONE);
        rlRegister.setVisibility(View.GONE);
        rlHotro.setVisibility(View.GONE);
        Titledialog.setText("Đăng nhập tài khoản");
        rlRecoveryPass.setVisibility(View.GONE);
        rlLogin.setVisibility(View.VISIBLE);
    }

    /**
     * The support panel, reached from home. It is the parent of the recovery and link panels, so
     * the back key and the back buttons of those panels land here.
     */
    public static void ShowHotro() {
        rlLinkAccount.setVisibility(View.GONE);
        rHomeScreen.setVisibility(View.GONE);
        tvCopyright.setVisibility(View.GONE);
        btHotro.setVisibility(View.GONE);
        rlRegister.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);
        rlRecoveryPass.setVisibility(View.GONE);
        Titledialog.setText("Hỗ trợ tài khoản");
        rlHotro.setVisibility(View.VISIBLE);
    }

    public void vInitUI() {
        // Runs once per activity. The dialog and every view field are static, so a later
        // DialogLogin for the same activity reuses its dialog, its views and the click handlers
        // bound to the instance that built them.
        if (!alreadyInitGUI) {
            alreadyInitGUI = true;
            // A full-screen translucent theme lets the layout draw its own frame over the game.
            // The dialog is also made non-cancelable below, so only the key listener decides what
            // back does.
            mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            mDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Android requires requestWindowFeature to be called before setContentView, so this
            // call must stay above it.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            int screenWidth = size.x;
            mDialog.setContentView(R.layout.dialog_login);
            mDialog.setCancelable(false);
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // A press sends a key-down, then a key-up: only the key-up moves one panel back.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        // Reporting the back key-down as handled keeps both halves of the press
                        // away from the activity. Key-downs of other keys pass through unhandled.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_BACK:
                            // Login, support and register sit one level below home, so back goes
                            // home from them. Recovery and link sit below support, so back goes to
                            // support.
                            if (rlLogin.getVisibility() == View.VISIBLE || rlHotro.getVisibility() == View.VISIBLE
                                    || rlRegister.getVisibility() == View.VISIBLE) {
                                ShowMainScreen();
                            } else if (rlLinkAccount.getVisibility() == View.VISIBLE
                                    || rlRecoveryPass.getVisibility() == View.VISIBLE) {
                                ShowHotro();
                            }
                            // Every back key event is consumed, so back never reaches the activity
                            // while the dialog is up, and on the main screen it does nothing.
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
            // Every lookup searches the dialog's content view, so setContentView above must run
            // before any of them.
            rlLogin = (RelativeLayout) mDialog.findViewById(R.id.rlDangNhap);
            rlRegister = (RelativeLayout) mDialog.findViewById(R.id.Register);
            rlLinkAccount = (RelativeLayout) mDialog.findViewById(R.id.rlLinkAccount);
            rlRecoveryPass = (RelativeLayout) mDialog.findViewById(R.id.rlRecoveryPass);
            rHomeScreen = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeNormal);
            rlWelcomeChooseAccount = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeChooseAccount);
            rlHotro = (RelativeLayout) mDialog.findViewById(R.id.rHotro);
            icon = (ImageView) mDialog.findViewById(R.id.icon);
            lvAccounts = (ListView) mDialog.findViewById(R.id.lvAccounts);

            tvGameVersion = (TextView) mDialog.findViewById(R.id.tvGameVersion);
            tvSDKVersion = (TextView) mDialog.findViewById(R.id.tvSDKVersion);
            tvCopyright = (TextView) mDialog.findViewById(R.id.tvCopyright);

            btLoginWelcome = (Button) mDialog.findViewById(R.id.btDangNhap);
            btChoiNgay = (Button) mDialog.findViewById(R.id.btChoiNgay);
            btRegister = (Button) mDialog.findViewById(R.id.btRegister);
            btRegisterRg = (Button) mDialog.findViewById(R.id.btRegisterRg);
            btRecoveryPassSend = (Button) mDialog.findViewById(R.id.btSendRecoveryMK);
            btFacebook = (Button) mDialog.findViewById(R.id.btFacebook);
            btQuaylai1 = (Button) mDialog.findViewById(R.id.quaylai1);
            btQuenMK = (Button) mDialog.findViewById(R.id.btquenmatkhau);
            btHotro = (Button) mDialog.findViewById(R.id.hotro);
            btRegisterLink = (Button) mDialog.findViewById(R.id.btRegisterLink);
            btLienket = (Button) mDialog.findViewById(R.id.lienket);
            Titledialog = (TextView) mDialog.findViewById(R.id.lOGIN);
            Titledialog.setText("Chọn chức năng");
            btguiyeucau = (Button) mDialog.findViewById(R.id.guiyeucauhotro);
            ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParentWelcome));

            // Each version label fills a format string from resources: the first with the app's
            // version name, the second with the SDK version string.
            tvGameVersion.setText(String.format(mActivity.getString(R.string.textviewFormatGameVersion),
                    AppUtils.getAppversionName(mActivity)));
            tvSDKVersion.setText(String.format(mActivity.getString(R.string.textviewFormatSDKVersion),
                    mActivity.getString(R.string.sdkVersion)));
            // Routes taps to this instance's onClick, which dispatches on the view id. These
            // handlers stay bound to the instance that built the UI.
            mDialog.findViewById(R.id.btDangNhap).setOnClickListener(this);
            mDialog.findViewById(R.id.btRegister).setOnClickListener(this);
            mDialog.findViewById(R.id.hotro).setOnClickListener(this);
            mDialog.findViewById(R.id.btquenmatkhau).setOnClickListener(this);
            mDialog.findViewById(R.id.lienket).setOnClickListener(this);
            mDialog.findViewById(R.id.guiyeucauhotro).setOnClickListener(this);
            mDialog.findViewById(R.id.quaylai1).setOnClickListener(this);
            mDialog.findViewById(R.id.btSendRecoveryMK).setOnClickListener(this);
            mDialog.findViewById(R.id.btFooterMoreAccount).setOnClickListener(this);

            tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
            etEmailPhone = (EditText) mDialog.findViewById(R.id.etEmailPhone);
            etPasswordRecovery = (EditText) mDialog.findViewById(R.id.etUserNameRecovery);
            etPassword = (EditText) mDialog.findViewById(R.id.etPassword);
            etUserNameRg = (EditText) mDialog.findViewById(R.id.etUserNameRg);
            etPasswordReg = (EditText) mDialog.findViewById(R.id.etPasswordReg);
            etEmailReg = (EditText) mDialog.findViewById(R.id.etEmailReg);
            etUserNameLink = (EditText) mDialog.findViewById(R.id.etUserNameLink);
            etPasswordLink = (EditText) mDialog.findViewById(R.id.etPasswordLink);
            etEmailLink = (EditText) mDialog.findViewById(R.id.etEmailLink);
            btLogin = (Button) mDialog.findViewById(R.id.btLogin);

            // Both fields share one watcher because the login button's enabled state depends on
            // both of them.
            etEmailPhone.addTextChangedListener(mTextWatcher);
            etPassword.addTextChangedListener(mTextWatcher);
            ColorUtils.vSetHintColor(mActivity, etEmailPhone);
            ColorUtils.vSetHintColor(mActivity, etPassword);
            mDialog.findViewById(R.id.btLogin).setOnClickListener(this);
            mDialog.findViewById(R.id.btChoiNgay).setOnClickListener(this);
            mDialog.findViewById(R.id.btFacebook).setOnClickListener(this);
            mDialog.findViewById(R.id.btRegisterLink).setOnClickListener(this);
            mDialog.findViewById(R.id.btRegisterRg).setOnClickListener(this);
            mDialog.findViewById(R.id.LoginBack).setOnClickListener(this);
            mDialog.findViewById(R.id.LinkAccountBack).setOnClickListener(this);
            mDialog.findViewById(R.id.RegisterBack).setOnClickListener(this);
            mDialog.findViewById(R.id.RecoveryBackBtn).setOnClickListener(this);
            // Ends on the home panel, with the optional views shown or hidden according to the
            // current submit status.
            ShowMainScreen();
        }
    }

    public static void vCheckSubmit() {
        if (Utils.getSubmitStatus(mActivity) == 0) {
            btRegister.setVisibility(View.GONE);
            btFacebook.setVisibility(View.GONE);
            btLoginWelcome.setVisibility(View.GONE);
            btHotro.setVisibility(View.GONE);
            tvCopyright.setVisibility(View.GONE);
        } else if (Utils.getSubmitStatus(mActivity) == 1) {
            btRegister.setVisibility(View.VISIBLE);
            btFacebook.setVisibility(View.VISIBLE);
            btLoginWelcome.setVisibility(View.VISIBLE);
        }
    }

    public interface OnLogoutListener {
        public void onLogoutSuccessful();
    }

    /**
     * Receives the outcome of the login paths. onLoginSuccessful comes only from getSoapUserInfo,
     * after the server returns the user info. onLoginFailed comes when a response is null or
     * cannot be parsed. Rejections shown as alerts or toasts are not reported here.
     */
    public static interface OnLoginListener {
        public void onLoginSuccessful(String userId, String accessToken);

        public void onLoginFailed(String errorMessage);
    }

    /**
     * Runs one login request off the UI thread and handles its response on it. Type 1 sends
     * big4AccessToken with big4Type, type 2 sends the login panel's email/phone and password, and
     * type 3 sends the device's ANDROID_ID. The big4 arguments are ignored for types 2 and 3,
     * which is why the login button passes empty strings. Any other type sends no request.
     */
    public static void vLoginConnector(final int type, final String big4AccessToken, final String big4Type,
            boolean showLoading) {
        // showLoading only controls showing the spinner. The UI step dismisses the loading dialog in
        // every case.
        if (showLoading) {
            DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
        }

        // The worker hands its response to the UI runnable through the static jsonObjectLogin
        // rather than a local. Two logins running at once therefore share one slot, and each UI
        // step reads whichever response was written last.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (type == 1) {
                    Logger.e("Login FACEBOOK");
                    jsonObjectLogin = APIConnector.loginBig4(mActivity, big4AccessToken, big4Type);
                } else if (type == 2) {
                    jsonObjectLogin = APIConnector.login(mActivity, etEmailPhone.getText().toString(),
                            etPassword.getText().toString());
                } else if (type == 3) {
                    // ANDROID_ID, read from secure settings, is the only credential sent for quick
                    // play.
                    String deviceID = Settings.Secure.getString(mActivity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    jsonObjectLogin = APIConnector.ChoiNgay(mActivity, deviceID);
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null response means nothing came back and is reported as a connection
                        // failure. Any JSON error, such as a missing status or access_token, falls
                        // to the catch and is reported as unparseable data.
                        if (jsonObjectLogin != null) {
                            try {
                                // Three outcomes by status. "success" saves tokens and fetches
                                // user info. "confirm_otp" hands an OTP token and message to the
                                // verification dialog. Anything else is shown as the server's
                                // message.
                                if (jsonObjectLogin.getString("status").equals("success")) {
                                    // Facebook and quick-play logins carry no VietID token
                                    if (type == 3 || type == 1) {
                                        Utils.saveSoapAccessToken(mActivity,
                                                jsonObjectLogin.getString("access_token"));
                                    } else {
                                        // The inner try means a missing vietid_token is only
                                        // logged, so the access token is still saved and the login
                                        // goes on.
                                        try {
                                            VietTokenManager
                                                    .saveVietIdToken(jsonObjectLogin.getString("vietid_token"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Utils.saveSoapAccessToken(mActivity,
                                                jsonObjectLogin.getString("access_token"));
                                        // Only password logins are written to the local account
                                        // store, pairing the email/phone the user typed with the
                                        // new access token.
                                        AccountDB db = new AccountDB(mActivity);
                                        db.vInsert(etEmailPhone.getText().toString(), jsonObjectLogin.getString("access_token"));
                                        db.close();
                                    }
                                    // getSoapUserInfo reads the token saved just above from Utils,
                                    // so the save must come first.
                                    getSoapUserInfo();
                                } else if (jsonObjectLogin.getString("status").equals("confirm_otp")) {
                                    // After OTP verification, the listener applies the same
                                    // by-type token rules as the success branch and then continues
                                    // with getSoapUserInfo.
                                    String otpToken = jsonObjectLogin.getString("otp_token");
                                    String message = jsonObjectLogin.getString("message");
                                    new DialogVarifyOTP(mActivity,
                                            new OnRegisterListener() {
                                                @Override
                                                public void onRegisterSuccessfull(String accessToken,
                                                        String vietIdToken) {
                                                    if (type == 3 || type == 1) {
                                                        Utils.saveSoapAccessToken(mActivity, accessToken);
                                                    } else {
                                                        VietTokenManager.saveVietIdToken(vietIdToken);
                                                        Utils.saveSoapAccessToken(mActivity, accessToken);
                                                    }
                                                    getSoapUserInfo();
                                                }

                                                @Override
                                                public void onRegisterFacebook() {
                                                }
                                            }, otpToken, message);

                                } else {
                                    if ("1003".equals(jsonObjectLogin.getString("status"))) {

                                    } else {
                                        Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }, jsonObjectLogin.getString("message"),
                                                mActivity.getString(R.string.buttonOk));
                                    }
                                }
                            } catch (Exception e) {
                                mOnLoginListener.onLoginFailed("Không thể phân giải dữ liệu");
                                e.printStackTrace();
                            }
                        } else {
                            mOnLoginListener.onLoginFailed("Không thể kết nối tới máy chủ");
                        }

                        DialogUtils.vDialogLoadingDismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Holds only the latest login response. It is assigned only in vLoginConnector and never
     * cleared, so it keeps its last value between logins.
     */
    static JSONObject jsonObjectLogin = null;

    /**
     * Checks the stored access token against the user-info endpoint and completes the login on
     * success. Every login and register path ends here after saving a token, and vLogin calls it
     * directly for a token kept from an earlier session.
     */
    static void getSoapUserInfo() {
        String accessToken = Utils.getSoapAccessToken(mActivity);
        // An empty token stops here with a toast. No request is made and the listener is not
        // called.
        if (accessToken.equals("")) {
            Toast.makeText(mActivity, "Error : Token không thể trống", Toast.LENGTH_SHORT).show();
        } else {
            LogUtils.logGameState(mActivity, "login");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The URL is the user-info address followed by the default parameter string
                    // from Utils, built on the worker thread just before the GET.
                    String sUrl = NameSpace.API_USER_INFO + Utils.createDefaultSOAPParams(mActivity);
                    final String apiResponse = ServiceHelper.get(sUrl);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A null body is reported as a connection failure. A body that is not
                            // JSON, or a success without user_info, id or username, is reported as
                            // unparseable data.
                            if (apiResponse != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse);

                                    // get returns an Object, and equals matches only when status
                                    // is the string "success". Any other value, or a non-string
                                    // one, takes the re-login branch.
                                    if (jsonObject.get("status").equals("success")) {
                                        JSONObject userInfo = jsonObject.getJSONObject("user_info");
                                        // The id and username are saved before the listener runs,
                                        // so code in onLoginSuccessful can already read them back
                                        // from Utils.
                                        String userId = userInfo.getString("id");
                                        String username = userInfo.getString("username");
                                        // lưu user id && username
                                        Utils.saveUserId(mActivity, userInfo.getString("id"));
                                        Utils.saveUserName(mActivity, userInfo.getString("username"));

                                        showHelloDialog(username);

                                        // onLogin successful
                                        mOnLoginListener.onLoginSuccessful(userId,
                                                Utils.getSoapAccessToken(mActivity));
                                        // After the listener, the SDK receives the same id and
                                        // name and its isInitedInfo flag is reset to false. Only
                                        // then does the login dialog close.
                                        BamBooSDK.setUserConfig(userId, username);
                                        BamBooSDK.isInitedInfo = false;
                                        mDialog.dismiss();

                                    } else { // đăng nhập lại
                                        // Clears the stored token and shows the login dialog,
                                        // which vLogin skipped for a stored token. It also
                                        // re-shows the three welcome buttons that vCheckSubmit
                                        // may have hidden.
                                        Utils.saveSoapAccessToken(mActivity, "");
                                        String message = jsonObject.getString("message");
                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                        btRegister.setVisibility(View.VISIBLE);
                                        btFacebook.setVisibility(View.VISIBLE);
                                        btLoginWelcome.setVisibility(View.VISIBLE);
                                        mDialog.show();

                                    }
                                } catch (Exception e) {
                                    // Parse errors leave the stored token in place and the dialog
                                    // in its current state. Only the listener hears of the
                                    // failure.
                                    mOnLoginListener.onLoginFailed("Không thể phân giải dữ liệu");
                                    e.printStackTrace();
                                }
                            } else {
                                mOnLoginListener.onLoginFailed("Không thể kết nối tới máy chủ");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Shows a greeting with the user name as a banner on top of the activity's content view,
     * animated in and out by top_in_then_out.
     */
    static void showHelloDialog(String userName) {
        if (!isShowingHello) {
            isShowingHello = true;
            ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Inflated with no parent, so the layout's root layout attributes are not applied, and
            // addView below gives it the content view's default layout params.
            final View helloView = inflater.inflate(R.layout.layout_hello, null);
            TextView tvHello = (TextView) helloView.findViewById(R.id.tv_hello);
            tvHello.setText(String.format(mActivity.getString(R.string.textviewFormatHello), userName));

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in_then_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the banner is hidden, not removed from the content view, and the
                    // flag is cleared so a later login can show a new one.
                    isShowingHello = false;
                    helloView.setVisibility(View.GONE);
                }
            });
            helloView.startAnimation(animation);
            rootView.addView(helloView);
        }
    }

    public void onResume() {
        Logger.e("Dialog onResume; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));

        if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null
                && Utils.getPendingLoginMySoha(mActivity)) {
            String accessToken = null;
            if (accessToken != null) {
                Utils.setPendingLoginMySoha(mActivity, false);
                vLoginConnector(2, accessToken, "6", true);
            }
        }

        Logger.e("DialogLogin: waiting installMysoha=" + waitingInstallMysoha);
    }

    public void onNewIntent(Intent intent) {
        Logger.e("Dialog onNewIntent; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));
        if (intent.getExtras() != null && Utils.getPendingLoginMySoha(mActivity)) {
            String accessToken = null;
            if (accessToken != null) {
                Utils.setPendingLoginMySoha(mActivity, false);
                vLoginConnector(2, accessToken, "6", true);
            }
        }
    }

    /**
     * Completion handler for registration and for its OTP step. Unlike the login paths, it always
     * saves the vietid token along with the access token, then continues with getSoapUserInfo.
     */
    OnRegisterListener listener = new OnRegisterListener() {

        @Override
        public void onRegisterSuccessfull(String accessToken, String vietidToken) {
            VietTokenManager.saveVietIdToken(vietidToken);
            Utils.saveSoapAccessToken(mActivity, accessToken);
            getSoapUserInfo();
        }

        @Override
        public void onRegisterFacebook() {
        }
    };
    private static OnRegisterListener registerListener;
    String Token = "";

    /**
     * Registers with the three register-panel fields on a worker thread. This method shows no
     * spinner, yet the result step dismisses the loading dialog first.
     */
    public void register() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final JSONObject data = APIConnector.registerByMail(mActivity, etUserNameRg.getText().toString(),
                        etEmailReg.getText().toString(), etPasswordReg.getText().toString());
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {
                                // error_code 0 means the request was accepted. A missing
                                // error_code throws and ends in the generic registration-failure
                                // toast.
                                int error_code = data.getInt("error_code");
                                if (error_code == 0) {
                                    String status_code = data.getString("status");
                                    // The check ignores case and surrounding spaces, so "
                                    // CONFIRM_OTP " also goes to the OTP dialog. Any other status
                                    // with error_code 0 counts as a finished registration that
                                    // carries its tokens.
                                    if (!status_code.trim().equalsIgnoreCase("confirm_otp")) {
                                        // The login dialog closes in both accepted branches before
                                        // the next step. getSoapUserInfo shows it again only if
                                        // the new token is rejected.
                                        mDialog.dismiss();
                                        String accessToken = data.getString("access_token");
                                        String vietIdToken = data.getString("vietid_token");
                                        listener.onRegisterSuccessfull(accessToken, vietIdToken);
                                    } else {
                                        mDialog.dismiss();
                                        String otpToken = data.getString("otp_token");
                                        String message = data.getString("message");
                                        // The OTP dialog gets the same listener, so a verified
                                        // code ends in the same token save and user-info fetch as
                                        // a direct registration.
                                        new DialogVarifyOTP(mActivity, listener, otpToken, message);
                                    }
                                } else {
                                    // Rejections show the server's message in an alert and leave
                                    // the dialog open, so the user can correct the fields and try
                                    // again.
                                    String message = data.getString("message");
                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, message, mActivity.getString(R.string.buttonOk));
                                }
                            } else {
                                ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Links the device's ANDROID_ID to the username, password and email typed in the link panel.
     * Success and failure both show the server's message in an alert and leave the panel open. A
     * null or unparseable response gives a retry toast, and the spinner is dismissed in every
     * case.
     */
    private void vLinkAccount() {
        DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String deviceID = Settings.Secure.getString(mActivity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                final JSONObject jsonObject = APIConnector.LinkAccount(mActivity, deviceID,
                        etUserNameLink.getText().toString(), etPasswordLink.getText().toString(),
                        etEmailLink.getText().toString());
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (jsonObject != null) {
                            try {
                                if (jsonObject.getString("status").equals("success")) {
                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
                                } else {

                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.vToastErrorTryAgain(mActivity);
                            }
                        } else {
                            ToastUtils.vToastErrorTryAgain(mActivity);
                        }
                        DialogUtils.vDialogLoadingDismiss();
                    }
                });

            }
        }).start();
    }

    /**
     * Sends the text of etPasswordRecovery to the recovery endpoint and reports the result the
     * same way as vLinkAccount. Any status shows the server's message in an alert, and a null or
     * unparseable response gives a retry toast.
     */
    private void vRecoverPassword() {
        DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                final JSONObject jsonObject = APIConnector.recoverPassword(mActivity,
                        etPasswordRecovery.getText().toString());
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (jsonObject != null) {
                            try {
                                if (jsonObject.getString("status").equals("success")) {
                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
                                } else {

                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.vToastErrorTryAgain(mActivity);
                            }
                        } else {
                            ToastUtils.vToastErrorTryAgain(mActivity);
                        }
                        DialogUtils.vDialogLoadingDismiss();
                    }
                });

            }
        }).start();
    }

    /**
     * Dispatches on the view id. The navigation buttons only switch panels, while login, quick
     * play, register, link and recovery start network work.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btDangNhap) {
            ShowLogin();
        } else if (v.getId() == R.id.btRegister) {
            ShowRegister();
        } else if (v.getId() == R.id.LoginBack) {
            ShowMainScreen();
        } else if (v.getId() == R.id.LinkAccountBack) {
            ShowHotro();
        } else if (v.getId() == R.id.RegisterBack) {
            ShowMainScreen();
        } else if (v.getId() == R.id.RecoveryBackBtn) {
            ShowHotro();
        } else if (v.getId() == R.id.btRegisterRg) {
            register();
        } else if (v.getId() == R.id.quaylai1) {
            ShowMainScreen();
        } else if (v.getId() == R.id.btSendRecoveryMK) {
            vRecoverPassword();
        } else if (v.getId() == R.id.btLogin) {

            // Only the password login and the support request check connectivity first. Quick play
            // sends its request without this check.
            if (NetworkUtils.isInternetConnected(mActivity)) {
                vLoginConnector(2, "", "", true);
            } else {
                ToastUtils.vToastErrorNetwork(mActivity);
            }
        } else if (v.getId() == R.id.btChoiNgay) {
            vLoginConnector(3, "", "", true);
        } else if (v.getId() == R.id.btFacebook) {
            // Starts the Facebook SDK login for the activity with the public_profile and
            // user_friends read permissions. The SDK delivers the result asynchronously, not as a
            // return value of this call.
            LoginManager.getInstance().logInWithReadPermissions(mActivity,
                    Arrays.asList("public_profile", "user_friends"));
        } else if (v.getId() == R.id.btquenmatkhau) {
            ShowRecoveryPass();
        } else if (v.getId() == R.id.btRegisterLink) {
            vLinkAccount();
        } else if (v.getId() == R.id.hotro) {
            ShowHotro();
        } else if (v.getId() == R.id.guiyeucauhotro) {
            if (NetworkUtils.isInternetConnected(mActivity)) {
                // Opens the support request page in a DialogContentPolicy with its own title, but
                // only when a network connection is available.
                new DialogContentPolicy(mActivity, "http://support.example/SendTicketSupport.aspx",
                        "Gửi yêu cầu hỗ trợ");
            } else {
                ToastUtils.vToastErrorNetwork(mActivity);
            }
        } else if (v.getId() == R.id.lienket) {
            ShowLinkAccount();
        }
    }
}

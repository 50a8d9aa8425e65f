/*
 * Drives the account screens end to end with Robolectric against the server that AppTest starts.
 * Covered: login, registration with an SMS code, resetting a forgotten password, changing the
 * password, logging out from settings, and the questionnaire. Each test clicks real views and then
 * uses waitFor-based helpers. These pump the main looper until a toast, a countdown label or a
 * finishing activity shows that the server's reply was handled. SMS codes are read from what the
 * server prints. The post helper sends form requests straight to the server for setup steps that
 * should not go through the screens.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmelia.fms.activity.LoginActivity;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.activity.MyAgreementActivity;
import com.zalmelia.fms.activity.MyAllocateActivity;
import com.zalmelia.fms.activity.MyForgotPasswordActivity;
import com.zalmelia.fms.activity.MyModifyActivity;
import com.zalmelia.fms.activity.MyRegisteredActivity;
import com.zalmelia.fms.activity.MyShezhiActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/** Login, registration, forgot password, settings, the questionnaire. */
public class AccountTest extends AppTest {

    @Test
    public void loginRefusesEmptyAndWrongInputThenCachesTheSession() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_activity_tv_login).performClick();
        // Read at once without waiting, so the empty-field toast comes straight from the click
        // rather than from a server reply.
        assertEquals("请输入登录信息！", ShadowToast.getTextOfLatestToast());
        fill(login, R.id.login_activity_et_account, QUALIFIED);
        // A password other than PASSWORD, which the server refuses.
        fill(login, R.id.login_activity_et_password, "654321");
        login.findViewById(R.id.login_activity_tv_login).performClick();
        // The refusal toast appears only after the reply is handled on the main looper, hence the
        // wait.
        waitForToast(Constant.getMsgByCode(Constant.ACCOUNT_OR_PASSWORD_WRONG));
        fill(login, R.id.login_activity_et_password, PASSWORD);
        login.findViewById(R.id.login_activity_tv_login).performClick();
        // A successful login finishes the screen and starts MainActivity. After that, ACache holds
        // the phone and a session with a non-empty token.
        waitForFinish(login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        ACache cache = ACache.get(login);
        assertEquals(QUALIFIED, cache.getAsString(Constant.KEY_MY_PHONE));
        assertTrue(((Resp_Login.Login) cache.getAsObject(Constant.KEY_MY_DATA)).token.length() > 0);
    }

    @Test
    public void registrationSendsACodeCountsDownAndLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_activity_tv_registered).performClick();
        // nextStarted only returns the recorded intent, which is never launched, so the
        // registration screen is built from it through a controller that is torn down at the end.
        ActivityController<MyRegisteredActivity> controller =
                Robolectric.buildActivity(MyRegisteredActivity.class, nextStarted(login)).setup();
        MyRegisteredActivity reg = controller.get();
        reg.findViewById(R.id.registered_activity_tv_agreement).performClick();
        Intent agreement = nextStarted(reg);
        assertEquals(MyAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is started on its own without that intent, since only its page
        // address and link handling are checked.
        WebView page = (WebView) start(MyAgreementActivity.class).findViewById(R.id.agreement_activity_html5_web);
        assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/serviceAgreement.html", shadowOf(page).getLastLoadedUrl());
        assertLinks(page);

        String phone = "13900000007";
        fill(reg, R.id.registered_activity_et_phone, phone);
        reg.findViewById(R.id.registered_activity_tv_code).performClick();
        // The label reaching 59s shows that the code request was answered and the countdown began,
        // so smsCode has a code to find.
        waitForText((TextView) reg.findViewById(R.id.registered_activity_tv_code), "59s");
        String code = smsCode(phone);
        // This is always a wrong code: 0001 if the real code is 0000, otherwise 0000.
        fill(reg, R.id.registered_activity_et_code, code.equals("0000") ? "0001" : "0000");
        fill(reg, R.id.registered_activity_et_password, PASSWORD);
        reg.findViewById(R.id.registered_activity_tv_registered).performClick();
        waitForToast(Constant.getMsgByCode(Constant.CAPTCHA_INCORRENT));
        fill(reg, R.id.registered_activity_et_code, code);
        reg.findViewById(R.id.registered_activity_tv_registered).performClick();
        // Registering also logs the user in: the screen finishes, MyAllocateActivity follows, the
        // phone is cached and the application reports a login.
        waitForFinish(reg);
        assertEquals(MyAllocateActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals(phone, ACache.get(reg).getAsString(Constant.KEY_MY_PHONE));
        assertTrue(FMSApplication.getInstance().isLogin());
        // Takes the screen through pause, stop and destroy, ending the lifecycle that setup()
        // began.
        controller.pause().stop().destroy();
    }

    @Test
    public void forgottenPasswordIsReplacedByTheNewOne() throws Exception {
        String phone = "13900000008";
        // The user is created through the server API, so this test exercises only the reset
        // screens.
        register(phone);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_activity_tv_forget_password).performClick();
        ActivityController<MyForgotPasswordActivity> controller =
                Robolectric.buildActivity(MyForgotPasswordActivity.class, nextStarted(login)).setup();
        MyForgotPasswordActivity forgot = controller.get();
        fill(forgot, R.id.forgot_password_activity_et_phone, phone);
        forgot.findViewById(R.id.forgot_password_activity_tv_code).performClick();
        // the countdown runs once the reset code is sent, so the last code printed is that one
        waitForText((TextView) forgot.findViewById(R.id.forgot_password_activity_tv_code), "59s");
        // a code asked again for another phone while it counts: only the new countdown runs
        final MyForgotPasswordActivity asking = forgot;
        // The private field timer is read by reflection to keep the first countdown for the check
        // below.
        final Timer first = ReflectionHelpers.getField(forgot, "timer");
        fill(forgot, R.id.forgot_password_activity_et_phone, QUALIFIED);
        forgot.findViewById(R.id.forgot_password_activity_tv_code).performClick();
        // The field holding a different Timer shows that the second request started its own
        // countdown.
        waitFor(() -> ReflectionHelpers.getField(asking, "timer") != first);
        try {
            // Timer.schedule throws IllegalStateException once the Timer is cancelled, so a normal
            // return means the first countdown was left running.
            first.schedule(new TimerTask() {
                public void run() {
                }
            }, 1000);
            fail("the first countdown still runs");
        } catch (IllegalStateException cancelled) {
        }
        fill(forgot, R.id.forgot_password_activity_et_phone, phone);
        // smsCode keeps the last code printed for this phone only, so the later request for
        // QUALIFIED does not replace it and the reset code sent first is used.
        fill(forgot, R.id.forgot_password_activity_et_code, smsCode(phone));
        fill(forgot, R.id.forgot_password_activity_et_new_password, "654321");
        fill(forgot, R.id.forgot_password_activity_et_new_password_again, "654321");
        forgot.findViewById(R.id.forgot_password_activity_tv_tijiao).performClick();
        waitForFinish(forgot);
        // A successful reset finishes the screen and sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
        controller.pause().stop().destroy();

        // The old password is now refused and the new one logs in, which shows that the reset
        // reached the server.
        tryLogin(phone, PASSWORD);
        waitForToast(Constant.getMsgByCode(Constant.ACCOUNT_OR_PASSWORD_WRONG));
        login(phone, "654321");
        assertEquals(phone, ACache.get(forgot).getAsString(Constant.KEY_MY_PHONE));
    }

    @Test
    public void settingsChangeThePasswordAndLogOutEndsTheToken() throws Exception {
        String phone = "13900000018";
        register(phone);
        login(phone, PASSWORD);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_my).performClick();
        main.findViewById(R.id.my_fragment_personal_create_ll_shezhi).performClick();
        Intent settings = nextStarted(main);
        // Each settings screen is built from the intent its predecessor recorded, because recorded
        // intents are not launched.
        MyShezhiActivity shezhi = Robolectric.buildActivity(MyShezhiActivity.class, settings).setup().get();
        shezhi.findViewById(R.id.shezhi_activity_ll_modify).performClick();
        MyModifyActivity modify = Robolectric.buildActivity(MyModifyActivity.class, nextStarted(shezhi)).setup().get();
        fill(modify, R.id.modify_activity_et_old_password, PASSWORD);
        fill(modify, R.id.modify_activity_et_new_password, "654321");
        fill(modify, R.id.modify_activity_et_new_password_again, "654321");
        modify.findViewById(R.id.modify_activity_tv_ok).performClick();
        // A password change logs the user out: a success toast, back to login, the cached session
        // removed, and isLogin false.
        waitForFinish(modify);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertNull(ACache.get(modify).getAsObject(Constant.KEY_MY_DATA));
        assertTrue(!FMSApplication.getInstance().isLogin());

        login(phone, "654321");
        ACache cache = ACache.get(modify);
        // This session from the new login is saved so it can be put back into the cache after
        // logout.
        Resp_Login.Login session = (Resp_Login.Login) cache.getAsObject(Constant.KEY_MY_DATA);
        shezhi = start(MyShezhiActivity.class);
        shezhi.findViewById(R.id.shezhi_activity_tv_out_login).performClick();
        waitForFinish(shezhi);
        Intent next = nextStarted(shezhi);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries CLEAR_TASK, so logging out replaces the task's back stack
        // instead of stacking login on top.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // a restart that still had the old session cached: the token check finds it ended
        cache.put(Constant.KEY_MY_DATA, session);
        // The one-slot array lets the anonymous listener hand its message back to the test.
        final String[] broadcast = new String[1];
        ListenerManager.getInstance().registerListtener(new IListener() {
            public void notifyAllActivity(String msg) {
                broadcast[0] = msg;
            }
        });
        // Runs the application's startup again, which triggers the token check that this test
        // waits for.
        FMSApplication.getInstance().onCreate();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return broadcast[0] != null;
            }
        });
        // The reply false means the ended token was rejected, and the application is no longer
        // logged in.
        assertEquals("false", broadcast[0]);
        assertTrue(!FMSApplication.getInstance().isLogin());
    }

    @Test
    public void questionnaireSkipsOrQualifiesTheUserForTheProductTab() throws Exception {
        login(UNQUALIFIED, PASSWORD);
        MyAllocateActivity allocate = start(MyAllocateActivity.class);
        TextView skip = (TextView) allocate.findViewById(R.id.actionbar_other_tv);
        // The skip action shows for this unqualified user and goes to MainActivity without
        // answering.
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(allocate).getComponent().getClassName());

        allocate = start(MyAllocateActivity.class);
        WebView web = (WebView) allocate.findViewById(R.id.allocate_activity_wb_wenti);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/userRegister.html", url);
        assertLinks(web);
        // The page's JavaScript bridge is found under objectMobile. Its getInformation JSON
        // supplies the v, iden and token fields that go with the answers.
        QuestionnaireScriptObject bridge = (QuestionnaireScriptObject) shadowOf(web).getJavascriptInterface("objectMobile");
        JsonObject info = new JsonParser().parse(bridge.getInformation()).getAsJsonObject();
        // the page's answer(): its fields and the checked options, posted to ../api/validation/validaIU.shtml
        JsonObject reply = post(url.replace("FMSpc/userRegister.html", "api/validation/validaIU.shtml"),
                "v", info.get("v").getAsString(), "iden", info.get("iden").getAsString(),
                "token", info.get("token").getAsString(), "q1", "0", "q2", "2", "q3", "1");
        // Code 0 marks an accepted answer. returnInformation then moves the screen on to
        // MainActivity.
        assertEquals(0, reply.get("code").getAsInt());
        bridge.returnInformation();
        assertEquals(MainActivity.class.getName(), nextStarted(allocate).getComponent().getClassName());

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        // For the now-qualified user, the product tab shows pager page 2 and opens no dialog.
        assertEquals(2, ((CustomViewPager) main.findViewById(R.id.main_acitivity_pager)).getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Sets the text directly, without key events, and overwrites any earlier text.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Robolectric removes each intent it returns, so each call yields the following recorded
     * start, or null when none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Submits a login without waiting, so the caller waits for the expected outcome, such as the
     * refusal toast.
     */
    private static void tryLogin(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        fill(login, R.id.login_activity_et_account, phone);
        fill(login, R.id.login_activity_et_password, password);
        login.findViewById(R.id.login_activity_tv_login).performClick();
    }

    /**
     * Only the latest toast is compared, and it must match exactly. A matching toast that is
     * already showing ends the wait at once.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The whole label text must match, so 59s does not match 9s or 59.
     */
    private static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * True as soon as finish() has been called, before the activity is destroyed.
     */
    private static void waitForFinish(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** A user with PASSWORD, registered straight at the stand-in (setup, not the registration job). */
    private static void register(String phone) throws Exception {
        String api = server.baseUrl() + "/fmsmgr/api/user/";
        // Requesting a code first makes the server print one for smsCode to read.
        post(api + "registerCode.shtml", "phone", phone);
        post(api + "registerUser.shtml", "phone", phone, "code", smsCode(phone), "password", PASSWORD);
    }

    /**
     * Fields come in name-value pairs: post(url, "a", "1", "b", "x y") sends a=1&b=x+y. Only the
     * values are URL-encoded, in UTF-8, and an odd field count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static JsonObject post(String url, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws IOException for an HTTP error status, so a refused request
        // fails the test here.
        InputStream in = c.getInputStream();
        // The \A delimiter makes next() return the whole body. An empty body throws
        // NoSuchElementException, and a body that is not a JSON object fails getAsJsonObject.
        JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        in.close();
        return reply;
    }
}

package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zalmelia.fms.activity.LoginActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.req.IRequest;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.stub.StubServer;
import com.zalmelia.fms.utils.SharePreferenceUtil;
import com.zalmelia.fms.utils.Tools;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared by the job tests: the server stand-in on loopback, the setting pointing at it, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String QUALIFIED = "13800000001", UNQUALIFIED = "13800000002", PASSWORD = "123456";
    protected static StubServer server;
    protected static ByteArrayOutputStream serverOut;

    @BeforeClass
    public static void startServer() throws Exception {
        serverOut = new ByteArrayOutputStream();
        server = StubServer.start(new PrintStream(serverOut, true, "UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        SharePreferenceUtil.putString(FMSApplication.getInstance(), SharePreferenceUtil.CONFIG, Tools.KEY_SERVER,
                server.baseUrl());
    }

    /** Runs the main looper until the condition holds (replies come back through it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last code the server's SMS stand-in printed for the phone. */
    protected static String smsCode(final String phone) {
        final Pattern p = Pattern.compile("SMS " + phone + " code (\\d+)");
        final String[] code = new String[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Matcher m = p.matcher(serverOut.toString("UTF-8"));
                while (m.find()) {
                    code[0] = m.group(1);
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    /** Logs in through the login screen, as a user does. */
    protected static void login(String phone, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_activity_et_password)).setText(password);
        login.findViewById(R.id.login_activity_tv_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Sends the request through the app's service, as its screens do, and returns the reply. */
    protected static Message ask(IRequest req) {
        final List<Message> got = new ArrayList<>();
        HttpRequestService.getInstance().doRequestAsync(FMSApplication.getInstance(), req,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        got.add(Message.obtain(msg));
                    }
                });
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * A page's links, with no app on the device to open any: another page of the server opens in
     * the view; another site and a tel: link stay out of it, without a crash.
     */
    protected static void assertLinks(WebView web) {
        ShadowWebView page = shadowOf(web);
        String shown = page.getLastLoadedUrl(), next = server.baseUrl() + "/fmsmgr/FMSpc/next.html";
        WebViewClient client = page.getWebViewClient();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            assertTrue(client.shouldOverrideUrlLoading(web, "tel:400-000-0000"));
            assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/page.html"));
            assertEquals(shown, page.getLastLoadedUrl());
            assertTrue(client.shouldOverrideUrlLoading(web, next));
            assertEquals(next, page.getLastLoadedUrl());
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity's fragment of that type (the tabs and their column pages share its manager). */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

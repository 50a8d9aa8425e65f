/*
 * Sends requests through HttpRequestService.doRequestAsync, as the app's callers do, to the test
 * server set up by AppTest, and checks the Message each request posts to a main-looper handler.
 * Each reply's what is the request's type constant and its obj is the typed response. The tests
 * cover a binary logo download, a JSON version reply, a server error, a dropped network and a
 * request whose fields cannot be sent. The last two return no handle but still post a reply to the
 * handler.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.req.IRequest;
import com.zalmelia.fms.entity.req.Req_GetTeamHead;
import com.zalmelia.fms.entity.req.Req_UpLoad;
import com.zalmelia.fms.entity.req.Req_VersionUpdate;
import com.zalmelia.fms.entity.resp.Resp_GetTeamHead;
import com.zalmelia.fms.entity.resp.Resp_UpLoad;
import com.zalmelia.fms.entity.resp.Resp_VersionUpdate;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.service.IRequestHandle;
import com.zalmelia.fms.utils.SharePreferenceUtil;
import com.zalmelia.fms.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ServiceTest extends AppTest {
    /**
     * Replies in arrival order; it is cleared before each request so index 0 is that request's
     * reply.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original message once handleMessage
            // returns, which would clear its what and obj.
            got.add(Message.obtain(msg));
        }
    };

    /** Sends the request as callers do and returns the message the handler got. */
    private Message send(IRequest req) {
        got.clear();
        IRequestHandle handle = HttpRequestService.getInstance().doRequestAsync(FMSApplication.getInstance(), req, handler);
        // A non-null handle means the request really went out; the failure cases below get null
        // instead.
        assertNotNull(handle);
        // Blocks until the handler has added a reply to got.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        return got.get(0);
    }

    @Test
    public void downloadsTheTeamLogoAndReadsTheVersion() {
        Req_GetTeamHead head = new Req_GetTeamHead();
        head.setUrl(server.baseUrl() + "/fmsmgr/img/team.png");
        Message m = send(head);
        assertEquals(Constant.TYPE_TEAM_HEAD, m.what);
        Resp_GetTeamHead logo = (Resp_GetTeamHead) m.obj;
        assertEquals(0, logo.code);
        // The body is kept in memory as bytes in data_, not saved to a file.
        assertFalse(logo.isFile);
        // The first four bytes of the PNG signature.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf((byte[]) logo.data_, 4));

        m = send(new Req_VersionUpdate());
        assertEquals(Constant.TYPE_VERSION_UPDATE, m.what);
        // The version number comes from the test server's JSON reply.
        assertEquals("1.0.4", ((Resp_VersionUpdate) m.obj).data.versionNo);
    }

    @Test
    public void aServerErrorAnswers9999AndNoNetwork8888AtOnce() {
        Context ctx = FMSApplication.getInstance();
        // Stores a base URL with no service behind it, so the request fails; this only works if
        // the service reads the server key for each request.
        SharePreferenceUtil.putString(ctx, SharePreferenceUtil.CONFIG, Tools.KEY_SERVER, server.baseUrl() + "/none");
        Message m = send(new Req_VersionUpdate());
        assertEquals(Constant.TYPE_VERSION_UPDATE, m.what);
        assertEquals(Constant.CODE_SERVICE_ERROR, ((Resp_VersionUpdate) m.obj).code);
        // A failed request gets this fixed message along with CODE_SERVICE_ERROR.
        assertEquals("请求失败，请稍候再试", ((Resp_VersionUpdate) m.obj).msg);

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network report itself disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        got.clear();
        // With no network nothing is sent and no handle comes back.
        assertNull(HttpRequestService.getInstance().doRequestAsync(ctx, new Req_VersionUpdate(), handler));
        // The no-network reply is posted to the main looper, not handled inside the call, so the
        // looper must run before got is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constant.TYPE_VERSION_UPDATE, got.get(0).what);
        assertEquals(Constant.CODE_NET_ERROR, ((Resp_VersionUpdate) got.get(0).obj).code);
        // A null handler is accepted too, and still gives no handle.
        assertNull(HttpRequestService.getInstance().doRequestAsync(ctx, new Req_VersionUpdate(), null));
    }

    @Test
    public void aRequestWhoseFieldsCannotBeSentIsNotSentAndAnswers9999() {
        Req_UpLoad upload = new Req_UpLoad();
        // The file does not exist, so the params cannot be built from this request.
        upload.file = new File("no-such-head.jpg");
        upload.token = "t";
        got.clear();
        // Nothing is sent, yet the handler still gets a service-error reply, which may arrive
        // later, hence the wait.
        assertNull(HttpRequestService.getInstance().doRequestAsync(FMSApplication.getInstance(), upload, handler));
        waitFor(() -> !got.isEmpty());
        assertEquals(Constant.TYPE_UP_LOAD, got.get(0).what);
        assertEquals(Constant.CODE_SERVICE_ERROR, ((Resp_UpLoad) got.get(0).obj).code);
    }
}

/*
 * Sets up the shared image loader at application start and, when a login is cached, asks the
 * server whether its token is still valid. The login, init and page flags live on the single
 * instance returned by getInstance, which activities read and set. The token reply arrives on
 * HttpHandler and sets isLogin before the result is broadcast.
 */
package com.zalmelia.fms.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalmelia.fms.entity.req.Req_TokenOk;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_TokenOk;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.ListenerManager;

import java.lang.ref.WeakReference;

/**
 * 应用入口：初始化图片加载，并校验缓存的登录 token，结果通过 ListenerManager 广播 ("true"/"false")。
 */
public class FMSApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before the application has been created.
     */
    private static FMSApplication sInstance;
    private boolean isLogin = false;
    /** token 校验完成（或没有缓存的登录）后为 true */
    private boolean init = false;
    private boolean isRegistered = false;
    private boolean isInMyFragment = false;
    private HttpHandler mHttpHandler;

    public static FMSApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // HomeFragment's banner pages load images through this ImageLoader, which must be
        // initialized before its first displayImage call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Resp_Login.Login login = (Resp_Login.Login) ACache.get(this).getAsObject(Constant.KEY_MY_DATA);
        if (login != null) {
            // 有缓存的登录：先验证 token 是否仍有效
            Req_TokenOk req_TokenOk = new Req_TokenOk();
            req_TokenOk.v = Constant.FMS_VERSION;
            req_TokenOk.token = login.token;
            req_TokenOk.timeToken = "";
            req_TokenOk.sign = "";
            mHttpHandler = new HttpHandler(this);
            HttpRequestService.getInstance().doRequestAsync(this, req_TokenOk, mHttpHandler);
        } else {
            // With no cached login nothing is sent and no broadcast follows, so isLogin stays
            // false and isInit and isLogin are the only signal.
            init = true;
        }
    }

    private void tokenDetails(Object obj) {
        Resp_TokenOk resp_TokenOk = (Resp_TokenOk) obj;
        // isLogin follows only the reply's success flag, so a rejected token leaves the user
        // logged out while the cached login entry stays in place.
        setLogin(resp_TokenOk.isSuccess());
        init = true;
        // Listeners registered after this point miss the broadcast and have to read isInit and
        // isLogin instead.
        ListenerManager.getInstance().sendBroadCast(String.valueOf(isLogin()));
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public boolean isInMyFragment() {
        return isInMyFragment;
    }

    public void setInMyFragment(boolean inMyFragment) {
        isInMyFragment = inMyFragment;
    }

    public static class HttpHandler extends Handler {
        private WeakReference<FMSApplication> appRef;

        private HttpHandler(FMSApplication application) {
            // The handler is bound to the main looper, so tokenDetails and the listener callbacks
            // it triggers run on the UI thread.
            super(Looper.getMainLooper());
            appRef = new WeakReference<FMSApplication>(application);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FMSApplication app = appRef.get();
            if (app != null) {
                switch (msg.what) {
                    // what 1001 carries the token check reply.
                    case Constant.TYPE_TOKEN_OK:
                        app.tokenDetails(msg.obj);
                        break;
                }
            }
        }
    }
}

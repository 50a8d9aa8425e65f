/*
 * Sends typed requests through HttpRequestUtil and delivers each outcome to a Handler as a message
 * whose what is the request's type and whose obj is a BaseResponse entity. doRequestAsync resolves
 * the URL and posts a network-error response at once when offline. Otherwise it issues a form POST
 * for a BaseRequest, or a GET download for a BaseDownloadRequest, which is streamed to a file or
 * held as bytes according to its DownloadStrategy. Every callback that has a handler builds its
 * entity through parseResponse, which picks the response class by type. Failure callbacks then
 * overwrite code and msg, and download callbacks attach the payload. A single eagerly created
 * instance is reached through getInstance as an IService.
 */
package com.zalmelia.fms.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmelia.fms.entity.req.BaseDownloadRequest;
import com.zalmelia.fms.entity.req.BaseRequest;
import com.zalmelia.fms.entity.req.DownloadStrategy;
import com.zalmelia.fms.entity.req.IRequest;
import com.zalmelia.fms.entity.req.IUrlChangable;
import com.zalmelia.fms.entity.req.RequestInjectUtil;
import com.zalmelia.fms.entity.resp.BaseDownloadResponse;
import com.zalmelia.fms.entity.resp.BaseResponse;
import com.zalmelia.fms.entity.resp.Resp_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_CompanyTitle;
import com.zalmelia.fms.entity.resp.Resp_ForgotPassword;
import com.zalmelia.fms.entity.resp.Resp_ForgotPasswordCode;
import com.zalmelia.fms.entity.resp.Resp_GetTeamHead;
import com.zalmelia.fms.entity.resp.Resp_HomePage;
import com.zalmelia.fms.entity.resp.Resp_IdeaSubmit;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ModifyPassword;
import com.zalmelia.fms.entity.resp.Resp_News;
import com.zalmelia.fms.entity.resp.Resp_NewsTitle;
import com.zalmelia.fms.entity.resp.Resp_OutLogin;
import com.zalmelia.fms.entity.resp.Resp_PersonalMessage;
import com.zalmelia.fms.entity.resp.Resp_ProductNotice;
import com.zalmelia.fms.entity.resp.Resp_ProductRecoList;
import com.zalmelia.fms.entity.resp.Resp_RecommendedProduct;
import com.zalmelia.fms.entity.resp.Resp_RegisterApprove;
import com.zalmelia.fms.entity.resp.Resp_RegisterCode;
import com.zalmelia.fms.entity.resp.Resp_ShouChangList;
import com.zalmelia.fms.entity.resp.Resp_Team;
import com.zalmelia.fms.entity.resp.Resp_TokenOk;
import com.zalmelia.fms.entity.resp.Resp_UpLoad;
import com.zalmelia.fms.entity.resp.Resp_VersionUpdate;
import com.zalmelia.fms.utils.JsonConvertUtil;
import com.zalmelia.fms.utils.LogUtil;
import com.zalmelia.fms.utils.NetWorkStatusUtils;
import com.zalmelia.fms.utils.Tools;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * The class has no instance fields: each callback captures only req and handler, so the one
 * instance can serve any number of requests at the same time.
 */
public class HttpRequestService implements IService {
    /**
     * Private so that sHttp_instance stays the only instance handed out.
     */
    private HttpRequestService() {

    }

    /**
     * Created during class initialisation, so getInstance needs no locking or null check.
     */
    private static HttpRequestService sHttp_instance = new HttpRequestService();

    /**
     * Returns the interface type, so callers depend only on doRequestAsync.
     */
    public static IService getInstance() {
        return sHttp_instance;
    }

    /**
     * Returns null when the network is down, when req's parameters can't be built (the handler
     * then gets -9999) or when req is neither a BaseRequest nor a BaseDownloadRequest; otherwise
     * returns the client's handle, which can be used to cancel.
     */
    @Override
    public IRequestHandle doRequestAsync(Context context, final IRequest req, final Handler handler) {
        String url = RequestInjectUtil.getUrl(req);
        // The URL from RequestInjectUtil wins; IUrlChangable.getUrl is consulted only when that
        // one is empty, so a request that carries both uses the injected one.
        if (TextUtils.isEmpty(url) && (req instanceof IUrlChangable)) {
            url = ((IUrlChangable) req).getUrl();
        }
        // serverUrl is applied to whichever URL was chosen, including an empty one.
        url = Tools.serverUrl(url);
        // Stays null when req matches neither branch below, which makes the method return null.
        RequestHandle rh = null;
        // Offline, no request is sent and a -8888 response is posted at once; without a handler it
        // is dropped, as on the callback paths.
        if (!NetWorkStatusUtils.networkStatusOK(context)) {
            int type = RequestInjectUtil.getType(req);
            // Parsing null goes through the "{}" fallback, so an entity of the type's class exists
            // to carry the error code.
            BaseResponse resp = parseResponse(type, null);
            resp.code = Constant.CODE_NET_ERROR;
            if (handler != null) {
                handler.obtainMessage(type, resp).sendToTarget();
            }
            return null;
        }
        if (req instanceof BaseRequest) {
            BaseRequest request = (BaseRequest) req;
            // When postAsync cannot build the params it sends a failure through this same handler,
            // so onFailure below runs with statusCode 0 and a null body and posts
            // CODE_SERVICE_ERROR.
            rh = HttpRequestUtil.postAsync(context, url, request, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {

                    if (handler != null) {
                        // The raw body is logged at error level before parsing; nothing is logged
                        // when handler is null.
                        LogUtil.e("HttpRequestService","成功返回=="+responseString);


                        int type = RequestInjectUtil.getType(req);
                        // On success, code and msg come from the server's body as parsed; nothing
                        // here overwrites them.
                        final BaseResponse resp = parseResponse(type, responseString);
                        handler.obtainMessage(type, resp).sendToTarget();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, final String responseString, Throwable throwable) {

                    if (handler != null) {
                        LogUtil.e("HttpRequestService","失败返回=="+responseString);
                        int type = RequestInjectUtil.getType(req);
                        // The failure body is ignored: null parses to an empty entity whose code
                        // and msg are then replaced, so the receiver sees CODE_SERVICE_ERROR
                        // whatever the server sent.
                        BaseResponse resp = parseResponse(type, null);
                        resp.code = Constant.CODE_SERVICE_ERROR;
                        resp.msg = Constant.getMsgByCode(resp.code);
                        handler.obtainMessage(type, resp).sendToTarget();
                    }
                }
            });
        } else if (req instanceof BaseDownloadRequest) {
            BaseDownloadRequest request = (BaseDownloadRequest) req;
            DownloadStrategy strategy = request.getDownloadStrategy();
            // A null strategy, or one with isDownload false, falls through to the in-memory byte
            // download.
            if (strategy != null && strategy.isDownload()) {
                // The library writes the body to getStoreFile, appending when isAppendToFile is
                // true; the posted entity carries the File, not its content.
                rh = HttpRequestUtil.download(context, url, request, new FileAsyncHttpResponseHandler(strategy
                        .getStoreFile(), strategy.isAppendToFile()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {

                        if (handler != null) {
                            int type = RequestInjectUtil.getType(req);
                            BaseResponse resp = parseResponse(type, null);
                            // data_ and isFile are set only when the parsed entity is a
                            // BaseDownloadResponse; any other entity is posted bare.
                            if (resp instanceof BaseDownloadResponse) {
                                ((BaseDownloadResponse) resp).data_ = file;
                                ((BaseDownloadResponse) resp).isFile = true;
                            }
                            handler.obtainMessage(type, resp).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          File file) {

                        if (handler != null) {
                            int type = RequestInjectUtil.getType(req);
                            BaseResponse resp = parseResponse(type, null);
                            // Download failures are reported as CODE_NET_ERROR, unlike POST
                            // failures, and the file the handler wrote to is still attached.
                            resp.code = Constant.CODE_NET_ERROR;
                            resp.msg = Constant.getMsgByCode(resp.code);
                            if (resp instanceof BaseDownloadResponse) {
                                ((BaseDownloadResponse) resp).data_ = file;
                                ((BaseDownloadResponse) resp).isFile = true;
                            }
                            handler.obtainMessage(type, resp).sendToTarget();
                        }
                    }
                });
            } else {
                // The whole body is kept in memory and handed over as a byte array.
                rh = HttpRequestUtil.download(context, url, request, new BinaryHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                        if (handler != null) {
                            int type = RequestInjectUtil.getType(req);
                            BaseResponse resp = parseResponse(type, null);
                            // isFile false tells the receiver that data_ holds bytes rather than a
                            // File.
                            if (resp instanceof BaseDownloadResponse) {
                                ((BaseDownloadResponse) resp).data_ = binaryData;
                                ((BaseDownloadResponse) resp).isFile = false;
                            }
                            handler.obtainMessage(type, resp).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {

                        if (handler != null) {
                            int type = RequestInjectUtil.getType(req);
                            BaseResponse resp = parseResponse(type, null);
                            // As on the file path, a failed byte download reports CODE_NET_ERROR
                            // and still attaches whatever binaryData the library passed.
                            resp.code = Constant.CODE_NET_ERROR;
                            resp.msg = Constant.getMsgByCode(resp.code);
                            if (resp instanceof BaseDownloadResponse) {
                                ((BaseDownloadResponse) resp).data_ = binaryData;
                                ((BaseDownloadResponse) resp).isFile = false;
                            }
                            handler.obtainMessage(type, resp).sendToTarget();
                        }
                    }
                });
            }
        }
        // A null rh comes back as null, so callers must check before cancelling.
        return handleOf(rh);
    }

    // The client's RequestHandle seen through IRequestHandle; null stays null.
    private static IRequestHandle handleOf(final RequestHandle rh) {
        if (rh == null) {
            return null;
        }
        // Each method forwards straight to rh, so results and cancellation rules are the
        // library's.
        return new IRequestHandle() {
            @Override
            public boolean isFinished() {
                return rh.isFinished();
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return rh.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return rh.isCancelled();
            }
        };
    }

    // Maps the request type to the response entity class to parse into
    private BaseResponse parseResponse(int type, String responseString) {
        BaseResponse resp = null;
        // Null or empty input, as on every failure path, becomes "{}", so the converter is always
        // given a JSON object.
        if (TextUtils.isEmpty(responseString)) {
            responseString = "{}";
        }
        // Several types share a class: TYPE_EDITOR_PERSONAL and TYPE_PERSONAL_MESSAGE parse to
        // Resp_PersonalMessage, and TYPE_COMPANY_TEAM and TYPE_PRODUCT_TEAM parse to Resp_Team.
        switch (type) {
            case Constant.TYPE_HOME_PAGE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_HomePage.class);
                break;
            case Constant.TYPE_RECOMMENDED_PRODUCTS:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_RecommendedProduct.class);
                break;
            case Constant.TYPE_NEWS_TITLE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_NewsTitle.class);
                break;
            case Constant.TYPE_NEWS_COMPANY:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_News.class);
                break;
            case Constant.TYPE_COMPANY_TITLE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_CompanyTitle.class);
                break;
            case Constant.TYPE_COMPANY_TEAM:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_Team.class);
                break;
            case Constant.TYPE_MODIFY_PASSWORD:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ModifyPassword.class);
                break;
            case Constant.TYPE_FORGOT_PASSWORD:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ForgotPassword.class);
                break;
            case Constant.TYPE_FORGOT_CODE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ForgotPasswordCode.class);
                break;
            case Constant.TYPE_IDEA_SUBMIT:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_IdeaSubmit.class);
                break;
            case Constant.TYPE_EDITOR_PERSONAL:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_PersonalMessage.class);
                break;
            case Constant.TYPE_PERSONAL_MESSAGE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_PersonalMessage.class);
                break;
            case Constant.TYPE_UP_LOAD:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_UpLoad.class);
                break;
            case Constant.TYPE_SHOU_CHANG_LIST:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ShouChangList.class);
                break;
            case Constant.TYPE_COLLECTION_OR_CANCEL:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_CollectionOrCancel.class);
                break;
            case Constant.TYPE_PRODUCT_RECOLIST:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ProductRecoList.class);
                break;
            case Constant.TYPE_PRODUCT_NOTICE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_ProductNotice.class);
                break;
            case Constant.TYPE_PRODUCT_TEAM:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_Team.class);
                break;
            case Constant.TYPE_TEAM_HEAD:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_GetTeamHead.class);
                break;
            case Constant.TYPE_LOGIN:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_Login.class);
                break;
            case Constant.TYPE_TOKEN_OK:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_TokenOk.class);
                break;
            case Constant.TYPE_OUT_LOGIN:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_OutLogin.class);
                break;
            case Constant.TYPE_VERSION_UPDATE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_VersionUpdate.class);
                break;
            case Constant.TYPE_REGISTER_CODE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_RegisterCode.class);
                break;
            // Registering a user yields the same entity class as logging in.
            case Constant.TYPE_REGISTER_USER:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_Login.class);
                break;
            case Constant.TYPE_REGISTER_APPROVE:
                resp = JsonConvertUtil.jsonToEntity(responseString, Resp_RegisterApprove.class);
                break;
        }
        // Stays null for a type with no case; the offline and failure paths set resp.code on this
        // result, so a new request type needs a case here.
        return resp;
    }
}

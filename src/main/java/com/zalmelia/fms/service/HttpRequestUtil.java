/*
 * Wraps one shared AsyncHttpClient and turns request entities into HTTP parameters by reflection
 * over their public instance fields. postAsync and getAsync stamp the channel id onto the request,
 * build RequestParams and pass them to the client, or report a failure through the response
 * handler when building fails. download instead appends a URL-encoded field string to the URL and
 * issues a GET for binary content.
 */
package com.zalmelia.fms.service;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalmelia.fms.entity.req.BaseDownloadRequest;
import com.zalmelia.fms.entity.req.BaseRequest;
import com.zalmelia.fms.entity.req.Expose;
import com.zalmelia.fms.entity.req.IRequest;
import com.zalmelia.fms.utils.LogUtil;
import com.zalmelia.fms.utils.Tools;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public class HttpRequestUtil {
	/**
	 * 1000 * 10 = 10,000 ms, applied to every request made through the shared client.
	 */
	private static int reqTimeout = 1000 * 10;
	/**
	 * A single client for the whole app, so the timeout set below and cancelRequests affect all
	 * callers.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	static {
		asyncHttpClient.setTimeout(reqTimeout);
	}
	public static RequestHandle postAsync(Context context, String url, BaseRequest req, ResponseHandlerInterface res) {
		// Writes iden onto the caller's request before the params are built, so it is sent
		// whenever it is one of the request's public fields.
		req.iden = Tools.getChannelId();
		RequestParams params = generateRequestParams(req);
		if (params == null) {
			// Parameters that could not be built are not sent: the handler gets a failure.
			res.sendFailureMessage(0, null, null, new IllegalArgumentException("request params"));
			// Nothing was sent, so no handle exists to return.
			return null;
		}
		RequestHandle requestHandle = asyncHttpClient.post(context, url, params, res);
		LogUtil.e("FMS","地址==>>"+url);
		return requestHandle;
	}

	public static RequestHandle getAsync(Context context,String url, BaseRequest  req, ResponseHandlerInterface res) {

		req.iden = Tools.getChannelId();
		RequestParams params = generateRequestParams(req);
		if (params == null) {
			res.sendFailureMessage(0, null, null, new IllegalArgumentException("request params"));
			return null;
		}
		RequestHandle requestHandle = asyncHttpClient.get(context,url, params,  res);

		LogUtil.e("FMS","地址==>>"+url);
		return requestHandle;
	}


	public static RequestHandle download(Context context, String url, BaseDownloadRequest req, ResponseHandlerInterface res) {
		String data = generateDataString(req);
		// A null result from generateDataString, which means no usable fields, becomes an empty
		// suffix.
		if(TextUtils.isEmpty(data))
			data = "";
		// The field string is joined to url with nothing in between: url ".../f?" and fields id=7
		// and name="a b" give ".../f?id=7&name=a+b".
		RequestHandle requestHandle = asyncHttpClient.get(context, url + data, null, "application/octet-stream", res);
		return requestHandle;
	}

	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// Cancels the requests that were issued with this context through the shared client.
		asyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
	}

	public static RequestParams generateRequestParams(IRequest req) {
		RequestParams params = new RequestParams();
		try {
			// getFields also returns inherited public fields, in no guaranteed order.
			Field[] fields = req.getClass().getFields();
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					boolean requestable = true;
					String keyName = null;
					Field field = fields[i];
					field.setAccessible(true);
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					Expose expose = field.getAnnotation(Expose.class);
					// exposable false drops the field; an empty param name falls back to the
					// field's own name.
					if (expose != null) {
						requestable = expose.exposable();
						keyName = expose.param();
						if (TextUtils.isEmpty(keyName)) {
							keyName = field.getName();
						}
					} else {
						keyName = field.getName();
					}
					if (requestable) {
						Object obj = field.get(req);
						if (obj instanceof File) {
							// A File goes through the File overload, which makes the request a
							// multipart upload; a missing file throws and voids every param.
							params.put(keyName, (File) obj);
						} else {
							params.put(keyName, field.get(req));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure discards the whole set, and postAsync and getAsync then report it to the
			// response handler.
			params = null;
		}
		return params;
	}
	/**
	 * Builds "name=value&..." from public non-static fields holding a String or boxed primitive,
	 * each value URL-encoded; null and other types are skipped.
	 */
	private static String generateDataString(IRequest req) {
		String result = null;
		try {
			StringBuffer data = new StringBuffer("");
			Field[] fields = req.getClass().getFields();
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					// A failure here skips only this field.
					try {
						Object fieldValue = field.get(req);
						if (fieldValue != null) {
							if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Short || fieldValue instanceof Byte || fieldValue instanceof Float || fieldValue instanceof Double || fieldValue instanceof Boolean) {
								data.append(field.getName()).append("=").append(URLEncoder.encode(fieldValue.toString(), "UTF-8")).append("&");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			String dataStr = data.toString();
			// Drop the trailing '&'
			result = dataStr.substring(0, dataStr.length() - 1);
		} catch (Exception e) {
		}
		return result;
	}
}

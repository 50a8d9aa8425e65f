/*
 * Lets the user edit cached personal profile data and submit it to the server. initView fills the
 * fields from the cached profile and turns the stored certificate code into its display name. The
 * certificate type can only be set through a popup list, because its field is disabled. On
 * confirm, the trimmed field text is copied into member fields, the name is required, and
 * editorPersonalMethod turns the type name back into its code and sends an asynchronous request.
 * The reply comes back through HttpHandler to editorPresonalDetails, which updates the cache and
 * closes on success.
 */
package com.zalmelia.fms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_EditorPersonal;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_PersonalMessage;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.view.TheIDCardChoosePopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyEditorActivity extends BaseActivity {

	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;// 返回
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	@ViewInject(R.id.editor_activity_tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.editor_activity_et_name)
	private EditText mEtName;// 名字
	@ViewInject(R.id.editor_activity_et_professional)
	private EditText mEtProfessional;// 职业
	@ViewInject(R.id.editor_activity_et_write_id_card)
	private EditText mEtIdCard;// 证件号
	@ViewInject(R.id.editor_activity_et_id_card)
	private EditText mEtIdCardType;// 证件类型
	@ViewInject(R.id.editor_activity_et_email)
	private EditText mEtEmail;// 邮箱
	@ViewInject(R.id.editor_activity_et_qq)
	private EditText mEtQQ;// qq号
	@ViewInject(R.id.editor_activity_et_weci)
	private EditText mEtWexin;// 微信号
	@ViewInject(R.id.editor_activity_ll_all)
	private LinearLayout mLlAll;// 最外层布线
	@ViewInject(R.id.editor_activity_im_up_other)
	private ImageView mImIdCardChoose;// 证件类型选择图标
	private ACache mACache;
	private HttpHandler mHttpHandler = new HttpHandler(this);
	/**
	 * mName through mWexin are snapshots of the trimmed field text, taken on confirm and read by
	 * editorPersonalMethod.
	 */
	private String mName;
	private String mprofessional;
	private String mCard;
	private String mCardType;
	private String mEmail;
	private String mQQ;
	private String mWexin;
	private List<String> mIDCardTitle;
	private TheIDCardChoosePopupWindow mIDCardChoosePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		ViewUtils.inject(this);
		mACache = ACache.get(this);
		initView();
	}

	private void initView() {
		mTvTitle.setText("资料编辑");
		// Disabled so the type text can only come from the popup or the cached profile, which
		// keeps it within the names mapped on submit.
		mEtIdCardType.setEnabled(false);
		personalData = (Resp_PersonalMessage.Data) mACache
				.getAsObject(Constant.KEY_MESSAGE_USER_DATA);
		if (personalData != null) {
			mEtQQ.setText(personalData.qq);
			mEtName.setText(personalData.realname);
			mEtProfessional.setText(personalData.profess);
			mEtIdCard.setText(personalData.card);
			mEtEmail.setText(personalData.email);
			mEtWexin.setText(personalData.weixin);
			if (personalData.cate != null) {
				// Codes "1" to "10" map to display names; any other code leaves the type field
				// empty.
				switch (personalData.cate) {
				case "1":
					mEtIdCardType.setText("身份证");
					break;
				case "2":
					mEtIdCardType.setText("护照");
					break;
				case "3":
					mEtIdCardType.setText("军官证");
					break;
				case "4":
					mEtIdCardType.setText("士兵证");
					break;
				case "5":
					mEtIdCardType.setText("户口本");
					break;
				case "6":
					mEtIdCardType.setText("外国护照");
					break;
				case "7":
					mEtIdCardType.setText("文职证");
					break;
				case "8":
					mEtIdCardType.setText("警官证");
					break;
				case "9":
					mEtIdCardType.setText("台胞证");
					break;
				case "10":
					mEtIdCardType.setText("港澳通行证");
					break;
				}
			}
		}
	}

	/**
	 * 用户编辑提交
	 */
	private void editorPersonalMethod() {
		// 获取LoginId和token
		Resp_Login.Login respLoginData = (Resp_Login.Login) mACache
				.getAsObject(Constant.KEY_MY_DATA);
		// Without a cached login, the token and id stay null and are still sent.
		String mToken = null;
		String mId = null;
		if (respLoginData != null) {
			mToken = respLoginData.token;
			mId = respLoginData.id;
		}
		Req_EditorPersonal req_EditorPersonal = new Req_EditorPersonal();
		// Turns the display name back into its code, the reverse of initView. Both "港澳通行证", which
		// comes from the cached profile, and the long name offered by the popup map to "10". Text
		// that matches no case, such as an empty field, is sent as it is.
		switch (mCardType) {
		case "身份证":
			mCardType = "1";
			break;
		case "护照":
			mCardType = "2";
			break;
		case "军官证":
			mCardType = "3";
			break;
		case "士兵证":
			mCardType = "4";
			break;
		case "户口本":
			mCardType = "5";
			break;
		case "外国护照":
			mCardType = "6";
			break;
		case "文职证":
			mCardType = "7";
			break;
		case "警官证":
			mCardType = "8";
			break;
		case "台胞证":
			mCardType = "9";
			break;
		case "港澳通行证":
		case "港澳居民来往内地通行证":
			mCardType = "10";
			break;
		}
		req_EditorPersonal.cate = mCardType;
		req_EditorPersonal.v = Constant.FMS_VERSION;
		req_EditorPersonal.token = mToken;
		req_EditorPersonal.Id = mId;
		req_EditorPersonal.timeToken = "";
		req_EditorPersonal.sign = "";
		req_EditorPersonal.qq = mQQ;
		req_EditorPersonal.realname = mName;
		req_EditorPersonal.weixin = mWexin;
		req_EditorPersonal.email = mEmail;
		req_EditorPersonal.profess = mprofessional;
		req_EditorPersonal.card = mCard;
		// Sent without waiting; the reply arrives as a TYPE_EDITOR_PERSONAL message on
		// mHttpHandler.
		HttpRequestService.getInstance().doRequestAsync(this,
				req_EditorPersonal, mHttpHandler);
	}

	// 获取个人资料信息
	Resp_PersonalMessage.Data personalData;

	/**
	 * Needs both a success result and non-null data. Then it stores the returned data as the
	 * cached profile, which initView reads next time, shows a toast and closes. Otherwise it shows
	 * the message for the reply code, even when the code reports success but the data is null.
	 */
	private void editorPresonalDetails(Object obj) {
		Resp_PersonalMessage resp_personalMessage = (Resp_PersonalMessage) obj;
		Resp_PersonalMessage.Data personData = resp_personalMessage.data;
		if (personData != null && resp_personalMessage.isSuccess()) {
			mACache.put(Constant.KEY_MESSAGE_USER_DATA, personData);
			ToastUtil.show(this, "编辑成功");
			finish();
		} else
			ToastUtil.show(this, Constant.getMsgByCode(resp_personalMessage.code));
	}

	/**
	 * 证件类型
	 * */
	private void idCardTypeShowPopupWindow() {
		// List order matters: position 0 to 9 matches codes "1" to "10" through the name mapping
		// on submit, so position 0 becomes "1".
		mIDCardTitle = new ArrayList<String>();
		mIDCardTitle.add("身份证");
		mIDCardTitle.add("护照");
		mIDCardTitle.add("军官证");
		mIDCardTitle.add("士兵证");
		mIDCardTitle.add("户口本");
		mIDCardTitle.add("外国护照");
		mIDCardTitle.add("文职证");
		mIDCardTitle.add("警官证");
		mIDCardTitle.add("台胞证");
		mIDCardTitle.add("港澳居民来往内地通行证");
		// A new list and popup are built on every tap of the type icon.
		mIDCardChoosePopupWindow = new TheIDCardChoosePopupWindow(this,
				mIDCardTitle);
		mIDCardChoosePopupWindow.setWidth(getResources().getDimensionPixelSize(
				R.dimen.popupWindow_width));
		mIDCardChoosePopupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		mIDCardChoosePopupWindow
				.setShowPopupWindowListener(new TheIDCardChoosePopupWindow.ShowPopupWindowListener() {

					@Override
					public void selectItem(int position) {
						String mIDCardName = mIDCardTitle.get(position);
						mEtIdCardType.setText(mIDCardName);
						// Changing the type clears the number, so a number typed for the previous
						// type is not submitted under the new one.
						mEtIdCard.setText("");
						mIDCardChoosePopupWindow.dismiss();
					}
				});
	}

	// 注册监听
	@OnClick({ R.id.actionbar_return, R.id.editor_activity_ll_all,
			R.id.editor_activity_tv_ok,R.id.editor_activity_im_up_other })
	public void ClickMethod(View v) {
		switch (v.getId()) {
		case R.id.actionbar_return:
			finish();
			break;
		case R.id.editor_activity_ll_all:
			HideKeyboardUtil.hideKeyboard(mLlAll, this);
			break;
		case R.id.editor_activity_im_up_other:// 证件类型选择窗口
			idCardTypeShowPopupWindow();
			break;
		case R.id.editor_activity_tv_ok:
			// Values are read only here, so edits made after confirm do not reach a request
			// already sent.
			mName = mEtName.getText().toString().trim();
			mprofessional = mEtProfessional.getText().toString().trim();
			mCard = mEtIdCard.getText().toString().trim();
			mCardType = mEtIdCardType.getText().toString().trim();
			mEmail = mEtEmail.getText().toString().trim();
			mQQ = mEtQQ.getText().toString().trim();
			mWexin = mEtWexin.getText().toString().trim();
			// An empty trimmed name stops the submit and shows a prompt instead; no other field is
			// checked.
			if (mName != null && mName.length() != 0) {
				this.editorPersonalMethod();
			} else
				ToastUtil.show(this, "请输入真实姓名");
			break;
		}
	}

	/**
	 * Keeps only a weak reference to the activity, so a reply that arrives after the screen is
	 * gone is dropped.
	 */
	public static class HttpHandler extends Handler {
		private WeakReference<MyEditorActivity> actRef;

		public HttpHandler(MyEditorActivity act) {
			this.actRef = new WeakReference<MyEditorActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyEditorActivity activity = this.actRef.get();
			if (activity != null)
				switch (msg.what) {
				// Only the profile edit reply is handled; other message types are ignored.
				case Constant.TYPE_EDITOR_PERSONAL:
					activity.editorPresonalDetails(msg.obj);
					break;
				}
		}
	}
}

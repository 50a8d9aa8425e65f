/*
 * Shows the signed-in user's profile from the local ACache and lets the user replace the head
 * picture. initView reads the cached profile, phone number and head URL, and personalMessage fills
 * the views from them. Tapping the head opens a popup that starts either the camera or the
 * gallery. Either result is sent to the system crop activity, and the cropped bitmap is saved to
 * sPath plus IMAGE_FILE_NAME. That file is posted with the login token, and upLoginDetails shows
 * the returned URL and stores it in the cache.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_PersonalMessage;
import com.zalmelia.fms.entity.resp.Resp_UpLoad;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.JsonConvertUtil;
import com.zalmelia.fms.utils.LogUtil;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.utils.Tools;
import com.zalmelia.fms.view.SelectPicPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * Screen that shows the cached profile and handles the pick, crop, save and upload chain for the
 * head picture.
 */
public class MyPersonalCreateActivity extends BaseActivity {

    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.personal_create_activity_im_head)
    private ImageView mImCreateHead;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.personal_create_activity_tv_phone)
    private TextView mTvPhone;
    @ViewInject(R.id.actionbar_other)
    private ImageView mImOther;
    @ViewInject(R.id.presonal_create_activity_id_card_type)
    private TextView mTvIdCardType;
    @ViewInject(R.id.personal_create_activity_tv_headName)
    private TextView mTvHeadName;
    @ViewInject(R.id.presonal_create_activity_tv_name)
    private TextView mTvName;
    @ViewInject(R.id.presonal_create_activity_id_card)
    private TextView mTvIdCard;
    @ViewInject(R.id.presonal_create_activity_professional)
    private TextView mTvProfessional;
    @ViewInject(R.id.presonal_create_activity_qq)
    private TextView mTvQQ;
    @ViewInject(R.id.presonal_create_activity_weci)
    private TextView mTvWeci;
    @ViewInject(R.id.presonal_create_activity_email)
    private TextView mTvEmail;
    @ViewInject(R.id.presonal_create_activity_fl_loading)
    private FrameLayout mFrameLoading;
    @ViewInject(R.id.presonal_create_activity_circleprogressbar)
    private CircleProgressBar mCircProgress;


    /**
     * Profile read from the cache on each initView; it stays null when nothing is cached under
     * KEY_MESSAGE_USER_DATA.
     */
    Resp_PersonalMessage.Data personalData;

    private static final String IMAGE_FILE_NAME = "head.jpg";

    /* 请求码 */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;    // 图片裁切标记

    /*头像名称*/
    String mFileName;
    // 当前选中文件所在的目录全路径
    private static String sPath = "/sdcard/myHead/";
    private SelectPicPopupWindow mPhotoPopupWindow;
    private Bitmap mHead;
    private String mHeadUrl;
    /**
     * The 150 by 150 size serves twice: cropPhoto asks for this output size, and upLoadMethod
     * sends it to the server as w and h.
     */
    int width = 150;
    int height = 150;
    private ACache mACache;

    /**
     * The handler holds the activity only through a WeakReference, so a pending message does not
     * keep a finished screen alive.
     */
    private  HttpHandler mHttpHandler = new HttpHandler(this);
    /**
     * False until the first onResume, which comes straight after onCreate has already called
     * initView.
     */
    private boolean init = false;

    /**
     * Injection must run before anything touches the views, so ViewUtils.inject comes before
     * setColorSchemeResources and initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presonal_create_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        mCircProgress.setColorSchemeResources(R.color.actionbar);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (init) {
            initView();
        }
        init = true;
    }

    /**
     * The head URL is refreshed only when a cached profile exists; otherwise mHeadUrl keeps its
     * previous value, which starts as null.
     */
    private void initView() {
        personalData = (Resp_PersonalMessage.Data) mACache.getAsObject(Constant.KEY_MESSAGE_USER_DATA);
        mImOther.setImageResource(R.mipmap.presonal_create_activity_editor);
        mTvTitle.setText("我的信息");
        mTvPhone.setText(mACache.getAsString(Constant.KEY_MY_PHONE));
        if (personalData != null) {
            mHeadUrl = mACache.getAsString(Constant.KEY_MESSAGE_HEADURL);
        }
        personalMessage();
    }

    /*初始化信息*/
    private void personalMessage() {
        BitmapFactory.decodeFile(sPath + IMAGE_FILE_NAME);
        if (mHeadUrl != null) {
            // Memory and disk caching avoid a refetch on every resume. RGB_565 uses two bytes per
            // pixel instead of four for ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.mipmap.my_fragment_personal_create_head)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(mHeadUrl, mImCreateHead, options);
        }
        // cate is a code string. For example, "2" sets the label to "护照：", while a value outside
        // "1" to "10" leaves the label unchanged.
        if (personalData != null && personalData.cate != null) {
            switch (personalData.cate) {
                case "1":
                    mTvIdCardType.setText("身份证：");
                    break;
                case "2":
                    mTvIdCardType.setText("护照：");
                    break;
                case "3":
                    mTvIdCardType.setText("军官证：");
                    break;
                case "4":
                    mTvIdCardType.setText("士兵证：");
                    break;
                case "5":
                    mTvIdCardType.setText("户口本：");
                    break;
                case "6":
                    mTvIdCardType.setText("外国护照：");
                    break;
                case "7":
                    mTvIdCardType.setText("文职证：");
                    break;
                case "8":
                    mTvIdCardType.setText("警官证：");
                    break;
                case "9":
                    mTvIdCardType.setText("台胞证：");
                    break;
                case "10":
                    mTvIdCardType.setText("港澳通行证：");
                    break;
                default:
                    break;
            }
            mTvName.setText(personalData.realname);
            mTvIdCard.setText(personalData.card);
            mTvProfessional.setText(personalData.profess);
            mTvEmail.setText(personalData.email);
            mTvQQ.setText(personalData.qq);
            mTvWeci.setText(personalData.weixin);
            // Falls back to "投资人" when realname is null or empty, so the header is never left
            // blank.
            if (personalData.realname != null && personalData.realname.length() != 0) {
                mTvHeadName.setText(personalData.realname);
            } else {
                mTvHeadName.setText("投资人");
            }
        }
    }

    /**
     * 处理上传结果的Handler
     */
    public static class HttpHandler extends Handler {

        private WeakReference<MyPersonalCreateActivity> actRef;

        public HttpHandler(MyPersonalCreateActivity activity) {
            actRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message handleMsg) {
            super.handleMessage(handleMsg);
            MyPersonalCreateActivity activity = actRef.get();
            if (activity != null) {
                switch (handleMsg.what) {
                    case Constant.TYPE_UP_LOAD:
                        activity.upLoginDetails(handleMsg.obj);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                if(resultCode == RESULT_OK){
                    // The camera wrote its image to this file through EXTRA_OUTPUT in
                    // itemsOnClick, so the picture is read from the file rather than from data.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                if (data != null) {
                    // With return-data set in cropPhoto, the cropped bitmap comes back as the
                    // "data" extra.
                    mHead = data.getExtras().getParcelable("data");
                    if (mHead != null) {
                        mFileName = sPath + IMAGE_FILE_NAME;
                        // The file is written before the upload reads it. If external storage is
                        // not mounted, nothing is written and the upload reports its failure.
                        setPicToView(mHead);
                        upLoadMethod();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading overlay, then builds a multipart POST. A missing cached login leaves the
     * token null, and put then adds no token field.
     */
    private void upLoadMethod() {
        mFrameLoading.setVisibility(View.VISIBLE);
        Resp_Login.Login login = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
        String mToken = null;
        if (login != null) {
            mToken = login.token;
        }
        if (TextUtils.isEmpty(mFileName.trim())) {
            ToastUtil.show(MyPersonalCreateActivity.this,"上次文件路径不能为空");
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            //根据选择的文件路径取得文件
            File file = new File(mFileName);
            // If the file is missing, put throws: nothing is posted and the failure is shown.
            try {
                //加入文件
                params.put("file", file);
                params.put("token", mToken);
                params.put("w", width);
                params.put("h", height);
                params.put("v", Constant.FMS_VERSION);
                params.put("iden", Tools.getChannelId());
            } catch (Exception e) {
                LogUtil.e("", "文件不存在----------");
                mFrameLoading.setVisibility(View.GONE);
                ToastUtil.show(MyPersonalCreateActivity.this,"上传失败，请重新上传");
                return;
            }
            //开始上次文件
            client.post(Tools.serverUrl(Constant.ServerAddressData.URL_UP_LOAD), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded as UTF-8 and parsed into Resp_UpLoad. Any other status
                    // in this callback is not handled here.
                    if (statusCode == 200) {
                        try {
                            LogUtil.e("返回信息", new String(responseBody, "UTF-8"));
                            upLoginDetails(JsonConvertUtil.jsonToEntity(new String(responseBody,
                                    "UTF-8"), Resp_UpLoad.class));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    // A network or HTTP error only hides the overlay; no message is shown.
                    mFrameLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * obj must be a Resp_UpLoad, and the cast throws otherwise. Success requires both data and
     * isSuccess(). On success the new URL is cached under KEY_MESSAGE_HEADURL, and the next
     * initView uses it when a cached profile exists.
     */
    private void upLoginDetails(Object obj) {
        mFrameLoading.setVisibility(View.GONE);
        Resp_UpLoad resp_UpLoad = (Resp_UpLoad) obj;
        if (resp_UpLoad.data != null && resp_UpLoad.isSuccess()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(resp_UpLoad.data.headImgUrl, mImCreateHead, options);
            mACache.put(Constant.KEY_MESSAGE_HEADURL,resp_UpLoad.data.headImgUrl);
            ToastUtil.show(MyPersonalCreateActivity.this,"上传成功");
        }else{
            ToastUtil.show(MyPersonalCreateActivity.this,"上传失败，请重新上传");
        }

    }

    // 裁剪图片
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // return-data puts the small bitmap in the result intent, so no output file is needed.
        // This works only because the output is kept small.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to mFileName, creating sPath first. It does nothing
     * if external storage is not mounted.
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // fos starts as null so that finally closes the stream only if it was opened; flush runs
        // before close.
        FileOutputStream fos = null;
        File file = new File(sPath);
        file.mkdirs();// 创建文件夹
        try {
            fos = new FileOutputStream(mFileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.actionbar_return, R.id.actionbar_other, R.id.personal_create_activity_im_head})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.actionbar_return:
                finish();
                break;
            case R.id.actionbar_other:
                intent.setClass(this, MyEditorActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_create_activity_im_head:
                //实例化SelectPicPopupWindow
                mPhotoPopupWindow = new SelectPicPopupWindow(MyPersonalCreateActivity.this, itemsOnClick);
                //显示窗口
                mPhotoPopupWindow.showAtLocation((View) MyPersonalCreateActivity.this.findViewById(R.id.photo_popupwindow_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            mPhotoPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn://调用相机拍照
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT has the camera write the full image to this file, which the
                    // REQUESTCODE_TAKE branch reads back with the same path.
                    imageCaptureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(imageCaptureIntent, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 直接从相册获取
                    // A pick from the external image store returns the chosen item's Uri in
                    // data.getData().
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, REQUESTCODE_PICK);
                    break;
            }
        }

    };


}

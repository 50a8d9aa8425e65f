/*
 * Hosts five tab pages in a CustomViewPager driven by a row of radio buttons, with each button
 * index matching its fragment index. A tap goes through onCheckedChanged, which moves the pager.
 * For the product and personal tabs it first checks login state and the cached identified flag,
 * and may send the user to LoginActivity or an investor dialog instead. A loading overlay covers
 * the screen until the application reports it is initialised or a ListenerManager broadcast
 * arrives. Pressing back twice within two seconds ends the process.
 */
package com.zalmelia.fms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmelia.fms.R;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseFragmentActivity;
import com.zalmelia.fms.fragment.CompanyIntroductionFragment;
import com.zalmelia.fms.fragment.HomeFragment;
import com.zalmelia.fms.fragment.MyFragment;
import com.zalmelia.fms.fragment.NewsFragment;
import com.zalmelia.fms.fragment.ProductFragment;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.view.CustomViewPager;
import com.zalmelia.fms.view.NoticDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, IListener {

    /**
     * Indexes 0 to 4 match the fragment order in mFragments and the pager positions used in
     * onCheckedChanged.
     */
    private RadioButton[] mButtons = new RadioButton[5];
    private List<Fragment> mFragments;
    private CustomViewPager mViewPager;
    private RadioGroup mButtonGroup;
    /**
     * Index of the last tab chosen. initView opens on it, and the product tab checks its button
     * again when access is refused.
     */
    private int mIndexPosition = 0;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long exitTime = 0L;
    private ACache mACache;
    @ViewInject(R.id.main_activity_framelayout_loading)
    private FrameLayout mFrameLoading;
    private HttpHandler mHttpHandler = new HttpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        // Unregistered in onDestroy. While registered, any broadcast hides the loading overlay.
        ListenerManager.getInstance().registerListtener(this);
        // If initialisation has already finished, the overlay is hidden now; otherwise it waits
        // for notifyAllActivity.
        if (FMSApplication.getInstance().isInit()) {
            mFrameLoading.setVisibility(View.GONE);
        }
        // The flag is cleared as it is read, so only the next creation opens on tab 4.
        if (FMSApplication.getInstance().isInMyFragment()) {
            FMSApplication.getInstance().setInMyFragment(false);
            mIndexPosition = 4;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unregisterListener(this);
    }


    @Override
    public void notifyAllActivity(String str) {
        // Any broadcast string hides the overlay; the value itself is not checked.
        mFrameLoading.setVisibility(View.GONE);
    }

    private void initView() {

        mButtonGroup = (RadioGroup) findViewById(R.id.main_activity_rg_buttons);
        mViewPager = (CustomViewPager) findViewById(R.id.main_acitivity_pager);
        // The order of the adds fixes each page's index, which mButtons and onCheckedChanged rely
        // on.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new HomeFragment());
        mFragments.add(new CompanyIntroductionFragment());
        mFragments.add(new ProductFragment());
        mFragments.add(new NewsFragment());
        mFragments.add(new MyFragment());


        mButtons[0] = (RadioButton) findViewById(R.id.main_acitivity_rb_home);
        mButtons[1] = (RadioButton) findViewById(R.id.main_acitivity_rb_company);
        mButtons[2] = (RadioButton) findViewById(R.id.main_acitivity_rb_product);
        mButtons[3] = (RadioButton) findViewById(R.id.main_acitivity_rb_news);
        mButtons[4] = (RadioButton) findViewById(R.id.main_acitivity_rb_my);

        // A limit of 5 keeps every other page alive, so switching tabs does not recreate any of
        // them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new ContentFragmentAdapter(getSupportFragmentManager()));
        mButtonGroup.setOnCheckedChangeListener(this);

        // The listener is attached before performClick, so when the initial selection changes the
        // checked button it runs the same login checks as a tap.
        mViewPager.setCurrentItem(mIndexPosition, true);
        mButtons[mIndexPosition].performClick();

    }

    public void pageChange(int index) {

        // Goes through the button rather than the pager, so the login and identification checks
        // still apply.
        mButtons[index].performClick();
    }

    /**
     * 显示信息对话框
     */
    public void showQualifiedInvestorDialog() {
        NoticDialog.Builder builder = new NoticDialog.Builder(this);
        builder.setTitle("合格投资者认定");
        builder.setMessage("完成合格投资者认定，以查看更多信息，这将花费您5分钟的时间");
        // The negative button opens MyAllocateActivity; the positive one only dismisses the
        // dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(getApplication(), MyAllocateActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("下次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (FMSApplication.getInstance().isRegistered()) {
            FMSApplication.getInstance().setRegistered(false);
        }
        builder.create().show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Intent intent = new Intent();
        switch (checkedId) {
            case R.id.main_acitivity_rb_home:
                mIndexPosition = 0;
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.main_acitivity_rb_company:
                mIndexPosition = 1;
                mViewPager.setCurrentItem(1, false);
                break;
            // The product tab opens only when logged in with identified "1". If not logged in, the
            // login screen replaces the whole task. With identified "0" a dialog appears, the page
            // stays and its tab is checked again. Any other value leaves the page unchanged.
            case R.id.main_acitivity_rb_product:
                if (FMSApplication.getInstance().isLogin() //已登陆
                        && mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals("1")) { //已认定合格投资者
                    mIndexPosition = 2;
                    mViewPager.setCurrentItem(2, false);
                } else if (!FMSApplication.getInstance().isLogin()) { //未登录
                    mIndexPosition = 2;
                    intent.setClass(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //清空任务栈后打开登录页
                    startActivity(intent);
                    finish();
                } else if (FMSApplication.getInstance().isLogin()
                        && mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals("0")) { //未认定合格投资者
                    // Checking the previous button fires this listener again for that tab, which
                    // moves the pager back to it.
                    mButtons[mIndexPosition].setChecked(true);
                    showQualifiedInvestorDialog();
                }
                break;
            case R.id.main_acitivity_rb_news:
                mIndexPosition = 3;
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.main_acitivity_rb_my:
                // The personal tab needs only a login; the identified flag is not checked here.
                if (FMSApplication.getInstance().isLogin()) {
                    mViewPager.setCurrentItem(4, false);
                    mIndexPosition = 4;
                } else {
                    // Without a login, the login screen replaces the whole task and this activity
                    // finishes.
                    mIndexPosition = 4;
                    intent.setClass(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //清空任务栈后打开登录页
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always handled by exit() and reported as not consumed; other keys use the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    public void exit() {
        // Example: a press at time t shows the hint and stores t. Another press at t+1500 ms is
        // within 2000 and exits, while one at t+2500 shows the hint again. With exitTime at 0, the
        // first press always shows the hint.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.show(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * Serves the pages straight from mFragments, so the count is 5.
     */
    class ContentFragmentAdapter extends FragmentPagerAdapter {
        public ContentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    public static class HttpHandler extends Handler {
        private WeakReference<MainActivity> actRef;

        private HttpHandler(MainActivity context) {
            super();
            actRef = new WeakReference<MainActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity act = actRef.get();
            if (act != null) {

                // No message type is handled; every message is dropped after the weak-reference
                // check.
                switch (msg.what) {
                }
            }
        }
    }
}

package com.zalmelia.fms.base;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 support Fragment 的页面的基类 (getSupportFragmentManager)。
 */
public class BaseFragmentActivity extends FragmentActivity {
}

package com.zalmelia.fms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.zalmelia.fms.activity.LoginActivity;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.utils.SharePreferenceUtil;
import com.zalmelia.fms.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartSmokeTest {
    @Test
    public void starts() {
        SharePreferenceUtil.putString(FMSApplication.getInstance(), SharePreferenceUtil.CONFIG, Tools.KEY_SERVER, "http://127.0.0.1:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_framelayout_loading).getVisibility());
        ((RadioButton) main.findViewById(R.id.main_acitivity_rb_product)).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

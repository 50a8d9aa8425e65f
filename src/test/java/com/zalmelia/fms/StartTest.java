package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalmelia.fms.activity.LoginActivity;
import com.zalmelia.fms.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startsOnFiveTabsAndTheProductTabAsksForLogin() {
        MainActivity main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_framelayout_loading).getVisibility());
        assertEquals(5, ((android.view.ViewGroup) main.findViewById(R.id.main_activity_rg_buttons)).getChildCount());
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

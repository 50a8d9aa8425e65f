/*
 * Runs MainActivity under Robolectric with the helpers of AppTest (start, login, waitFor and the
 * test account). The first test checks the start state: the loading view is hidden, there are five
 * tab buttons, the first Back shows a toast, and the product tab sends a logged-out user to
 * LoginActivity. The second restarts the application with a cached session and waits for the token
 * check to broadcast true through ListenerManager and fill the My tab. The third checks that
 * destroying the screen removes every listener it and its tabs added.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.fms.activity.LoginActivity;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {
    @Test
    public void startsOnFiveTabsAndTheProductTabAsksForLogin() {
        MainActivity main = start(MainActivity.class);
        // The loading overlay is hidden once the screen has started.
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_framelayout_loading).getVisibility());
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.main_activity_rg_buttons)).getChildCount());
        // The first Back does not close the screen; it only shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast()); // a second Back within 2 s exits
        // No one is logged in here, so the product tab opens LoginActivity instead.
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCachedSessionIsCheckedAndTheBroadcastFillsTheMyTab() {
        // Logs in through the test server so a session is cached.
        login(QUALIFIED, PASSWORD);
        FMSApplication app = FMSApplication.getInstance();
        ReflectionHelpers.setField(app, "init", false); // as after a restart: only the token check tells
        // With the login flag cleared, only the cached token can set it again.
        app.setLogin(false);
        final List<String> heard = new ArrayList<>();
        // Records every value broadcast from now on; each value's text ends up in heard.
        ListenerManager.getInstance().registerListtener(heard::add);
        // Running onCreate again starts the check of the cached token.
        app.onCreate();
        MainActivity main = start(MainActivity.class);
        final TextView name = (TextView) main.findViewById(R.id.my_fragment_tv_name);
        // The My tab shows the name only after the profile reply has arrived.
        waitFor(() -> "张明".equals(name.getText().toString()));
        assertTrue(app.isLogin());
        // Exactly one broadcast, and it carried true.
        assertEquals("[true]", heard.toString());
        assertEquals("电话：" + QUALIFIED,
                ((TextView) main.findViewById(R.id.my_fragment_personal_create_tv_number)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_framelayout_loading).getVisibility());
    }

    @Test
    public void aClosedMainScreenAndItsTabsLeaveTheBroadcasts() {
        login(QUALIFIED, PASSWORD);
        // The manager's private listener list, read by reflection; it is the live list, so later
        // reads see every change.
        List<IListener> listeners = ReflectionHelpers.getField(ListenerManager.getInstance(), "mListeners");
        List<IListener> before = new ArrayList<>(listeners);
        // setup creates, starts and resumes the screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_acitivity_rb_product).performClick();
        List<IListener> added = new ArrayList<>(listeners);
        // Leaves only the listeners added by the screen and the opened product tab.
        added.removeAll(before);
        assertEquals(4, added.size()); // the screen, my tab, product tab and its product list
        main.pause().stop().destroy();
        // After destroy the list equals the snapshot again, so each added listener was removed and
        // the others kept in order.
        assertEquals(before, listeners);
    }
}

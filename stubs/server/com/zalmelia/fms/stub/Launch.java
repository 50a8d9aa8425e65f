/*
 * The host's part of the README's start command: Robolectric stands in for the device. It starts the
 * server stand-in, points the app's server setting at it, starts the app from its launcher activity
 * and prints what the first screen shows. Run it with
 * mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.zalmelia.fms.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.utils.SharePreferenceUtil;
import com.zalmelia.fms.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		StubServer server = StubServer.start(System.out);
		try {
			FMSApplication app = FMSApplication.getInstance();
			SharePreferenceUtil.putString(app, SharePreferenceUtil.CONFIG, Tools.KEY_SERVER, server.baseUrl());
			Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			View screen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(android.app.Activity.class), main)
					.setup().get().getWindow().getDecorView();
			for (int i = 0; i < 100; i++) { // let the first replies arrive
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("The first screen shows:");
			print(screen);
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

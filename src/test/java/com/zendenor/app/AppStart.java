package com.zendenor.app;

import android.app.Activity;
import android.content.Intent;

import com.zendenor.app.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -B test -Dtest=AppStart): the host's part only. Starts the replacement server,
 * launches the launcher screen, runs the main looper until the splash has routed on, and saves a
 * picture of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver.startServer();
		Activity screen = AppDriver.launch(WelcomeActivity.class, new Intent());
		AppDriver.screenshot(screen, "1-" + screen.getClass().getSimpleName());
		for (int i = 2; i <= 3; i++) {
			screen = AppDriver.open(AppDriver.nextStarted(screen));
			AppDriver.screenshot(screen, i + "-" + screen.getClass().getSimpleName());
			System.out.println("[start] reached " + screen.getClass().getName());
			if (i == 2) {
				// a new user: the intro's button, then the choose-role dialog's confirm
				AppDriver.click(screen, R.id.experience_immediately);
				AppDriver.click(AppDriver.dialogView(screen, "SelectUserTypeDialog", R.id.btn_experience));
			}
		}
	}
}

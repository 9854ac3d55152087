package com.caldemex.houseproperty;

import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests that run the app: each test starts from a fresh, logged-out app with the
 * server stand-in running, and lets late server replies land before the next test. The app keeps
 * its settings, its toast and its flags in statics that outlive one test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void freshApp() {
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "mSharedPreferences", null);
		DebugUntil.mDebugUntil = null;
		AppConfig.isCallPhone = AppConfig.isJjSelectCity = AppConfig.isAddData = false;
		AppConfig.mShared = null;
		HousePropertyApplication.isActive = true;
		HousePropertyApplication.lat = HousePropertyApplication.lot = 0;
		TestApp.server();
	}

	/** Waits until no reply has come for 400 ms: one that lands after the test would run in the next. */
	@After
	public void lateReplies() throws Exception {
		TestApp.settle();
	}
}

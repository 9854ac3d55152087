/*
 * Checks three things: `ParseJson` turns a bare JSON array into a `CityNameData` whose data list
 * holds the cities and their areas; a body it cannot read, an empty body and a null body all give
 * null; and the app's `app_name` string resolves to the same text through both generated R
 * classes.
 */
package com.caldemex.houseproperty.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldemex.houseproperty.framework.city.CityNameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParseJsonTest {
	/**
	 * One parser instance for all three tests.
	 */
	private final ParseJson<CityNameData> parser = new ParseJson<CityNameData>();

	@Test
	public void bareArrayIsWrappedAsData() {
		// The input is a bare array with no "data" key, yet its items come back from `getData()`,
		// nested Areas included.
		CityNameData data = parser.ParseJsonToSharedListJava(
				"[{\"ID\":\"1\",\"Name\":\"章贡区\",\"Default\":true,\"Areas\":[{\"ID\":\"11\",\"Name\":\"东外\"}]}]",
				CityNameData.class);
		assertEquals("章贡区", data.getData().get(0).getName());
		assertTrue(data.getData().get(0).isDefault());
		assertEquals("东外", data.getData().get(0).getAreas().get(0).getName());
	}

	@Test
	public void unreadableOrEmptyBodyGivesNull() {
		// A "data" value that is a string instead of a list yields null rather than an exception.
		assertNull(parser.ParseJsonToSharedListJava("{\"data\":\"not a list\"}", CityNameData.class));
		assertNull(parser.ParseJsonToSharedListJava("", CityNameData.class));
		assertNull(parser.ParseJsonToSharedListJava(null, CityNameData.class));
	}

	@Test
	public void appNameResolvesThroughTheShareCodesR() {
		// Both R classes name the same resource, so the strings must be equal.
		assertEquals(RuntimeEnvironment.getApplication().getString(com.caldemex.houseproperty.R.string.app_name),
				RuntimeEnvironment.getApplication().getString(com.taltetro.mysilding.R.string.app_name));
	}
}

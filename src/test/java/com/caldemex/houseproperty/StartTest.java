package com.caldemex.houseproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.caldemex.houseproperty.ui.activity.MainActivity;

import org.junit.Test;

import java.util.Map;

import house.server.HouseServer;

public class StartTest extends AppTest {
	@Test
	public void launcherLeadsToTheHomeScreenFilledFromTheServer() throws Exception {
		HouseServer server = HouseServer.start();
		Activity home = TestApp.launch();
		assertTrue(home instanceof MainActivity);
		String shown = TestApp.texts(home.getWindow().getDecorView());
		assertEquals("赣州", ((TextView) home.findViewById(R.id.main_center_city_id)).getText().toString());
		for (String module : new String[] { "新房", "看房团", "业主社区", "房贷计算器" })
			assertTrue(module, shown.contains(module + "\n"));
		for (Map<String, Object> used : server.collection("Used"))
			if (Boolean.TRUE.equals(used.get("Recommend")))
				assertTrue(shown, shown.contains((String) used.get("Title")));
		int news = 0;
		for (Map<String, Object> item : server.collection("News"))
			if (Boolean.TRUE.equals(item.get("Recommend")) && news++ < 3)
				assertTrue(shown, shown.contains((String) item.get("Title")));
		assertEquals("阳光花园火热认筹", ((TextView) home.findViewById(R.id.main_ad_title_id)).getText().toString());
	}
}

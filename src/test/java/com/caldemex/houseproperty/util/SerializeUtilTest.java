/*
 * Checks that SerializeUtil writes a list of EsfDictionaryBean to a file and reads back a list
 * with the same items and fields, and that reading a file that does not exist returns null.
 */
package com.caldemex.houseproperty.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application is used so that only SerializeUtil and the bean are exercised, without the
 * app's own startup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerializeUtilTest {
	/**
	 * Each test gets a fresh temporary folder, which JUnit deletes when the test ends.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void dictionaryListComesBackFromItsFile() {
		List<EsfDictionaryBean> list = new ArrayList<EsfDictionaryBean>();
		EsfDictionaryBean bean = new EsfDictionaryBean();
		bean.setID("3");
		bean.setName("住宅");
		list.add(bean);
		String file = dir.getRoot() + "/Property.dat";
		SerializeUtil<List<EsfDictionaryBean>> su = new SerializeUtil<List<EsfDictionaryBean>>();
		su.writeDataToFile(list, file);

		List<EsfDictionaryBean> read = su.readyDataToFile(file);
		assertEquals(1, read.size());
		assertEquals("3", read.get(0).getID());
		assertEquals("住宅", read.get(0).getName());
	}

	@Test
	public void missingFileReadsAsNull() {
		// Nothing creates this file, so the read must find it missing.
		assertNull(new SerializeUtil<List<EsfDictionaryBean>>().readyDataToFile(dir.getRoot() + "/Scale.dat"));
	}
}

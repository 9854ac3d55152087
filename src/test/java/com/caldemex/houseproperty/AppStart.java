package com.caldemex.houseproperty;

import org.junit.Test;

/**
 * The start: the server stand-in, then the app in its host from the launcher through its
 * Application class to the home screen, whose texts it prints. Not part of the default test run:
 * mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		TestApp.server();
		System.out.println(TestApp.texts(TestApp.launch().getWindow().getDecorView()));
	}
}

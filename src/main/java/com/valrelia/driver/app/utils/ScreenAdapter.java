package com.valrelia.driver.app.utils;

/**
 * Screen size in pixels, filled once by EDJApp.initApp (main process) from the display metrics.
 */
public class ScreenAdapter {
	private static int sWidth;
	private static int sHeight;

	public static void init(int width, int height, float scaledDensity) {
		sWidth = width;
		sHeight = height;
	}

	public static int getWidth() {
		return sWidth;
	}

	public static int getHeight() {
		return sHeight;
	}
}

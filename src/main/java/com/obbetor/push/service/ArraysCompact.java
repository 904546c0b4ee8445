package com.obbetor.push.service;

import java.util.Arrays;

/**
 * Array helpers for the push client; hands on to java.util.Arrays.
 */
class ArraysCompact {

	static byte[] copyOfRange(byte[] original, int from, int to) {
		return Arrays.copyOfRange(original, from, to);
	}
}

/*
 * Checks MessageThread's framing both ways: write encodes Talk messages into a byte stream swapped
 * in by reflection, then those exact bytes are fed back through ChunkedInput, which controls how
 * many bytes each read returns. After startPush and readData the test collects the application's
 * broadcasts as Robolectric recorded them. The written bytes are taken as correct input, so a test
 * passes when reading inverts writing.
 */
package com.obbetor.push.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obbetor.push.client.PushManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.protobuf.ByteString;

import jalsalix.Push;

/** Frames (varint length, Talk bytes, one 0 byte) written and read by MessageThread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FramingTest {

	@Test
	public void readsFramesSplitAcrossReadsAndSeveralInOneRead() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The test application goes to both PushManager and MessageThread; its shadow holds the
		// broadcasts checked at the end.
		PushManager.sApp = app;
		MessageThread thread = new MessageThread(app);

		// Three SYNACK frames as the client writes them; the first is long enough (> 127 bytes)
		// to need a two-byte length.
		char[] longId = new char[200];
		Arrays.fill(longId, 'x');
		String[] ids = { new String(longId), "b", "c" };
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		set(thread, "mOutputStream", wire);
		for (String id : ids)
			thread.write(Push.Talk.newBuilder().setType(Push.Talk.ProType.SYNACK).setClientid(id).build());
		byte[] bytes = wire.toByteArray();

		// Reads: half the length varint, part of the first frame, then its rest with both others.
		set(thread, "mInputStream", new ChunkedInput(bytes, 1, 5));
		thread.startPush();
		thread.readData();

		List<String> received = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (PushManager.ACTION_CLIENT_ID.equals(intent.getAction()))
				received.add(intent.getStringExtra(PushManager.PARAM_CLIENT_ID));
		// Order and count both matter: one broadcast per frame, in the order written, across the
		// split reads.
		assertEquals(Arrays.asList(ids), received);
	}

	@Test
	public void deliversAGzipMessageAsTheBytesItDecompressesTo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.sApp = app;
		MessageThread thread = new MessageThread(app);

		// A gzip-compressed message whose JSON has line breaks and UTF-8 text.
		byte[] json = "{\n\"type\":0,\n\"content\":\"消息\"\n}\n".getBytes("UTF-8");
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write(json);
		gzip.close();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		set(thread, "mOutputStream", wire);
		// Ziptype 1 is the value paired here with gzip data in bussdata.
		thread.write(Push.Talk.newBuilder().setType(Push.Talk.ProType.BUSSINESS).setMsgid(1).setZiptype(1)
				.setBussdata(ByteString.copyFrom(zipped.toByteArray())).build());

		set(thread, "mInputStream", new ChunkedInput(wire.toByteArray()));
		thread.startPush();
		thread.readData();

		List<byte[]> received = new ArrayList<byte[]>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (PushManager.ACTION_PUSH.equals(intent.getAction()))
				received.add(intent.getByteArrayExtra(PushManager.PARAM_DATA));
		// The single frame must give exactly one push broadcast.
		assertEquals(1, received.size());
		assertArrayEquals(json, received.get(0));
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		// setAccessible allows writing the field even when it is not public.
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Hands out data in pieces ending at the given offsets, then the rest, then end of stream. */
	private static class ChunkedInput extends InputStream {
		private final byte[] data;
		private final int[] ends;
		private int pos, next;

		ChunkedInput(byte[] data, int... ends) {
			this.data = data;
			this.ends = ends;
		}

		@Override
		public int read() {
			// Any single-byte read fails the test, so reading must go through the array read whose
			// chunks are controlled.
			throw new UnsupportedOperationException();
		}

		@Override
		public int read(byte[] b, int off, int len) {
			if (pos == data.length)
				return -1;
			// E.g. ends {1, 5} over 10 bytes with a large len: reads return 1, 4 and 5 bytes, then
			// -1.
			int end = next < ends.length ? ends[next++] : data.length;
			// A len shorter than the chunk splits it; next has already moved on, so the leftover
			// is served together with the following chunk.
			int n = Math.min(end - pos, len);
			System.arraycopy(data, pos, b, off, n);
			pos += n;
			return n;
		}
	}
}

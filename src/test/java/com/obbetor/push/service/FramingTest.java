package com.obbetor.push.service;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jalsalix.Push;

/** Frames (varint length, Talk bytes, one 0 byte) written and read by MessageThread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FramingTest {

	@Test
	public void readsFramesSplitAcrossReadsAndSeveralInOneRead() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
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
		assertEquals(Arrays.asList(ids), received);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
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
			throw new UnsupportedOperationException();
		}

		@Override
		public int read(byte[] b, int off, int len) {
			if (pos == data.length)
				return -1;
			int end = next < ends.length ? ends[next++] : data.length;
			int n = Math.min(end - pos, len);
			System.arraycopy(data, pos, b, off, n);
			pos += n;
			return n;
		}
	}
}

/*
 * Stand-in for the push router and push server: the router's HTTP paths on the backend's server
 * (/installid/<appId> -> {"installid"}, /route -> {"heart", "ip", "port"} naming the TCP server
 * below), and the TCP push server on 127.0.0.1 (the backend's port + 1, 18081 by default). Frames
 * both ways are a varint length, the Talk message's protobuf bytes and one 0 byte. SYN is answered
 * with SYNACK and the client id of that install (kept while the server runs), HEART with HEART; an
 * event of the backend goes as BUSSINESS (a new message id, Ziptype 0, Bussdata the push JSON) to
 * the connection of the client id its driver reported on channel 3, and the client's ACK is noted.
 * Records in the backend: pushConnect, pushHeart, pushSent, pushAck.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PushServer {

	/** Talk.Type values (push-upgrade.md §1.2). */
	static final int SYN = 1, SYNACK = 2, HEART = 5, ACK = 6, BUSSINESS = 7;
	/** Heartbeat interval the router hands out, in seconds. */
	public static final int HEART_SECONDS = 30;

	private final Backend backend;
	private final ServerSocket socket;
	private final Map<String, String> clientIds = new ConcurrentHashMap<>();   // install id -> client id
	private final Map<String, Connection> connections = new ConcurrentHashMap<>(); // client id -> connection
	private final AtomicLong installSeq = new AtomicLong(), clientSeq = new AtomicLong();
	private final AtomicLong msgSeq = new AtomicLong(System.currentTimeMillis() * 1000);

	PushServer(Backend backend, int port) throws IOException {
		this.backend = backend;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		backend.handle("/installid/", ex -> json(ex, "{\"installid\":\""
				+ ex.getRequestURI().getPath().substring("/installid/".length()) + "-" + installSeq.incrementAndGet() + "\"}"));
		backend.handle("/route", ex -> json(ex, "{\"heart\":\"" + HEART_SECONDS + "\",\"ip\":\"127.0.0.1\",\"port\":\"" + port() + "\"}"));
		Thread t = new Thread(this::accept, "stub-push-accept");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		for (Connection c : connections.values()) c.close();
	}

	/** Sends the push JSON to the driver's connected client (channel 3 token); false if none. */
	public boolean deliver(String driverId, String json) {
		String clientId = backend.pushTokens(driverId).get("3");
		return clientId != null && send(clientId, msgSeq.incrementAndGet(), json);
	}

	/** Sends a BUSSINESS frame with the given message id to that client; false if it is not connected. */
	public boolean send(String clientId, long msgId, String json) {
		Connection c = connections.get(clientId);
		if (c == null) return false;
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		varintField(body, 1, BUSSINESS);
		varint(body, 3 << 3 | 1);
		for (int i = 0; i < 8; i++) body.write((int) (msgId >>> (8 * i)));
		varintField(body, 1500, 0);
		varint(body, 1502 << 3 | 2);
		varint(body, data.length);
		body.write(data, 0, data.length);
		if (!c.write(body.toByteArray())) return false;
		record("pushSent", Api.o("clientId", clientId, "msgId", msgId, "payload", json));
		return true;
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Connection c = new Connection(socket.accept());
				Thread t = new Thread(c::run, "stub-push-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed, or one failed accept
			}
		}
	}

	private void record(String kind, com.google.gson.JsonObject o) {
		synchronized (backend) {
			backend.record(kind, o);
		}
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		Backend.send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private final class Connection {
		final Socket s;
		String clientId;

		Connection(Socket s) {
			this.s = s;
		}

		void run() {
			byte[] buf = new byte[0];
			byte[] chunk = new byte[1024];
			try (InputStream in = s.getInputStream()) {
				int n;
				while ((n = in.read(chunk)) >= 0) {
					buf = Arrays.copyOf(buf, buf.length + n);
					System.arraycopy(chunk, 0, buf, buf.length - n, n);
					while (true) {
						long[] len = readVarint(buf, 0);
						if (len == null) break;
						int total = (int) (len[1] + len[0] + 1);
						if (buf.length < total) break;
						if (buf[total - 1] != 0) return; // not a frame: drop the connection
						handle(parse(Arrays.copyOfRange(buf, (int) len[1], total - 1)));
						buf = Arrays.copyOfRange(buf, total, buf.length);
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		void handle(Map<Integer, Object> talk) {
			Object type = talk.get(1);
			if (type == null) return;
			switch (((Long) type).intValue()) {
			case SYN: {
				String installId = str(talk.get(1003));
				String id = installId.isEmpty() ? "cid-" + clientSeq.incrementAndGet()
						: clientIds.computeIfAbsent(installId, k -> "cid-" + clientSeq.incrementAndGet());
				if (clientId != null) connections.remove(clientId, this);
				clientId = id;
				Connection old = connections.put(id, this);
				if (old != null && old != this) old.close();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				varintField(body, 1, SYNACK);
				byte[] cid = id.getBytes(StandardCharsets.UTF_8);
				varint(body, 2 << 3 | 2);
				varint(body, cid.length);
				body.write(cid, 0, cid.length);
				write(body.toByteArray());
				record("pushConnect", Api.o("clientId", id, "installId", installId, "appId", str(talk.get(1002)),
						"clientType", str(talk.get(1004)), "clientVer", str(talk.get(1005)), "netType", str(talk.get(1006))));
				break;
			}
			case HEART: {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				varintField(body, 1, HEART);
				write(body.toByteArray());
				record("pushHeart", Api.o("clientId", clientId));
				break;
			}
			case ACK:
				record("pushAck", Api.o("clientId", clientId, "msgId", talk.containsKey(4) ? (Long) talk.get(4) : 0L));
				break;
			default:
				break;
			}
		}

		synchronized boolean write(byte[] body) {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			varint(frame, body.length);
			frame.write(body, 0, body.length);
			frame.write(0);
			try {
				OutputStream out = s.getOutputStream();
				out.write(frame.toByteArray());
				out.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			if (clientId != null) connections.remove(clientId, this);
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	// ---- the few protobuf wire rules the Talk message needs ----

	private static void varint(ByteArrayOutputStream out, long v) {
		while ((v & ~0x7FL) != 0) {
			out.write((int) (v & 0x7F) | 0x80);
			v >>>= 7;
		}
		out.write((int) v);
	}

	private static void varintField(ByteArrayOutputStream out, int field, long v) {
		varint(out, field << 3);
		varint(out, v);
	}

	/** {value, bytes used} of the varint at off, or null while it is incomplete. */
	private static long[] readVarint(byte[] b, int off) {
		long v = 0;
		for (int i = 0; i < 10 && off + i < b.length; i++) {
			v |= (long) (b[off + i] & 0x7F) << (7 * i);
			if ((b[off + i] & 0x80) == 0) return new long[] {v, i + 1};
		}
		return null;
	}

	/** Field number -> Long (varint, fixed64, fixed32) or byte[] (length-delimited). */
	private static Map<Integer, Object> parse(byte[] b) throws IOException {
		Map<Integer, Object> out = new HashMap<>();
		int i = 0;
		while (i < b.length) {
			long[] key = readVarint(b, i);
			if (key == null) throw new IOException("bad Talk");
			i += key[1];
			int field = (int) (key[0] >>> 3), wire = (int) (key[0] & 7);
			if (wire == 0) {
				long[] v = readVarint(b, i);
				if (v == null) throw new IOException("bad Talk");
				out.put(field, v[0]);
				i += v[1];
			} else if (wire == 1 || wire == 5) {
				int n = wire == 1 ? 8 : 4;
				if (i + n > b.length) throw new IOException("bad Talk");
				long v = 0;
				for (int k = 0; k < n; k++) v |= (long) (b[i + k] & 0xFF) << (8 * k);
				out.put(field, v);
				i += n;
			} else if (wire == 2) {
				long[] n = readVarint(b, i);
				if (n == null || i + n[1] + n[0] > b.length) throw new IOException("bad Talk");
				i += n[1];
				out.put(field, Arrays.copyOfRange(b, i, (int) (i + n[0])));
				i += n[0];
			} else {
				throw new IOException("bad Talk");
			}
		}
		return out;
	}

	private static String str(Object o) {
		return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : "";
	}
}

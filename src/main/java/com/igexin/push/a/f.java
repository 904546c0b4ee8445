/*
 * A task holding the config store. When a() runs, it upserts ids 4 to 19 and 23 as text, and ids
 * 21 and 22 as blobs encrypted with key g.D, into the inherited database c.
 */
package com.igexin.push.a;

class f extends com.igexin.push.b.d {
	
	/**
	 * The store whose upsert methods do the writes.
	 */
	final a a;
	
	f(a store) {
		this.a = store;
	}

	@Override
	public void a() {
		// Ids 1, 2, 3 and 20 are not written by this task.
		a.a(c, 4, String.valueOf(k.j));
		a.a(c, 5, String.valueOf(k.k));
		a.a(c, 6, String.valueOf(k.l));
		a.a(c, 7, String.valueOf(k.m));
		a.a(c, 8, String.valueOf(k.n));
		a.a(c, 9, String.valueOf(k.o));
		a.a(c, 10, String.valueOf(k.r));
		a.a(c, 11, String.valueOf(k.s));
		a.a(c, 12, String.valueOf(k.t));
		a.a(c, 13, String.valueOf(k.p));
		a.a(c, 14, String.valueOf(k.q));
		a.a(c, 15, String.valueOf(k.h));
		a.a(c, 16, String.valueOf(k.i));
		a.a(c, 17, String.valueOf(k.u));
		a.a(c, 18, String.valueOf(k.v));
		a.a(c, 19, String.valueOf(k.w));
		// getBytes uses the default charset, which matches the new String(...) decoding in the
		// store's reader.
		a.a(c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
		a.a(c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
		a.a(c, 23, String.valueOf(k.A));
	}

}

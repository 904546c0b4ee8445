/*
 * Loads and saves numbered settings in a table named config, with one id and value per row, and
 * maps each row to a static field of k. b(db) reads every row in id order. It turns text back into
 * Integer, Long or Boolean fields, and decrypts the blobs in rows 20 to 22 with key g.D. After
 * that it may run a one-time cleanup that depends on g.P. c(db) writes ids 1 to 19 back as text.
 * The no-argument methods each queue a task object bound to this store.
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.Iterator;

public class a implements com.igexin.push.core.c.a {
	
	/**
	 * Created on the first call to a() and reused after that.
	 */
	private static a a;
	
	public static a a() {
		if(a == null) {
			a = new a();
		}
		return a;
	}
	
	/**
	 * The id goes in as a bound argument, not as text inside the SQL. Both branches run the same
	 * delete, either directly or through the instrumentation wrapper.
	 */
	final void a(SQLiteDatabase db, int id) {
		String[] whereArgs = new String[] { String.valueOf(id) };
        if(!(db instanceof SQLiteDatabase)){
            db.delete("config", "id = ?", whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(db, "config", "id = ?", whereArgs);
        }
	}
	
	/**
	 * replace issues INSERT OR REPLACE, so a row that clashes on a unique column is swapped for
	 * this one instead of raising an error.
	 */
	void a(SQLiteDatabase db, int id, String value) {
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(id));
		values.put("value", value);
        if(!(db instanceof SQLiteDatabase)){
            db.replace("config", null, values);
        }else{
            NBSSQLiteInstrumentation.replace(db, "config", null, values);
        }
	}
	
	/**
	 * This is the same upsert, but it stores the value as a blob. The task in f uses it for the
	 * encrypted rows 21 and 22.
	 */
	void a(SQLiteDatabase db, int id, byte[] value) {
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(id));
		values.put("value", value);
        if(!(db instanceof SQLiteDatabase)){
            db.replace("config", null, values);
        }else{
            NBSSQLiteInstrumentation.replace(db, "config", null, values);
        }
	}

	@Override
	public void a(SQLiteDatabase db) {
	}

	/**
	 * Queues a task that holds this store. c(), d(), e() and f() pass the same flags, false then
	 * true, while g() and h() pass them the other way round.
	 */
	public void b() {
		com.igexin.a.a.b.d.c().a(new b(this), false, true);
	}

	@Override
	public void b(SQLiteDatabase db) {
		// Both are reset for each row, so only one of them is non-null at a time. A value left
		// from an earlier row can't reach a later case.
		byte[] bytes = null;
		String str = null;
		
		Cursor cursor = null;
		
		try {
            if(!(db instanceof SQLiteDatabase)){
                cursor= db.rawQuery("select id, value from config order by id", null);
            }else{
                cursor=NBSSQLiteInstrumentation.rawQuery(db,"select id, value from config order by id", null);
            }
			if (cursor != null) {
				
				while(cursor.moveToNext()) {
					int id = cursor.getInt(0);
					
					// 20、21、22 为加密的二进制数据
					if(id == 20 || id == 21 || id == 22) {
						bytes = cursor.getBlob(1);
						str = null;
					}else {
						str = cursor.getString(1);
						bytes = null;
					}
					// String.valueOf writes the text "null" for a null field in c(). Cases 1 to 3
					// turn that text back into null, while the other cases leave the field as it
					// is. Example: row (4, "true") sets k.j to TRUE, but row (4, "null") keeps the
					// current k.j. Text that is not a number, or SQL NULL, throws, and the catch
					// below ends the load early.
					switch (id) {
					case 1:
						k.e = str.equals("null") ? null : Integer.valueOf(str);
						break;
					case 2:
						k.f = str.equals("null") ? null : Integer.valueOf(str);
						break;
					case 3:
						k.g = str.equals("null") ? null : Long.valueOf(str);
						break;
					case 4:
						if(!str.equals("null")) {
							k.j = Boolean.valueOf(str);
						}
						break;
					case 5:
						if(!str.equals("null")) {
							k.k = Boolean.valueOf(str);
						}
						break;
					case 6:
						if(!str.equals("null")) {
							k.l = Boolean.valueOf(str);
						}
						break;
					case 7:
						if(!str.equals("null")) {
							k.m = Boolean.valueOf(str);
						}
						break;
					case 8:
						if(!str.equals("null")) {
							k.n = Boolean.valueOf(str);
						}
						break;
					case 9:
						if(!str.equals("null")) {
							k.o = Boolean.valueOf(str);
						}
						break;
					case 10:
						if(!str.equals("null")) {
							k.r = Boolean.valueOf(str);
						}
						break;
					case 11:
						if(!str.equals("null")) {
							k.s = Boolean.valueOf(str);
						}
						break;
					case 12:
						if(!str.equals("null")) {
							k.t = Long.valueOf(str);
						}
						break;
					case 13:
						if(!str.equals("null")) {
							k.p = Boolean.valueOf(str);
						}
						break;
					case 14:
						if(!str.equals("null")) {
							k.q = Boolean.valueOf(str);
						}
						break;
					case 15:
						if(!str.equals("null")) {
							k.h = str.equals("null") ? null : Integer.valueOf(str);
						}
						break;
					case 16:
						if(!str.equals("null")) {
							k.i = str.equals("null") ? null : Integer.valueOf(str);
						}
						break;
					case 17:
						if(!str.equals("null")) {
							k.u = Boolean.valueOf(str);
						}
						break;
					case 18:
						if(!str.equals("null")) {
							k.v = Boolean.valueOf(str);
						}
						break;
					case 19:
						if(!str.equals("null")) {
							k.w = Boolean.valueOf(str);
						}
						break;
					case 20:
						if(bytes != null){
							// Decrypts the blob with key g.D and decodes it in the default
							// charset. The result is parsed as JSON and converted into k.x.
							String result = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
							if(result != null) {
								k.x = com.igexin.push.core.a.f.a().a(NBSJSONObjectInstrumentation.init(result));
							}
						}
						break;
					case 21:
						if(bytes != null) {
							// Rows 21 and 22 are only decrypted and turned into strings. No
							// parsing is done.
							k.y = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
						}
						break;
					case 22:
						if(bytes != null) {
							k.z = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
						}
						break;
					case 23:
						if(!str.equals("null")) {
							k.A = Boolean.valueOf(str);
						}
						break;
					default:
						break;
					}
				}
				
			}
			
			
			// Closes the cursor on the normal path.
			if(cursor != null) {
				cursor.close();
			}
			
		}catch(Exception e) {
			if(cursor != null)
				cursor.close();
		}catch (Throwable t) {
			if (cursor != null)
				cursor.close();
			throw t;
		}
		
		// Runs only when g.P differs from this literal. Each file listed in k.x is deleted under
		// g.ad, then k.x is cleared and h() is queued.
		if(!"2.3.0.0".equals(com.igexin.push.core.g.P)) {
			
			if(k.x != null) {
				if(k.x.b().size() > 0) {
					Iterator<String> iterator = k.x.b().keySet().iterator();
					while(iterator.hasNext()) {
						String name = iterator.next();
						// Each map value is cast to e, and its c() gives a path relative to g.ad.
						String path = ((com.igexin.push.core.bean.e) k.x.b().get(name)).c();
						
						File file = new File(com.igexin.push.core.g.ad + "/" + path);
						if(file.exists()) {
							file.delete();
						}
					}
				}
				k.x = null;
				h();
			}
			
			// These run after the k.x block, so they happen even when k.x was null. They store the
			// literal and pass 0 to f().
			com.igexin.push.core.c.f.a().b("2.3.0.0");
            com.igexin.push.core.c.f.a().f(0l);
		}
	}

	public void c() {
		com.igexin.a.a.b.d.c().a(new c(this), false, true);
	}

	@Override
	public void c(SQLiteDatabase db) {
		// Writes in the same id order that b(db) reads. A null field is stored as "null". Ids 20
		// to 23 are not written here.
		a(db, 1, String.valueOf(k.e));
		a(db, 2, String.valueOf(k.f));
		a(db, 3, String.valueOf(k.g));
		a(db, 4, String.valueOf(k.j));
		a(db, 5, String.valueOf(k.k));
		a(db, 6, String.valueOf(k.l));
		a(db, 7, String.valueOf(k.m));
		a(db, 8, String.valueOf(k.n));
		a(db, 9, String.valueOf(k.o));
		a(db, 10, String.valueOf(k.r));
		a(db, 11, String.valueOf(k.s));
		a(db, 12, String.valueOf(k.t));
		a(db, 13, String.valueOf(k.p));
		a(db, 14, String.valueOf(k.q));
		a(db, 15, String.valueOf(k.h));
		a(db, 16, String.valueOf(k.i));
		a(db, 17, String.valueOf(k.u));
		a(db, 18, String.valueOf(k.v));
		a(db, 19, String.valueOf(k.w));
	}

	public void d() {
		com.igexin.a.a.b.d.c().a(new d(this), false, true);
	}

	public void e() {
		com.igexin.a.a.b.d.c().a(new e(this), false, true);
	}

	public void f() {
		com.igexin.a.a.b.d.c().a(new f(this), false, true);
	}

	public void g() {
		com.igexin.a.a.b.d.c().a(new g(this), true, false);
	}

	public void h() {
		com.igexin.a.a.b.d.c().a(new h(this), true, false);
	}

}

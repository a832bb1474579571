/*
 * Stand-in for OkGo 3's DBCookieStore (see com.lzy.okgo.OkGo): cookies kept in an SQLite table, one
 * row per name, domain and path. A cookie that comes back already expired removes its row; expired
 * rows are not sent.
 */
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper {

    private static final String TABLE = "cookie";

    public DBCookieStore(Context context) {
        super(context, "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cookie (name TEXT, value TEXT, domain TEXT, path TEXT, expiresAt INTEGER,"
                + " secure INTEGER, httpOnly INTEGER, hostOnly INTEGER, PRIMARY KEY (name, domain, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * No url is taken, and cookies are keyed only by name, domain and path, whereas OkGo's store
     * is handed the request url with each save.
     */
    public synchronized void saveCookies(List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                db.delete(TABLE, "name = ? AND domain = ? AND path = ?",
                        new String[]{cookie.name(), cookie.domain(), cookie.path()});
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("name", cookie.name());
            values.put("value", cookie.value());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("expiresAt", cookie.expiresAt());
            values.put("secure", cookie.secure() ? 1 : 0);
            values.put("httpOnly", cookie.httpOnly() ? 1 : 0);
            values.put("hostOnly", cookie.hostOnly() ? 1 : 0);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "expiresAt > ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Cookie.Builder builder = new Cookie.Builder()
                        .name(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                        .value(cursor.getString(cursor.getColumnIndexOrThrow("value")))
                        .path(cursor.getString(cursor.getColumnIndexOrThrow("path")))
                        .expiresAt(cursor.getLong(cursor.getColumnIndexOrThrow("expiresAt")));
                String domain = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
                if (cursor.getInt(cursor.getColumnIndexOrThrow("hostOnly")) == 1) {
                    builder.hostOnlyDomain(domain);
                } else {
                    builder.domain(domain);
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("secure")) == 1) {
                    builder.secure();
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("httpOnly")) == 1) {
                    builder.httpOnly();
                }
                Cookie cookie = builder.build();
                if (cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        } finally {
            cursor.close();
        }
        return cookies;
    }
}

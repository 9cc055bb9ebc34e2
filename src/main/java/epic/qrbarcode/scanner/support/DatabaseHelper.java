/*
 * Keeps two SQLite tables in qrbarcode.db: history rows written after each successful decode and
 * saved rows written by the encoder screen. Each add call opens the writable database and inserts
 * one row, while list reads a whole table back as display strings. Both tables have an
 * autoincrement _id, which list uses for newest-first order.
 */
package epic.qrbarcode.scanner.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's store: the history of scanned codes and the saved generated codes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used as real table names in the inserts and in list, so they must match the CREATE TABLE
     * statements.
     */
    public static final String HISTORY = "history";
    public static final String SAVED = "saved";

    public DatabaseHelper(Context context) {
        super(context, "qrbarcode.db", null, 1);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, format TEXT, text TEXT)");
        db.execSQL("CREATE TABLE saved (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, text TEXT, data TEXT)");
    }

    /**
     * The version stays 1 and upgrade does nothing, so a schema change here only takes effect when
     * the database file is first created.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(String format, String text) {
        ContentValues values = new ContentValues();
        values.put("format", format);
        values.put("text", text);
        getWritableDatabase().insert(HISTORY, null, values);
    }

    public void addSaved(String type, String text, String data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("text", text);
        values.put("data", data);
        getWritableDatabase().insert(SAVED, null, values);
    }

    /**
     * Rows of HISTORY or SAVED, newest first, each as its format or type above its text.
     */
    public ArrayList<String> list(String table) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            // Columns 1 and 2 are format and text in history, type and text in saved; e.g. a saved
            // URL row becomes "url", a line break, then the address.
            rows.add(cursor.getString(1) + "\n" + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }
}

/*
 * Opens the local SQLite database at schema version 8. A new database gets the magazines,
 * accounts, sections and userstate tables in their current form. Older databases are brought up to
 * date by adding the columns and the table they lack.
 */
package flipboard.service;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.usage.FlipboardUsageManager;
import flipboard.util.Log;

class FlipboardManager$35 extends SQLiteOpenHelper {
    final FlipboardManager manager;

    FlipboardManager$35(FlipboardManager manager, Context context, String name) {
        // SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version
        // is below 8.
        super(context, name, null, 8);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magazines(id INTEGER PRIMARY KEY, uid TEXT, contributor INTEGER, descriptor BLOB)");
        db.execSQL("CREATE TABLE accounts(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile TEXT, metaData BLOB, descriptor BLOB)");
        db.execSQL("CREATE TABLE sections(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, sectionId TEXT, remoteId TEXT, title TEXT, image TEXT, private BOOL, unreadRemoteId TEXT, items BLOB, tocItem BLOB, pos INTEGER DEFAULT 0, metaData BLOB, descriptor BLOB)");
        db.execSQL("CREATE TABLE userstate(id INTEGER PRIMARY KEY, uid TEXT, state BLOB, syncNeeded INTEGER DEFAULT 0, lastRefresh INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through with no break, so each upgrade starts at the stored version and runs
        // every later step; from 5 it adds sections.descriptor, then accounts.descriptor, then
        // magazines. A version below 4 matches no case and changes nothing.
        switch (oldVersion) {
            case 4:
                db.execSQL("ALTER TABLE sections ADD COLUMN metaData BLOB");
                db.execSQL("ALTER TABLE accounts ADD COLUMN metaData BLOB");
            case 5:
                db.execSQL("ALTER TABLE sections ADD COLUMN descriptor BLOB");
            case 6:
                db.execSQL("ALTER TABLE accounts ADD COLUMN descriptor BLOB");
            case 7:
                try {
                    // IF NOT EXISTS skips an existing table; other SQL errors are logged and
                    // tracked rather than thrown, so onUpgrade still returns normally.
                    db.execSQL("CREATE TABLE IF NOT EXISTS magazines(id INTEGER PRIMARY KEY, uid TEXT, contributor INTEGER, descriptor BLOB)");
                } catch (SQLException sqle) {
                    Log.main.error("Error adding the magazines table");
                    FlipboardUsageManager.trackEvent(UsageEvent$EventAction.unwanted, "migration_to_v8_failed");
                }
            default:
                break;
        }
    }
}

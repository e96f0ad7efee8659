package flipboard.service;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work on the user database, run once for each of a list of tables.
 */
public abstract class DatabaseHandler {
    SQLiteDatabase db;
    String table;

    public abstract void execute();

    public int delete(String where, String[] args) {
        return db.delete(table, where, args);
    }

    void run(SQLiteDatabase db, String... tables) {
        this.db = db;
        for (String table : tables) {
            this.table = table;
            execute();
        }
    }
}

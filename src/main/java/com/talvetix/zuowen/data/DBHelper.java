/*
 * Creates the app's SQLite database with three tables, using names and columns from DBAdapter.
 */
package com.talvetix.zuowen.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * article1.db：作文、素材、收藏三张表
 */
public class DBHelper extends SQLiteOpenHelper
{
  /**
   * Passed to SQLiteOpenHelper, which calls onCreate only when the database file does not yet
   * exist.
   */
  static final int DATABASE_VERSION = 1;

  public DBHelper(Context context)
  {
    super(context, DBAdapter.DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // All three tables share one schema: an auto-increment row id, a non-null title and body, and
    // an integer level used as the lookup key.
    for (String table : new String[] { DBAdapter.DATABASE_TABLE, DBAdapter.DATABASE_TABLE_source,
        DBAdapter.DATABASE_TABLE_save })
    {
      db.execSQL("create table " + table + " (" + DBAdapter.KEY_ROWID + " integer primary key autoincrement, "
          + DBAdapter.KEY_TITLE + " text not null, " + DBAdapter.KEY_BODY + " text not null, "
          + DBAdapter.KEY_LEVEL + " integer);");
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}

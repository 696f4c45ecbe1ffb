/*
 * Wraps one SQLite database with three tables that share title, body and level columns:
 * compositions, source material and items saved to the home page. The constructor only builds the
 * helper. open() must run before any other call, because every insert, delete, query and update
 * goes through the db field it sets. Query methods return Cursors for the caller to read and
 * close. The single-title lookups leave the cursor already on its first row.
 */
package com.talvetix.zuowen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter
{
     
  // 定义数据库的相关属性    
  static final String KEY_LEVEL = "level";
static final String DATABASE_TABLE = "composition";//作文数据表
static final String DATABASE_TABLE_source = "source";//素材数据表
static final String DATABASE_TABLE_save = "save";//保存到首页数据表
  static final String KEY_ROWID = "id";
  static final String KEY_TITLE = "title";
  static final String KEY_BODY = "body";
static final String TAG = "DBAdapter";
static final String DATABASE_NAME = "article1.db";

final Context context;
  /**
   * The helper owns the connection; db stays null until open() sets it, and all data methods use
   * db.
   */
  DBHelper mDBHelper;
  SQLiteDatabase db;
  
  public DBAdapter(Context ctx)
  {
    this.context = ctx;
    mDBHelper = new DBHelper(context);
  }
   
  // 打开数据库，返回数据库对象
  public DBAdapter open() throws SQLException
  {
    // Replaces db with the helper's writable database and returns this, so calls can chain as new
    // DBAdapter(ctx).open().
    db = mDBHelper.getWritableDatabase();
    return this;
  }
   
  // 关闭数据库
  public void close()
  {
    // Closes the database through the helper, so open() must run again before the adapter is
    // reused.
    mDBHelper.close();
  }
   
  // 插入记录 
  public long insertComposition(String title, String body,int level)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_TITLE, title);
    initialValues.put(KEY_BODY, body);
    initialValues.put(KEY_LEVEL, level);
    // Returns the new row id, or -1 when the insert fails; level is stored exactly as passed, with
    // no offset.
    return db.insert(DATABASE_TABLE, null, initialValues);
  }
  public long insertSource(String title, String body,int level)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_TITLE, title);
    initialValues.put(KEY_BODY, body);
    initialValues.put(KEY_LEVEL, level);
    return db.insert(DATABASE_TABLE_source, null, initialValues);
  }
  public long insertSave(String title, String body,int level)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_TITLE, title);
    initialValues.put(KEY_BODY, body);
    initialValues.put(KEY_LEVEL, level);
    return db.insert(DATABASE_TABLE_save, null, initialValues);
  }
  public boolean deleteSave(String title)
  {
	// Deletes every saved row with exactly this title, so duplicates go together; returns true if
	// at least one row was removed.
	return db.delete(DATABASE_TABLE_save, KEY_TITLE+"=?", new String[]{title})>0;
  }
  // 删除指定/制定rowId的记录   
  public boolean deleteComposition(long rowId)
  {
    return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
  }
   
  // 检索所有的记录
  public Cursor getAllComposition()
  {
	return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_BODY, KEY_LEVEL }, null, null,
    null, null, null);
  }
  // 检索所有的记录
  public Cursor getAllSource()
  {
	return db.query(DATABASE_TABLE_source, new String[] { KEY_ROWID, KEY_TITLE, KEY_BODY, KEY_LEVEL }, null, null,
    null, null, null);
  }
  // 检索指定级别（level+1001）的作文记录
  
  public Cursor getTitle(int level)
  {
    // Adds 1001 to level before matching, while insertComposition stores level unchanged, so
    // getTitle(2) only finds rows inserted with level 1003.
    Cursor mCursor =
        db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,KEY_TITLE, KEY_BODY, KEY_LEVEL},
			  "level=" + (1001+level), null, null, null, null, null);
      return mCursor;
  }
  public Cursor getSourceTitle(int level) throws SQLException
  {
	// Unlike getTitle, matches the level as given and leaves the level column out of the result.
	Cursor mCursor =db.query(true, DATABASE_TABLE_source, new String[] {KEY_ROWID, KEY_TITLE, KEY_BODY}, "level="+level,
                              null, null, null, null, null);
     return mCursor;
    }
  public Cursor getSaveTitle() throws SQLException
  {
	Cursor mCursor =
      db.query(true, DATABASE_TABLE_save, new String[] {KEY_ROWID, KEY_TITLE,
          KEY_BODY}, null,null, null, null, null, null);
     return mCursor;
    }
  public Cursor searchSave(String title) throws SQLException
  {
	Cursor mCursor =
      db.query(true, DATABASE_TABLE_save, new String[] {KEY_ROWID, KEY_TITLE,
          KEY_BODY}, KEY_TITLE+"=?", new String[]{title}, null, null, null, null);
     // Moves onto the first match so a caller can read columns at once; with no match moveToFirst
     // returns false and the cursor stays empty, so callers must check the count or the move
     // result.
     if (mCursor != null) {
         mCursor.moveToFirst();
     }
     return mCursor;
    }
  public Cursor getComposition(String title) throws SQLException
  {
	Cursor mCursor =
      db.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_TITLE,
    		KEY_BODY, KEY_LEVEL}, KEY_TITLE+"=?", 
    		new String[]{title}, null, null, null, null);
     if (mCursor != null) {
         mCursor.moveToFirst();
     }
     return mCursor;
    }
  
public Cursor getSourceBody(String title) throws SQLException
  { 
	Cursor mCursor =db.query(true, DATABASE_TABLE_source, new String[] {KEY_ROWID, KEY_TITLE, KEY_BODY}, KEY_TITLE+"=?",new String[]{title},
                              null, null, null, null);
      if (mCursor != null)
      {
           mCursor.moveToFirst();
       }
     return mCursor;
    }
//更新数据库表  
  public boolean updateComposition(long rowId, String title, String body,int level)
  {
    ContentValues args = new ContentValues();
    args.put(KEY_TITLE, title);
    args.put(KEY_BODY, body);
    args.put(KEY_LEVEL, level);
    // Overwrites the title, body and level of the row with this id; returns false when no row has
    // that id.
    return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
  }  
}

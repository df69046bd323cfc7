/*
 * Stores user records in a local SQLite database and offers generic insert, delete, update and
 * select helpers for any table. Building the object opens the database at once, so on first use
 * onCreate builds the user table from the column string, and a version change drops and rebuilds
 * it. The write methods build SQL from the given keys and bind values as strings, returning "ok"
 * or the exception message. The select method returns each row as a map from column name to
 * string.
 */
package com.fenlerio.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建数据库
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SqliteHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "zysj.db";
	private static final int DATABASE_VERSION = 1;
	private String userTableName = "USERINFO";
	/**
	 * Spliced verbatim into the CREATE TABLE statement; INDEX_NO is the auto-numbered key, and
	 * every other column except LAST_DATE is declared TEXT.
	 */
	private String userTableColumns = "INDEX_NO INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, APP TEXT, UMTEL TEXT, DEL_FLG TEXT, UNAME TEXT, USER_INDEX_NO TEXT, UEMAIL TEXT, UIP TEXT, INS_DATE TEXT, UPD_DATE TEXT, PASSWORD TEXT, EXT1 TEXT, EXT2 TEXT, EXT3 TEXT, TOKEN TEXT, TOKEN_COUNT TEXT, AUTH TEXT, ID_NO TEXT, ICON_SMALL TEXT, ICON TEXT, USER_STATE TEXT, LAST_DATE DATE";
	/**
	 * Runs after the super constructor has set the name and version, so the database is opened
	 * (and created if needed) during construction, and every method below shares this handle.
	 */
	private SQLiteDatabase db = getReadableDatabase();

	public SqliteHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public SqliteHelper(Context context, String name, CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	public SqliteHelper(Context context, String name, CursorFactory factory, int version, DatabaseErrorHandler errorHandler){
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		UserTableCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Dropping the table discards all stored user rows before onCreate recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + userTableName);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	}

	private void UserTableCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE " + userTableName + " (" + userTableColumns + ")");
	}

	public String AddDataByCond(String tableName, HashMap<String, Object> hashMap){
		String msg = "";
		try{
			StringBuffer sbKey = new StringBuffer();
			StringBuffer sbValue = new StringBuffer();
			ArrayList<Object> args = new ArrayList<Object>();
			int i = 0;
			for (Map.Entry<String, Object> entry : hashMap.entrySet()){
				i++;
				sbKey.append(entry.getKey());
				sbValue.append("?");
				// Non-null values are bound as their string form, so the number 7 is stored as
				// "7"; null stays SQL NULL.
				args.add(entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				// Adds a separator after every entry but the last; for keys UID and UNAME this
				// yields "UID,UNAME" and "?,?" in the map's iteration order.
				if (i != hashMap.size()){
					sbKey.append(",");
					sbValue.append(",");
				}
			}
			String sql = "INSERT INTO " + tableName + " (" + sbKey + ")VALUES(" + sbValue + ")";
			db.execSQL(sql, args.toArray());//执行sql语句实现数据的插入
			msg = "ok";
		}
		catch (Exception e){
			msg = e.getMessage();
		}
		return msg;
	}

	public String DeleteDataByCond(String tableName, String Key, String Value){
		String msg = "";
		try{
			String sql = "";
			Object[] args = new Object[0];
			// A null or empty Value drops the WHERE clause, so every row of the table is deleted.
			if (!TextUtils.isEmpty(Value)){
				sql = "DELETE FROM " + tableName + " WHERE " + Key + " = ?";
				args = new Object[]{Value};
			}
			else{
				sql = "DELETE FROM " + tableName;
			}
			db.execSQL(sql, args);
			msg = "ok";
		}
		catch (Exception e){
			msg = e.getMessage();
		}
		return msg;
	}

	public String UpdateDataByCond(String tableName, HashMap<String, Object> hashMap, String Key, String Value){
		String msg = "";
		try{
			StringBuffer sb = new StringBuffer();
			ArrayList<Object> args = new ArrayList<Object>();
			int i = 0;
			for (Map.Entry<String, Object> entry : hashMap.entrySet()){
				i++;
				sb.append(entry.getKey());
				sb.append(" = ");
				sb.append("?");
				args.add(entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				if (i != hashMap.size()){
					sb.append(",");
				}
			}
			// The WHERE value is bound after the SET values, matching the final "?"; a null Value
			// becomes the text "null".
			args.add(String.valueOf(Value));
			String sql = "UPDATE " + tableName + " SET " + sb + " WHERE " + Key + " = ?";
			db.execSQL(sql, args.toArray());
			msg = "ok";
		}
		catch (Exception e){
			msg = e.getMessage();
		}
		return msg;
	}

	public ArrayList<HashMap<String, Object>> SelectDataByCond(String tableName, String condition){
		ArrayList<HashMap<String, Object>> MapList = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		try{
			// The condition is appended with no separator, so it must start with a space, such as
			// " WHERE UID = '7'", or be empty to read all rows.
			String sql = "SELECT " + tableName + ".* FROM " + tableName + condition;
			cursor = db.rawQuery(sql, null);
			// On an empty result the cursor is already after the last row, so the loop is skipped
			// and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++){
					// Every column is read with getString, so numbers come back as text.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				MapList.add(map);
				cursor.moveToNext();
			}
		}
		catch (Exception e){
		}
		finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return MapList;
	}

}

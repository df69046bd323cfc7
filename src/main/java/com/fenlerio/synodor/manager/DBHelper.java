/*
 * Stores friend profiles in a single SQLite table and moves them to and from FriendEntry objects.
 * One shared helper is built lazily. saveFriend writes every field with an insert-or-replace keyed
 * on the id, and queryFriend fills a caller-supplied entry from the matching row. The score arrays
 * get no columns of their own; they are packed into one little-endian blob of variable-length
 * integers, and both methods must agree on its layout.
 */
package com.fenlerio.synodor.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlerio.synodor.bytes.ReadByteBuffer;
import com.fenlerio.synodor.bytes.WriteByteBuffer;

public class DBHelper extends SQLiteOpenHelper
{
    private static final String DATABASE = "synodor";
    private static DBHelper instance;
    private Context context;

    /**
     * Column names here must match the keys used in queryFriend and saveFriend; _id is the primary
     * key that replace relies on.
     */
    private static final String createFriend = "CREATE TABLE [friend] ([_id] INTEGER PRIMARY KEY, [_name] VARCHAR, " +
            "[_icon] VARCHAR, [_mark] INTEGER, [_tag1] INTEGER, [_sex] INTEGER, [_age] INTEGER, " +
            "[_area] INTEGER, [_level] INTEGER, [_signature] VARCHAR, [_club_id] INTEGER, [_tag2] INTEGER, " +
            "[_score] INTEGER, [_scores] BLOB, [_cid] INTEGER, [_memberTag] INTEGER, [_memberName] VARCHAR)";

    private DBHelper(Context context)
    {
        // Schema version 1; onCreate runs only when the database file does not exist yet.
        super(context, DATABASE, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(createFriend);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * The entry must already carry its id, which selects the row; when no row matches, the entry
     * is left as it was.
     */
    public void queryFriend(FriendEntry entry)
    {
        Cursor cursor = getReadableDatabase().query("friend", null,
                "_id = "+entry.getId(), null, null, null, null);
        if (cursor.moveToFirst())
        {
            entry.setName(cursor.getString(cursor.getColumnIndex("_name")));
            entry.setIcon(cursor.getString(cursor.getColumnIndex("_icon")));
            entry.setMark(cursor.getInt(cursor.getColumnIndex("_mark")));
            entry.setTag1(cursor.getInt(cursor.getColumnIndex("_tag1")));
            entry.setSex(cursor.getInt(cursor.getColumnIndex("_sex")));
            entry.setArea(cursor.getInt(cursor.getColumnIndex("_area")));
            entry.setAge(cursor.getInt(cursor.getColumnIndex("_age")));
            entry.setLevel(cursor.getInt(cursor.getColumnIndex("_level")));
            entry.setSignature(cursor.getString(cursor.getColumnIndex("_signature")));
            entry.setClubId(cursor.getInt(cursor.getColumnIndex("_club_id")));
            entry.setTag2(cursor.getInt(cursor.getColumnIndex("_tag2")));
            entry.setScore(cursor.getInt(cursor.getColumnIndex("_score")));
            //读分数对局过程
            ReadByteBuffer in = ReadByteBuffer.little(cursor.getBlob(cursor.getColumnIndex("_scores")));
            // The blob holds nine scores first, then the count of lines, then that many lines, all
            // as variable-length integers in the byte order chosen by little.
            int[] scores = new int[9];
            for (int i=0; i<scores.length; i++)
            {
                scores[i] = in.readVarInt();
            }
            entry.setScores(scores);
            // The array length comes from the blob itself, so a blob whose count is 2 yields a
            // two-element lines array.
            int[] lines = new int[in.readVarInt()];
            for (int i=0; i<lines.length; i++)
            {
                lines[i] = in.readVarInt();
            }
            entry.setLines(lines);

            entry.setCid(cursor.getInt(cursor.getColumnIndex("_cid")));
            entry.setMemberTag(cursor.getInt(cursor.getColumnIndex("_memberTag")));
            entry.setMemberName(cursor.getString(cursor.getColumnIndex("_memberName")));
        }

        cursor.close();
    }

    /**
     * Expects getScores to hold at least nine values and getLines to be non-null; only the first
     * nine scores are written.
     */
    public void saveFriend(FriendEntry entry)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("_id",       entry.getId());
        values.put("_name",     entry.getName());
        values.put("_icon",     entry.getIcon());
        values.put("_mark",     entry.getMark());
        values.put("_tag1",     entry.getTag1());
        values.put("_sex",      entry.getSex());
        values.put("_area",     entry.getArea());
        values.put("_age",      entry.getAge());
        values.put("_level",    entry.getLevel());
        values.put("_signature",entry.getSignature());
        values.put("_club_id",  entry.getClubId());
        values.put("_tag2",     entry.getTag2());
        values.put("_score",    entry.getScore());

        WriteByteBuffer out = WriteByteBuffer.little();
        int[] scores = entry.getScores();
        for (int i=0; i<9; i++)
        {
            out.writeVarInt(scores[i]);
        }
        int[] lines = entry.getLines();
        // Writing the count before the lines lets queryFriend size its array; with two lines the
        // blob holds 9 + 1 + 2 = 12 integers.
        out.writeVarInt(lines.length);
        for (int i=0; i<lines.length; i++)
        {
            out.writeVarInt(lines[i]);
        }
        values.put("_scores", out.array());

        values.put("_cid",      entry.getCid());
        values.put("_memberTag",entry.getMemberTag());
        values.put("_memberName",entry.getMemberName());

        // replace inserts a new row or overwrites the one with the same _id, so saving an entry
        // twice still leaves one row.
        db.replace("friend", null, values);
    }

    public static DBHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DBHelper(context);
        }
        return instance;
    }
}

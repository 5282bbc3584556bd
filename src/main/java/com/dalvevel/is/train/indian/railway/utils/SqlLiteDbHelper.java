package com.dalvevel.is.train.indian.railway.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads a prebuilt train database copied from assets; version 1 with empty create and upgrade
 * hooks.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "RailwaysData.db";
    private static final int DATABASE_VERSION = 1;
    private static String TABLE_NAME = "Rail_TrainList";
    private static String TrainNo = "TrainNo";
    private static String TrainName = "TrainName";
    private static String Starts = "Starts";
    private static String Ends = "Ends";
    private SQLiteDatabase db;
    private Context ctx;

    public SqlLiteDbHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = ctx;
    }

    // The database is copied from assets, so nothing is created here
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // Copy the pre existing Db from asset folder
    public void CopyDataBaseFromAsset() {
        try {

            InputStream myInput = ctx.getAssets().open("databases/"
                    + DATABASE_NAME);

            // Directory that holds the app's databases
            File sd = ctx.getDatabasePath(DATABASE_NAME).getParentFile();

            // mkdir only makes the last directory and does nothing if it already exists.
            sd.mkdir();
            // Open the target db file as the output stream
            OutputStream myOutput = new FileOutputStream(ctx.getDatabasePath(DATABASE_NAME));

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            Log.e("sample", "Completed");
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // It is called Automatically if new DB version is more than the old
    // version of this DB
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Returns every train as "number - name(start-end)", ordered by train number
    public String[] getTrainList() {
        ArrayList<String> trainArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by TrainNo is textual if the column holds text.
        String selectQuery = "select * from " + TABLE_NAME + " order by "
                + TrainNo + " asc";
        Cursor mCursor = db.rawQuery(selectQuery, null);

        // An empty table gives an empty array.
        if (mCursor.moveToFirst()) {

            do {
                trainArrayList.add(mCursor.getString(mCursor
                        .getColumnIndex(TrainNo))
                        + " - "
                        + mCursor.getString(mCursor
                        .getColumnIndex(TrainName))
                        + "(" + mCursor.getString(mCursor.getColumnIndex(Starts))
                        + "-" + mCursor.getString(mCursor.getColumnIndex(Ends)) + ")");
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return trainArrayList.toArray(new String[trainArrayList.size()]);
    }
}

/*
 * Keeps soil sample entries and a state ID-to-name lookup in a local SQLite file. A sample row is
 * keyed by SAMPLE_KEY and owner USER_ID, and its EntryDetails is stored as Gson JSON bytes in a
 * blob that reads turn back into an EntryDetails. Two access styles share the same helper:
 * getInstance plus executeQuery or executeDMLQuery run raw SQL on a static connection, while the
 * other instance methods each open the helper's database, do one operation and close it. Most of
 * these methods catch every exception and report it only as false, 0 or null.
 */
package com.selteza.testresultentry.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selteza.testresultentry.bean.APIDataDetails;
import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper
{
    private static final String TAG = Database.class.getSimpleName();
    private static final String DATABASE_NAME = "SHC_TRE.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates both tables, so every stored sample and state row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private Context context;
    /**
     * Both statics are shared by all instances; the constructor overwrites database each time, so
     * getInstance returns the most recently constructed helper, even one built with new directly.
     */
    private static Database database = null;
    private static SQLiteDatabase db = null;


    //Sample Table
    private static final String SAMPLE_TABLE = "SAMPLE_TABLE";
    private static final String ID = "ID";
    private static final String SAMPLE_KEY = "SAMPLE_KEY";
    private static final String ENTRY_DETAILS = "ENTRY_DETAILS";
    private static final String TIME_STAMP = "TIME_STAMP";
    private static final String UPDATED_TIME_STAMP = "UPDATED_TIME_STAMP";
    private static final String USER_ID = "USER_ID";
    private static final String IS_SUBMITTED = "IS_SUBMITTED";
    private static final String IS_SYNC = "IS_SYNC";
    private static final String SAMPLE_NO = "SAMPLE_NO";


    /**
     * SAMPLE_KEY has no unique constraint, so saving the same key twice adds a second row; updates
     * and deletes by key then touch every copy, and single-row reads take the first. IS_SUBMITTED
     * and IS_SYNC start at 0 and SAMPLE_NO stays NULL until updateSyncStatus fills it.
     */
    private static final String SAMPLE_TABLE_QUERY = "create table " + SAMPLE_TABLE +
            " ( " + ID + " integer primary key autoincrement, "
            + SAMPLE_KEY + " text NOT NULL, "
            + ENTRY_DETAILS + " blob, "
            + TIME_STAMP + " text, "
            + UPDATED_TIME_STAMP + " text, "
            + USER_ID + " integer, "
            + IS_SUBMITTED + " integer DEFAULT 0, "
            + IS_SYNC + " integer DEFAULT 0, "
            + SAMPLE_NO + " text DEFAULT NULL)";


    //State Table
    private static final String STATE_TABLE = "STATE_TABLE";
    private static final String STATE_ID = "STATE_ID";
    private static final String STATE_NAME = "STATE_NAME";

    /**
     * STATE_ID is text and not unique; each lookup by ID or name returns whichever matching row
     * the cursor yields first.
     */
    private static final String state_table_query = "create table " + STATE_TABLE + " ( " + ID + " integer primary key autoincrement, "
            + STATE_ID + " text , "
            + STATE_NAME + " text);";

    public Database(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        database = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the database file does not exist yet; onUpgrade also calls it after
        // dropping both tables.
        db.execSQL(SAMPLE_TABLE_QUERY);
        db.execSQL(state_table_query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + SAMPLE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STATE_TABLE);
        onCreate(db);
    }

    public static Database getInstance(Context ctx)
    {
        if (database == null)
        {
            database = new Database(ctx);
            // Only the first call opens the shared connection used by executeQuery and
            // executeDMLQuery, which open it again when a per-method close has closed it.
            openConnecion();
        }
        return database;
    }

    /**
     * Needs the static database to be set by getInstance; after closeConnecion clears it, calling
     * this before getInstance runs again throws a NullPointerException.
     */
    private static void openConnecion()
    {
        if (db == null || !db.isOpen())
        {
            db = database.getWritableDatabase();
        }
    }

    /**
     * Clearing both statics makes the next getInstance build a fresh helper and open a new
     * connection.
     */
    public synchronized void closeConnecion()
    {
        if (database != null)
        {
            database.close();
            database = null;
            if (db != null)
            {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Runs the SQL text as is with no bind arguments, so any values must already be quoted by the
     * caller. The caller owns the returned cursor and must close it; errors are not caught here.
     */
    public Cursor executeQuery(String query)
    {
        openConnecion();
        Cursor mCursor = db.rawQuery(query, null);
        return mCursor;
    }

    /**
     * Returns true only when execSQL finishes without throwing; any error, such as bad SQL, gives
     * false with no further detail.
     */
    public boolean executeDMLQuery(String query)
    {
        boolean result = false;
        try
        {
            openConnecion();
            db.execSQL(query);
            result = true;
        } catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Drops and recreates the sample table, clearing samples for every user, not just one; the
     * close at the end also closes the helper's connection that the static db may be holding.
     */
    public void deleteSampleTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + SAMPLE_TABLE);
        db.execSQL(SAMPLE_TABLE_QUERY);
        db.close();
    }

    /**
     * Checks only that the file exists at the app's database path, not that it opens or holds the
     * expected tables.
     */
    public static boolean doesDatabaseExist(Context context)
    {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * Removes the file; the next open through the helper recreates it and runs onCreate.
     */
    public static void deleteDatabase(Context context)
    {
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Used to clear the state list; if the drop succeeds but the create fails, the table is
     * missing and the state lookups below return null.
     */
    public void deleteCreateStateTable()
    {
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS " + STATE_TABLE);
            db.execSQL(state_table_query);
        } catch (Exception e)
        {

        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }

    }

    /**
     * True only means no exception was thrown; SQLiteDatabase.insert returns -1 on a constraint
     * failure instead of throwing, and that value is ignored. When entry details are null the blob
     * column stays NULL and reads give null entry details.
     */
    public boolean saveSampleDetails(SampleDetails details)
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            Gson gson = new Gson();
            ContentValues contentalues = new ContentValues();

            contentalues.put(SAMPLE_KEY, details.getSampleID());

            if (details.getEntryDetails() != null)
            {
                // getBytes and the new String(blob) calls on the read side both use the platform
                // default charset, so the bytes round-trip on the same device.
                contentalues.put(ENTRY_DETAILS, gson.toJson(details.getEntryDetails()).getBytes());
            }

            contentalues.put(TIME_STAMP, details.getCreationTime());
            contentalues.put(USER_ID, details.getUserID());

            db.insert(SAMPLE_TABLE, null, contentalues);
            result = true;
        } catch (Exception e)
        {
        } finally
        {
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Returns the number of rows matched by key alone, without a user check, or 0 on no match or
     * error. Null entry details still write a blob: Gson serializes null as the text null, which
     * fromJson later turns back into a null EntryDetails.
     */
    public int updateSampleDetails(SampleDetails details,String sampleID)
    {
        int result = 0;
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            Gson gson = new Gson();
            ContentValues contentalues = new ContentValues();

            contentalues.put(ENTRY_DETAILS, gson.toJson(details.getEntryDetails()).getBytes());
            contentalues.put(UPDATED_TIME_STAMP, details.getUpdationTime());
            result = db.update(SAMPLE_TABLE, contentalues, SAMPLE_KEY + "=?",
                    new String[]{String.valueOf(sampleID)});
        } catch (Exception e)
        {
        } finally
        {
            if (db != null)
                db.close();
        }
        return result;
    }


    /**
     * Returns null both when no row matches and on any read error: with an empty cursor
     * moveToFirst fails, the getString call below throws, and the catch returns null. The user ID
     * comes from the argument, not the row.
     */
    public SampleDetails getSampleDetails(String sampleID, int userID)
    {
        SQLiteDatabase db = null;
        SampleDetails details;
        Cursor mCursor = null;
        try
        {
            details = new SampleDetails();
            db = this.getReadableDatabase();
            Gson gson = new Gson();

            // The getString, getBlob and getInt indexes 0 to 6 below follow this column order, so
            // adding or reordering columns here means shifting every index.
            mCursor = db.query(SAMPLE_TABLE, new String[]{SAMPLE_KEY, SAMPLE_NO, ENTRY_DETAILS, TIME_STAMP,
                            UPDATED_TIME_STAMP, IS_SUBMITTED, IS_SYNC},
                    SAMPLE_KEY + "=? and " + USER_ID + "=? ",
                    new String[]{String.valueOf(sampleID), String.valueOf(userID)}, null, null, null, null);

            if (mCursor != null)
             {
                             mCursor.moveToFirst();
              }

            details.setSampleID(mCursor.getString(0));
            details.setSampleNo(mCursor.getString(1));
            byte[] blob = mCursor.getBlob(2);
            if (blob != null)
            {
                String sampleDetails = new String(blob);
                details.setEntryDetails(gson.fromJson(sampleDetails,
                        new TypeToken<EntryDetails>()
                        {
                        }.getType()));
            }
            else
            {
                details.setEntryDetails(null);
            }
            details.setCreationTime(mCursor.getString(3));
            details.setUpdationTime(mCursor.getString(4));
            details.setIsSubmitted(mCursor.getInt(5));
            details.setIsSync(mCursor.getInt(6));
            details.setUserID(userID);

        } catch (Exception e)
        {
            return null;
        } finally
        {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();

            if (db != null)
                db.close();
        }
        return details;
    }


    /**
     * Returns null both when the user has no rows and on error, otherwise a non-empty list in
     * SQLite's unspecified order. Unlike getSampleDetails, the user ID is not set on each item.
     */
    public List<SampleDetails> getAllSampleDetails(int userID)
    {
        SQLiteDatabase db = null;
        List<SampleDetails> list = null;
        Cursor mCursor = null;
        try
        {
            db = this.getReadableDatabase();

            Gson gson = new Gson();

            mCursor = db.query(SAMPLE_TABLE, new String[]{SAMPLE_KEY, SAMPLE_NO, ENTRY_DETAILS, TIME_STAMP,
                            UPDATED_TIME_STAMP, IS_SUBMITTED, IS_SYNC},
                    USER_ID + "=?" ,
                    new String[]{String.valueOf(userID)}, null, null, null, null);


            if (mCursor.moveToFirst())
            {
                list = new ArrayList<>();
                do
                {
                    SampleDetails details = new SampleDetails();
                    details.setSampleID(mCursor.getString(0));
                    details.setSampleNo(mCursor.getString(1));
                    byte[] blob = mCursor.getBlob(2);
                    if (blob != null)
                    {
                        String sampleDetails = new String(blob);
                        details.setEntryDetails(gson.fromJson(sampleDetails,
                                new TypeToken<EntryDetails>()
                                {
                                }.getType()));
                    }
                    else
                    {
                        details.setEntryDetails(null);
                    }
                    details.setCreationTime(mCursor.getString(3));
                    details.setUpdationTime(mCursor.getString(4));
                    details.setIsSubmitted(mCursor.getInt(5));
                    details.setIsSync(mCursor.getInt(6));

                    list.add(details);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e)
        {
            return null;
        } finally
        {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * Counts by loading all the user's rows and taking the cursor size. The ID is quoted as text,
     * e.g. '7', but SQLite's integer affinity on USER_ID converts it, so it still matches 7;
     * errors give 0.
     */
    public int getSampleCount(int userID)
    {
        SQLiteDatabase db = null;
        int tcount = 0;
        Cursor pCursor = null;
        try
        {
            db = this.getReadableDatabase();

            pCursor = db.rawQuery("Select * from " + SAMPLE_TABLE + " where " + USER_ID + "='" + userID + "'", null);
            tcount = pCursor.getCount();
        } catch (Exception e)
        {
        } finally
        {
            if (pCursor != null && !pCursor.isClosed())
                pCursor.close();
            if (db != null)
            {
                db.close();
                db = null;
            }
        }
        return tcount;
    }

    /**
     * Marks the row synced and stores the sample number returned for it; the update count is
     * ignored, so true also covers a key that matched no row.
     */
    public boolean updateSyncStatus(String sampleID, String sampleNo)
    {
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            ContentValues contentalues = new ContentValues();
            contentalues.put(IS_SYNC, 1);
            contentalues.put(SAMPLE_NO, sampleNo);

            db.update(SAMPLE_TABLE, contentalues, SAMPLE_KEY + "=?",
                    new String[]{String.valueOf(sampleID)});
        } catch (Exception e)
        {
            return false;
        } finally
        {
            if (db != null)
                db.close();
        }
        return true;
    }

    /**
     * Returns the number of rows removed, which can exceed 1 when the key was saved more than
     * once; 0 covers both no match and an error.
     */
    public int deleteSample(String sampleID)
    {
        SQLiteDatabase db = null;
        int count=0;
        try
        {
            db = this.getWritableDatabase();

            count =db.delete(SAMPLE_TABLE, SAMPLE_KEY + "=?",
                    new String[]{sampleID});
        }
        catch (Exception e)
        {
            return 0;
        }
        finally
        {
            if (db != null)
                db.close();
        }
        return count;
    }

    /**
     * Like updateSyncStatus, true means no exception, not that a row was changed.
     */
    public boolean updateSubmittedStatus(String sampleID)
    {
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            ContentValues contentalues = new ContentValues();
            contentalues.put(IS_SUBMITTED, 1);

            db.update(SAMPLE_TABLE, contentalues, SAMPLE_KEY + "=?",
                    new String[]{String.valueOf(sampleID)});
        } catch (Exception e)
        {
            return false;
        } finally
        {
            if (db != null)
                db.close();
        }
        return true;
    }

    /**
     * Each call appends a row, so saving the same state again duplicates it unless
     * deleteCreateStateTable has cleared the table first.
     */
    public boolean saveStateDetails(APIDataDetails details)
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try
        {
            db = this.getWritableDatabase();
            ContentValues contentalues = new ContentValues();

            contentalues.put(STATE_ID, details.getID());
            contentalues.put(STATE_NAME, details.getName());

            db.insert(STATE_TABLE, null, contentalues);
            result = true;
        } catch (Exception e)
        {
        } finally
        {
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * With no match the cursor is empty, getString throws, and the catch turns that into null.
     */
    public String getStateID(String name)
    {
        SQLiteDatabase db = null;
        Cursor mCursor = null;
        try
        {
            db = this.getReadableDatabase();

            mCursor = db.query(STATE_TABLE, new String[]{STATE_ID}, STATE_NAME + "=?",
                    new String[]{String.valueOf(name)}, null, null, null, null);

            if (mCursor != null)
                mCursor.moveToFirst();

            return mCursor.getString(0);
        } catch (Exception e)
        {
            return null;
        } finally
        {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();

            if (db != null)
                db.close();
        }
    }

    /**
     * Reverse of getStateID(String); null when no row has this ID or on error.
     */
    public String getStateName(String stateID)
    {
        SQLiteDatabase db = null;
        Cursor mCursor = null;
        try
        {
            db = this.getReadableDatabase();

            mCursor = db.query(STATE_TABLE, new String[]{STATE_NAME}, STATE_ID + "=?",
                    new String[]{String.valueOf(stateID)}, null, null, null, null);

            if (mCursor != null)
                mCursor.moveToFirst();

            return mCursor.getString(0);
        } catch (Exception e)
        {
            return null;
        } finally
        {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Gives an empty list for an empty table and null only on error, such as a missing table;
     * getStateName() gives null in both cases.
     */
    public List<String> getStateID()
    {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<String> codeList;

        try
        {
            db = this.getReadableDatabase();

            cursor = db.rawQuery("select " + STATE_ID + " from " + STATE_TABLE, null);

            codeList = new ArrayList<>();

            if (cursor.moveToFirst())
            {
                do
                {
                    codeList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return codeList;
        } catch (Exception e)
        {
            return null;
        } finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null)
                db.close();
        }

    }

    /**
     * Null when the table is empty or on error; otherwise names in cursor order, which need not
     * line up with getStateID().
     */
    public List<String> getStateName()
    {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<String> nameList = null;
        try
        {
            db = this.getReadableDatabase();

            cursor = db.rawQuery("select " + STATE_NAME + " from " + STATE_TABLE, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    nameList = new ArrayList<>();
                    do
                    {
                        nameList.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null)
                db.close();
        }
        return nameList;
    }
}

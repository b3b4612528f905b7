/*
 * Robolectric tests of Database on the app's SQLite store, using one instance per test built on
 * the application context. They check that missing samples give null, that lookups and counts are
 * scoped by user ID, and that updates and deletes return how many rows they touched. They also
 * check that the shared getInstance connection keeps working after the per-test instance closes
 * its own.
 */
package com.selteza.testresultentry.db;

import static com.selteza.testresultentry.TestSupport.USER_ID;
import static com.selteza.testresultentry.TestSupport.saveSample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.selteza.testresultentry.bean.SampleDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Database database = new Database(RuntimeEnvironment.getApplication());

    @Test
    public void missingSamplesGiveNull() {
        assertNull(database.getSampleDetails("SHC_TRE#20261217101500", USER_ID));
        // With no rows, the whole list comes back as null rather than as an empty list.
        assertNull(database.getAllSampleDetails(USER_ID));
        saveSample("SHC_TRE#20261217101500", "WB-1", "6.5", "");
        // The sample exists, but a different user ID finds nothing, so both lookup and count
        // filter by user.
        assertNull(database.getSampleDetails("SHC_TRE#20261217101500", USER_ID + 1));
        assertEquals(0, database.getSampleCount(USER_ID + 1));
    }

    @Test
    public void updatesAndDeletesCountTheRowsTheyTouch() {
        SampleDetails sample = saveSample("SHC_TRE#20261217101500", "WB-1", "6.5", "");
        assertEquals(1, database.updateSampleDetails(sample, "SHC_TRE#20261217101500"));
        // No row has this key, so the update touches 0 rows.
        assertEquals(0, database.updateSampleDetails(sample, "SHC_TRE#20261217999999"));
        assertEquals(1, database.deleteSample("SHC_TRE#20261217101500"));
        // The first delete removed the row, so a second delete of the same key counts 0.
        assertEquals(0, database.deleteSample("SHC_TRE#20261217101500"));
    }

    @Test
    public void theSharedConnectionStillWorksAfterAPerMethodOperation() {
        // The per-test instance is closed first, so the calls below show that closing it does not
        // break the shared instance.
        database.closeConnecion();
        Database shared = Database.getInstance(RuntimeEnvironment.getApplication());
        saveSample("SHC_TRE#20261217101500", "WB-1", "6.5", "");
        assertEquals(1, shared.getSampleCount(USER_ID));
        Cursor cursor = shared.executeQuery("select SAMPLE_KEY from SAMPLE_TABLE");
        assertEquals(1, cursor.getCount());
        // The cursor is closed before the delete so that no open result set is left behind on the
        // shared connection.
        cursor.close();
        assertTrue(shared.executeDMLQuery("delete from SAMPLE_TABLE"));
        assertEquals(0, shared.getSampleCount(USER_ID));
        shared.closeConnecion();
    }
}

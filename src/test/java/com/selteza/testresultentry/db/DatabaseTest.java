package com.selteza.testresultentry.db;

import static com.selteza.testresultentry.TestSupport.USER_ID;
import static com.selteza.testresultentry.TestSupport.saveSample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        assertNull(database.getAllSampleDetails(USER_ID));
        saveSample("SHC_TRE#20261217101500", "WB-1", "6.5", "");
        assertNull(database.getSampleDetails("SHC_TRE#20261217101500", USER_ID + 1));
        assertEquals(0, database.getSampleCount(USER_ID + 1));
    }

    @Test
    public void updatesAndDeletesCountTheRowsTheyTouch() {
        SampleDetails sample = saveSample("SHC_TRE#20261217101500", "WB-1", "6.5", "");
        assertEquals(1, database.updateSampleDetails(sample, "SHC_TRE#20261217101500"));
        assertEquals(0, database.updateSampleDetails(sample, "SHC_TRE#20261217999999"));
        assertEquals(1, database.deleteSample("SHC_TRE#20261217101500"));
        assertEquals(0, database.deleteSample("SHC_TRE#20261217101500"));
    }
}

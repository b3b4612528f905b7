/*
 * Tests of CreateJSON.getParentJSON, which turns a SampleDetails and its EntryDetails into the
 * submission JSON. Entry values are trimmed and sent as numbers, and a blank value becomes integer
 * 0. A value that does not parse makes the whole result null, and missing entry details give an
 * empty string for result_entry.
 */
package com.selteza.testresultentry.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateJSONTest {

    @Test
    public void blankFieldsGiveZeroAndValuesGoAsNumbers() throws Exception {
        EntryDetails entry = new EntryDetails();
        entry.setpH(" 6.5 ");
        entry.setEC("  ");
        // The 7 passed here comes back as source_name at the top level, while entry values go
        // under result_entry.
        JSONObject json = CreateJSON.getParentJSON(sample(entry), 2, 7, 19, "token", "device");
        JSONObject result = json.getJSONObject("result_entry");
        assertEquals(6.5, result.getDouble("ph"), 0);
        // The blank EC trims to nothing and is stored as Integer 0; assertEquals compares objects
        // here, so a Long or Double zero would fail.
        assertEquals(0, result.get("ec"));
        // The sample number was never set, and it too is sent as 0.
        assertEquals(0, result.get("sample_no"));
        assertEquals(7, json.getInt("source_name"));
    }

    @Test
    public void aValueThatIsNoNumberGivesNullAndNoEntryDetailsGiveAnEmptyString() throws Exception {
        EntryDetails entry = new EntryDetails();
        entry.setpH("6,5");
        // With a comma, "6,5" does not parse as a number, so getParentJSON gives null instead of a
        // JSON object.
        assertNull(CreateJSON.getParentJSON(sample(entry), 2, 7, 19, "token", "device"));
        assertEquals("", CreateJSON.getParentJSON(sample(null), 2, 7, 19, "token", "device").get("result_entry"));
    }

    /**
     * Builds a sample with a fixed ID around the given entry, which may be null for the empty
     * result_entry case.
     */
    private static SampleDetails sample(EntryDetails entry) {
        SampleDetails sample = new SampleDetails();
        sample.setSampleID("SHC_TRE#20261217101500");
        sample.setEntryDetails(entry);
        return sample;
    }
}

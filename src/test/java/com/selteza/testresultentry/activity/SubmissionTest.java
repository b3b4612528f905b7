/*
 * Robolectric tests for submitting a stored sample from the DashboardDetails screen. Each test
 * logs in, saves a sample under KEY, then opens the screen on that key and clicks its submit card
 * through the submit helper, and waits for the outcome. The first test follows an accepted
 * submission: the stored row is flagged synced, it gets a sample number of the STL/19/five-digit
 * form, and Dashboard opens next. The second test replaces the stored token before submitting. It
 * then expects the invalid-login dialog, whose positive button ends the session and opens
 * UserLogin while the row stays unsynced.
 */
package com.selteza.testresultentry.activity;

import static com.selteza.testresultentry.TestSupport.USER_ID;
import static com.selteza.testresultentry.TestSupport.loginAs;
import static com.selteza.testresultentry.TestSupport.nextStarted;
import static com.selteza.testresultentry.TestSupport.saveSample;
import static com.selteza.testresultentry.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.db.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubmissionTest {

    /**
     * Used both by saveSample and as the SAMPLE_KEY extra, so the screen opens the exact row the
     * test just stored.
     */
    private static final String KEY = "SHC_TRE#20261217101500";

    @Test
    public void anAcceptedSampleIsMarkedSyncedWithTheServersNumber() throws Exception {
        loginAs("lab.kolkata", "soil@123");
        saveSample(KEY, "WB-1", "6.5", "1.2");
        final DashboardDetails details = submit();
        // The submission's answer comes later than the click, so the row is read only once the
        // screen has finished.
        waitFor(details::isFinishing);

        SampleDetails synced = new Database(details).getSampleDetails(KEY, USER_ID);
        assertEquals(1, synced.getIsSync());
        // The 19 matches the STATE_ID that the lab.kolkata login stores, and the number itself is
        // the assertion message, so a mismatch shows the value that was received.
        assertTrue(synced.getSampleNo(), synced.getSampleNo().matches("STL/19/\\d{5}"));
        assertEquals(Dashboard.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenBringsTheInvalidLoginDialogThatLogsOut() throws Exception {
        loginAs("lab.kolkata", "soil@123");
        // Overwrites the token the login stored with one the server never issued; commit() writes
        // synchronously, so the submission below reads the replaced value.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE)
                .edit().putString("TOKEN", "0123456789abcdef0123456789abcdef").commit();
        saveSample(KEY, "WB-1", "6.5", "1.2");
        submit();
        // The dialog appears only after the refused answer arrives, so the test waits for it
        // instead of reading the latest dialog at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queue lets whatever the click posted, such as the activity
        // start and preference writes, happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE)
                .getBoolean("IS_LOGIN", false));
        assertEquals(UserLogin.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The dialog's context is used because the activity returned by submit() is not kept in
        // this test; a refused submission must leave isSync at 0.
        assertEquals(0, new Database(dialog.getContext()).getSampleDetails(KEY, USER_ID).getIsSync());
    }

    /**
     * setup() takes the activity through create, start and resume, so the submit card exists
     * before the click; the activity is returned without waiting for any answer.
     */
    private DashboardDetails submit() {
        DashboardDetails details = Robolectric.buildActivity(DashboardDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardDetails.class).putExtra("SAMPLE_KEY", KEY))
                .setup().get();
        details.findViewById(R.id.submit_card).performClick();
        return details;
    }
}

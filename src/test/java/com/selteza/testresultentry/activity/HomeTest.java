/*
 * Drives Home's entry form and drawer against the real Database: a new submission, a refused one,
 * editing a stored sample by its key, and logging out. setUp stores the session and opens the
 * database used for the checks. Each form is filled through its EditTexts and submitted by
 * clicking submit_card, and the tests then read the stored EntryDetails back, not only the screen.
 */
package com.selteza.testresultentry.activity;

import static com.selteza.testresultentry.TestSupport.USER_ID;
import static com.selteza.testresultentry.TestSupport.logIn;
import static com.selteza.testresultentry.TestSupport.saveSample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.db.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Shared by the tests to read back what Home stored.
     */
    private Database database;

    @Before
    public void setUp() {
        logIn();
        database = new Database(RuntimeEnvironment.getApplication());
    }

    @Test
    public void submitSavesANewSampleRaisesTheCountAndResetsTheForm() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        EditText sampleNo = home.findViewById(R.id.sample_no_ET);
        // Only the sample number and zinc are filled; the submission is still accepted with every
        // other field blank.
        sampleNo.setText("WB-17");
        ((EditText) home.findViewById(R.id.avail_zinc_ET)).setText("0.8");
        home.findViewById(R.id.submit_card).performClick();

        // The count is checked both in the database and on screen: each must read 1 after a single
        // submission.
        assertEquals(1, database.getSampleCount(USER_ID));
        EntryDetails saved = database.getAllSampleDetails(USER_ID).get(0).getEntryDetails();
        assertEquals("WB-17", saved.getSampleNo());
        assertEquals("0.8", saved.getAvailZinc());
        assertEquals("1", ((TextView) home.findViewById(R.id.sample_count_txt)).getText().toString());
        // The form resets after a save, so the sample number field is empty again.
        assertEquals("", sampleNo.getText().toString());
        assertEquals("Entry Details Submitted Successfully",
                ((TextView) home.findViewById(R.id.status_title_txt)).getText().toString());
    }

    @Test
    public void anEmptySampleNumberIsRefusedAndNothingIsSaved() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With the sample number empty, the click sets the sample_empty error on its
        // TextInputLayout and nothing is stored.
        home.findViewById(R.id.submit_card).performClick();
        assertEquals(home.getString(R.string.sample_empty),
                ((TextInputLayout) home.findViewById(R.id.sample_no_TIL)).getError().toString());
        assertEquals(0, database.getSampleCount(USER_ID));
    }

    @Test
    public void aStoredSampleIsEditedAndUpdated() {
        // Seeds pending sample WB-9 with pH 6.5 and EC 1.2 for USER_ID.
        saveSample("SHC_TRE#20261217101500", "WB-9", "6.5", "1.2");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Home.class)
                .putExtra(Home.SAMPLE_ID, "SHC_TRE#20261217101500");
        Home home = Robolectric.buildActivity(Home.class, edit).setup().get();
        EditText sampleNo = home.findViewById(R.id.sample_no_ET);
        EditText pH = home.findViewById(R.id.ph_ET);
        TextView submit = home.findViewById(R.id.submit_txt);
        assertEquals("WB-9", sampleNo.getText().toString());
        assertEquals("6.5", pH.getText().toString());
        // In edit mode the sample number is locked, so the key's sample cannot be renumbered.
        assertFalse(sampleNo.isEnabled());
        assertEquals("Update", submit.getText().toString());

        // Only pH changes, from 6.5 to 7.1; EC must stay 1.2, so the update keeps untouched
        // fields.
        pH.setText("7.1");
        home.findViewById(R.id.submit_card).performClick();
        EntryDetails updated = database.getSampleDetails("SHC_TRE#20261217101500", USER_ID).getEntryDetails();
        assertEquals("7.1", updated.getpH());
        assertEquals("1.2", updated.getEC());
        // After the update the form returns to new-entry mode, and a count of 1 shows the edit
        // replaced the row instead of adding one.
        assertEquals("Submit", submit.getText().toString());
        assertTrue(sampleNo.isEnabled());
        assertEquals(1, database.getSampleCount(USER_ID));
    }

    @Test
    public void logOutFromTheDrawerClearsTheSessionAfterYes() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so that work posted by the Yes handler runs before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getBoolean("IS_LOGIN", false));
        // The started activity is read from the application's shadow, which also sees a start made
        // through the application context rather than through home.
        assertEquals(UserLogin.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}

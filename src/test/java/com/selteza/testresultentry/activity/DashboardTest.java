/*
 * Checks the dashboard list and the sample details screen against the real Database. Each test's
 * setUp stores a logged-in session for USER_ID, and samples are seeded through
 * TestSupport.saveSample. The list test forces a layout so the RecyclerView creates its rows, then
 * rebinds one row to catch stale values. The details test follows the delete dialog to the
 * dashboard and then back-press to Home.
 */
package com.selteza.testresultentry.activity;

import static com.selteza.testresultentry.TestSupport.USER_ID;
import static com.selteza.testresultentry.TestSupport.logIn;
import static com.selteza.testresultentry.TestSupport.nextStarted;
import static com.selteza.testresultentry.TestSupport.saveSample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.db.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Key format SHC_TRE# plus 14 digits; saveSample uses the digits after '#' as the creation
     * time.
     */
    private static final String KEY = "SHC_TRE#20261217101500";

    @Before
    public void setUp() {
        // Stores IS_LOGIN and USERID before any activity is built; every sample below is saved for
        // the same USER_ID.
        logIn();
    }

    @Test
    public void listsTheUsersSamplesWithCountStatusAndDate() {
        saveSample(KEY, "WB-1", "6.5", "");
        saveSample("SHC_TRE#20261103090000", "WB-2", "7.0", "");
        // Marks the second sample synced with a server number, giving one pending row and one done
        // row.
        new Database(RuntimeEnvironment.getApplication()).updateSyncStatus("SHC_TRE#20261103090000", "STL/19/00042");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.dashboard_recycle_view);
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView create its rows
        // now, so getChildCount and getChildAt see both samples.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("2", text(dashboard, R.id.dashboard_count_txt));
        assertEquals(2, list.getChildCount());
        // The expected order puts KEY's sample first; it is both the first saved and the later
        // dated of the two.
        assertEquals("Pending", text(list.getChildAt(0), R.id.dashboard_status_txt));
        // The creation time 20261217101500 taken from the key is shown as Dec 17, 2026.
        assertEquals("Dec 17, 2026", text(list.getChildAt(0), R.id.dashboard_date_txt));
        // Only the pending row offers editing; the synced row's edit icon is GONE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.edit_img).getVisibility());
        assertEquals("Done", text(list.getChildAt(1), R.id.dashboard_status_txt));
        assertEquals("STL/19/00042", text(list.getChildAt(1), R.id.sample_no_txt));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.edit_img).getVisibility());

        // The Done row, recycled for the pending sample, no longer shows the other sample's number.
        RecyclerView.ViewHolder doneRow = list.getChildViewHolder(list.getChildAt(1));
        // Called directly, so no further layout pass is needed to reuse the holder for position 0.
        list.getAdapter().bindViewHolder(doneRow, 0);
        assertEquals("Nil", text(doneRow.itemView, R.id.sample_no_txt));
    }

    @Test
    public void withNoSamplesItSaysSo() {
        // Relies on the test starting with no samples stored for USER_ID.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(dashboard.getString(R.string.dashboard_empty), text(dashboard, R.id.status_txt));
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboard_recycler_card).getVisibility());
    }

    @Test
    public void detailsShowTheValuesWithUnitsAndDeleteLeadsBackToHome() {
        saveSample(KEY, "WB-1", "6.5", "1.2");
        // The details screen finds its sample through the SAMPLE_KEY extra.
        DashboardDetails details = Robolectric.buildActivity(DashboardDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardDetails.class).putExtra("SAMPLE_KEY", KEY))
                .setup().get();
        assertEquals("6.5", text(details, R.id.ph_txt));
        // EC 1.2 gains its unit, giving 1.2 dS/m; fields never set, such as nitrogen, copper and
        // organic carbon, show 0 plus their unit.
        assertEquals("1.2 dS/m", text(details, R.id.ec_txt));
        assertEquals("0 kg/ha", text(details, R.id.avail_nitro_txt));
        assertEquals("0 ppm", text(details, R.id.avail_copper_txt));
        assertEquals("0 %", text(details, R.id.organic_carbon_txt));
        // No sync has happened, so the number reads Nil.
        assertEquals("Sample No : Nil", text(details, R.id.sample_no_txt));

        // Delete first asks for confirmation; the positive button confirms it, and idling the main
        // looper lets posted work finish before the checks.
        details.findViewById(R.id.delete_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getSampleDetails returns null once the row is gone.
        assertNull(new Database(details).getSampleDetails(KEY, USER_ID));
        Intent dashboardIntent = nextStarted(details);
        assertEquals(Dashboard.class.getName(), dashboardIntent.getComponent().getClassName());

        // Built from the very intent that details started, so any extras it carries reach the
        // dashboard.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, dashboardIntent).setup().get();
        // Back from the dashboard starts Home instead of only finishing.
        dashboard.onBackPressed();
        assertEquals(Home.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    /**
     * Both helpers cast to TextView, so an id naming another view type throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks within one view, such as a list row, instead of the whole activity.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

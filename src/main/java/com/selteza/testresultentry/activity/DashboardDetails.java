/*
 * Shows the stored readings of one sample, chosen by the SAMPLE_KEY extra and the logged-in user,
 * and lets the user send it to the server or delete it locally. onCreate caches the session values
 * from PREF_USER_INFO, loads the sample, fills the text views, and only registers the click
 * listener when both the sample and its entry details were found. Submitting runs
 * SubmitSampleAsyncTask with the cached values and only does so while a connection is reported.
 * Deleting asks for confirmation, then restarts Dashboard tagged so that its back button leads to
 * Home.
 */
package com.selteza.testresultentry.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.transition.Explode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.async.SubmitSampleAsyncTask;
import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.connection.ConnectionDetector;
import com.selteza.testresultentry.db.Database;

public class DashboardDetails extends AppCompatActivity implements View.OnClickListener {

    private TextView ecTxt, pHTxt, availNitroTxt, availPhosTxt, availPotasTxt, availSulphurTxt, availZincTxt, availBoronTxt, availIronTxt, availMangTxt, availCopperTxt;
    private TextView organicCarbonTxt;
    private TextView sampleNoTxt;
    private CardView submitCard, deleteCard;
    private Database database;
    private ConnectionDetector detector;
    /**
     * Loaded sample; still null when the extras, key or user id are missing, in which case the
     * cards get no listener.
     */
    private SampleDetails details;
    /**
     * Session values read once in onCreate and passed to the submit task; token and deviceID are
     * null and the ids 0 when not stored in preferences.
     */
    private String token;
    private String deviceID;
    private int sourceType;
    private int sourceName;
    private int stateID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode());
        }
        database = new Database(getApplicationContext());
        detector = new ConnectionDetector(getApplicationContext());
        initViews();
        if (getIntent().getExtras() != null) {
            String sampleKEY = getIntent().getStringExtra("SAMPLE_KEY");
            // A missing user gives 0, which the check below treats as not logged in, so no lookup
            // happens.
            int userID = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("USERID", 0);
            this.sourceType = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("SOURCE_TYPE", 0);
            this.sourceName = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("SOURCE_NAME", 0);
            this.token = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getString("TOKEN", null);
            this.deviceID = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null);
            this.stateID = getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("STATE_ID", 0);
            if (sampleKEY != null && userID > 0) {
                details = database.getSampleDetails(sampleKEY, userID);
                if (details != null && details.getEntryDetails() != null) {
                    // isSync 1 hides submit and 0 shows it; any other value leaves the visibility
                    // set in the layout.
                    if (details.getIsSync() == 1) {
                        submitCard.setVisibility(View.GONE);
                    } else if (details.getIsSync() == 0) {
                        submitCard.setVisibility(View.VISIBLE);
                    }
                    setEntryDetails(details.getEntryDetails(), details.getSampleNo());
                    // Listeners are set only inside this guard, so when nothing was found, tapping
                    // either card does nothing.
                    submitCard.setOnClickListener(DashboardDetails.this);
                    deleteCard.setOnClickListener(DashboardDetails.this);
                }
            }
        }
    }

    private void setEntryDetails(EntryDetails entryDetails, String sampleNo) {
        // Placeholder first, replaced only when the sample number is not blank.
        sampleNoTxt.setText("Sample No : Nil");
        if (sampleNo != null && sampleNo.trim().length() > 0) {
            sampleNoTxt.setText("Sample No : " + sampleNo);
        }
        // pH has no unit and no fallback, so a blank value keeps whatever text the layout set.
        if (entryDetails.getpH() != null && entryDetails.getpH().trim().length() > 0) {
            pHTxt.setText(entryDetails.getpH());
        }
        // Each reading below follows the same pattern: a "0 unit" default, overwritten when the
        // value is non-blank; for example EC "1.2" shows "1.2 " plus ec_unit, while "  " trims to
        // empty and shows "0 " plus ec_unit.
        ecTxt.setText("0 " + getString(R.string.ec_unit));
        if (entryDetails.getEC() != null && entryDetails.getEC().trim().length() > 0) {
            ecTxt.setText(entryDetails.getEC() + " " + getString(R.string.ec_unit));
        }
        // Organic carbon is shown as a percent rather than with a string resource unit.
        organicCarbonTxt.setText("0 %");
        if (entryDetails.getOrganicCarbon() != null && entryDetails.getOrganicCarbon().trim().length() > 0) {
            organicCarbonTxt.setText(entryDetails.getOrganicCarbon() + " %");
        }
        // The three values shown here use NPK_unit; the six after them use ppm_unit.
        availNitroTxt.setText("0 " + getString(R.string.NPK_unit));
        if (entryDetails.getAvailNitro() != null && entryDetails.getAvailNitro().trim().length() > 0) {
            availNitroTxt.setText(entryDetails.getAvailNitro() + " " + getString(R.string.NPK_unit));
        }
        availPhosTxt.setText("0 " + getString(R.string.NPK_unit));
        if (entryDetails.getAvailPhos() != null && entryDetails.getAvailPhos().trim().length() > 0) {
            availPhosTxt.setText(entryDetails.getAvailPhos() + " " + getString(R.string.NPK_unit));
        }
        availPotasTxt.setText("0 " + getString(R.string.NPK_unit));
        if (entryDetails.getAvailPotas() != null && entryDetails.getAvailPotas().trim().length() > 0) {
            availPotasTxt.setText(entryDetails.getAvailPotas() + " " + getString(R.string.NPK_unit));
        }
        availSulphurTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailSulphur() != null && entryDetails.getAvailSulphur().trim().length() > 0) {
            availSulphurTxt.setText(entryDetails.getAvailSulphur() + " " + getString(R.string.ppm_unit));
        }
        availZincTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailZinc() != null && entryDetails.getAvailZinc().trim().length() > 0) {
            availZincTxt.setText(entryDetails.getAvailZinc() + " " + getString(R.string.ppm_unit));
        }
        availBoronTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailBoron() != null && entryDetails.getAvailBoron().trim().length() > 0) {
            availBoronTxt.setText(entryDetails.getAvailBoron() + " " + getString(R.string.ppm_unit));
        }
        availIronTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailIron() != null && entryDetails.getAvailIron().trim().length() > 0) {
            availIronTxt.setText(entryDetails.getAvailIron() + " " + getString(R.string.ppm_unit));
        }
        availMangTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailMang() != null && entryDetails.getAvailMang().trim().length() > 0) {
            availMangTxt.setText(entryDetails.getAvailMang() + " " + getString(R.string.ppm_unit));
        }
        availCopperTxt.setText("0 " + getString(R.string.ppm_unit));
        if (entryDetails.getAvailCopper() != null && entryDetails.getAvailCopper().trim().length() > 0) {
            availCopperTxt.setText(entryDetails.getAvailCopper() + " " + getString(R.string.ppm_unit));
        }
    }

    private void initViews() {
        this.sampleNoTxt = findViewById(R.id.sample_no_txt);
        this.pHTxt = findViewById(R.id.ph_txt);
        this.ecTxt = findViewById(R.id.ec_txt);
        this.organicCarbonTxt = findViewById(R.id.organic_carbon_txt);
        this.availNitroTxt = findViewById(R.id.avail_nitro_txt);
        this.availPhosTxt = findViewById(R.id.avail_phospho_txt);
        this.availPotasTxt = findViewById(R.id.avail_potassium_txt);
        this.availSulphurTxt = findViewById(R.id.avail_sulphur_txt);
        this.availZincTxt = findViewById(R.id.avail_zinc_txt);
        this.availBoronTxt = findViewById(R.id.avail_boron_txt);
        this.availIronTxt = findViewById(R.id.avail_iron_txt);
        this.availMangTxt = findViewById(R.id.avail_manganese_txt);
        this.availCopperTxt = findViewById(R.id.avail_copper_txt);
        this.submitCard = findViewById(R.id.submit_card);
        this.deleteCard = findViewById(R.id.delete_card);
    }

    @Override
    public void onClick(View view) {
        // Both cards share this listener, so the branch is chosen by view id.
        int id = view.getId();
        if (id == R.id.submit_card) {
            if (details != null) {
                if (detector.isConnectingToInternet()) {
                    // The task gets the sample object plus seven string arguments in this order:
                    // sample id, API path, source type, source name, state id, token, device id;
                    // the integers are converted with String.valueOf because the arguments are
                    // strings.
                    new SubmitSampleAsyncTask(DashboardDetails.this, details).execute(
                            details.getSampleID(),
                            getString(R.string.API_SAVE_SAMPLE),
                            String.valueOf(sourceType),
                            String.valueOf(sourceName),
                            String.valueOf(stateID),
                            token,
                            deviceID
                    );
                } else {
                    // When offline, only a toast is shown and nothing is queued for later.
                    Toast.makeText(DashboardDetails.this, getString(R.string.con_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (id == R.id.delete_card) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardDetails.this);
            alertDialog.setMessage("Are you sure want to delete ?");
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A return above zero is taken as success; anything else only shows a toast
                    // and keeps this screen open.
                    int count = database.deleteSample(details.getSampleID());
                    if (count > 0) {
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        // The tag makes Dashboard's back button open Home instead of the default
                        // back behaviour.
                        intent.putExtra("IS_FROM", "DASHBOARD_DETAILS");
                        startActivity(intent);
                        // Finishing drops this screen, so the deleted sample's details are not
                        // left in the back stack.
                        finish();
                    } else {
                        Toast.makeText(DashboardDetails.this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog without touching the database.
                    dialog.cancel();
                }
            });
            alertDialog.show();
        }
    }
}

/*
 * Runs the main screen of the app: a form with a sample number and twelve measurement fields,
 * backed by a local Database and scoped to the user ID stored in shared preferences. The same form
 * handles both new entries and edits. An intent carrying SAMPLE_ID loads an existing record and
 * switches the submit button's label to Update, and onClick reads that label to decide whether to
 * insert or update. Each save or reset sets a message and a statusType, which then drive a status
 * card shown with a circular reveal that hides itself after two seconds. The activity also wires
 * up the navigation drawer, a double-press-to-exit back button, a transition to the dashboard, and
 * a logout confirmation.
 */
package com.selteza.testresultentry.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.connection.ConnectionDetector;
import com.selteza.testresultentry.db.Database;
import com.selteza.testresultentry.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Home extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, NavigationView.OnNavigationItemSelectedListener{

    /**
     * Intent extra key whose value is the ID of a stored sample to open for editching; when the
     * extra is absent the form starts in submit mode.
     */
    public static final String SAMPLE_ID = "SAMPLE_ID";
    /**
     * The next two strings are both the submit button's label and the mode flag: onClick compares
     * the label text against them, ignoring case, to choose update or insert.
     */
    private static final String UPDATE = "Update";
    private static final String SUBMIT = "Submit";
    /**
     * Mode values passed to getSampleDetails; any other value makes it return null.
     */
    private static final int SAMPLE_SUBMIT = 0, SAMPLE_UPDATE = 1;

    /**
     * Tag passed to toggleShowView and toggleHideView so the status card hides itself
     * automatically and collapses with GONE rather than INVISIBLE.
     */
    private static final String STATUS_INFO = "STATUS_INFO";

    /**
     * statusType is 0 for failure and 1 for success. It keeps its old value when a click sets no
     * message.
     */
    private int userID, imageID, statusType;
    /**
     * sampleID is the key of the record being edited, taken from the intent; creationTime is that
     * record's stored creation time, kept so an update does not overwrite it.
     */
    private String sampleID, creationTime;

    private Toolbar toolbar;
    private CardView sampleCountCard, dashboardCard, entryCard, statusCard, resetCard, submitCard;
    private NestedScrollView entryScrollView;
    private TextView sampleCountTxt, submitTxt, statusTitleTxt;
    private ImageView imageView, statusImg;
    private Database database;
    private ConnectionDetector detector;
    private TextInputLayout sampleNoTIL;
    private EditText sampleNoET, pHET, ecET, organicCarbonET, availNitroET, availPhosET, availPotasET, availSulphurET,
            availZincET, availBoronET, availIronET, availMangET, availCopperET;

    /**
     * Counts back presses that were not used to close the drawer; the first press only shows a
     * toast.
     */
    private int exitCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences userPref = getSharedPreferences("PREF_USER_INFO",
                Context.MODE_PRIVATE);
        // Without the IS_LOGIN flag the login screen is started and this activity is finished.
        if(!userPref.getBoolean("IS_LOGIN", false)) {
            startActivity(new Intent(getApplicationContext(), UserLogin.class));
            finish();
        }
        // A missing USERID reads as 0, and getSampleDetails treats any value of 0 or below as not
        // logged in.
        userID = getApplicationContext().getSharedPreferences("PREF_USER_INFO", MODE_PRIVATE)
                .getInt("USERID", 0);
        database = new Database(getApplicationContext());
        detector = new ConnectionDetector(getApplicationContext());

        // The layout must be set before setupToolbar and initViews, because both look views up by
        // ID.
        setContentView(R.layout.activity_main);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }

        setupToolbar();
        initViews();

        // initViews must already have run, because setBundleData writes the loaded values into the
        // EditText fields.
        if (getIntent().getExtras() != null) {
            sampleID = getIntent().getStringExtra(SAMPLE_ID);
            if(sampleID != null)
                setBundleData(sampleID);
        }

        sampleNoET.setOnFocusChangeListener(this);
        setSampleCount();

        submitCard.setOnClickListener(this);
        resetCard.setOnClickListener(this);
        dashboardCard.setOnClickListener(this);

        // On every scroll event, if any part of the dashboard card falls inside the scroll view,
        // its circular reveal is replayed; the boolean from getLocalVisibleRect is what decides
        // this.
        entryScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect scrollBounds = new Rect();
                entryScrollView.getHitRect(scrollBounds);
                if (dashboardCard.getLocalVisibleRect(scrollBounds)) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        toggleShowView(dashboardCard, null);
                }
            }
        });
        // The first reveal waits for the first layout pass, because toggleShowView computes its
        // center and radius from the view's size, which is zero before layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dashboardCard.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so the opening reveal of the dashboard
                    // and entry cards runs only once and not on every later relayout.
                    v.removeOnLayoutChangeListener(this);
                    toggleShowView(dashboardCard, null);
                    toggleShowView(entryCard, null);
                }
            });

        setupNavigationDrawer();
    }

    private void setupNavigationDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer, and syncState sets the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Looks up the record by both sample ID and user ID. If nothing is found, or the record has no
     * entry details, the form stays empty and in submit mode.
     */
    private void setBundleData(String sampleID) {
        SampleDetails sampleDetails = database.getSampleDetails(sampleID, userID);
        if(sampleDetails != null) {
            creationTime = sampleDetails.getCreationTime();
            EntryDetails entryDetails = sampleDetails.getEntryDetails();
            if(entryDetails != null){
                setEntryDetails(entryDetails);
            }
        }
    }

    /**
     * Switches the form into update mode: the label becomes Update, the sample number is locked so
     * the record's number cannot change, and the reset card is hidden.
     */
    private void setEntryDetails(EntryDetails entryDetails) {
        submitTxt.setText(UPDATE);
        sampleNoET.setEnabled(false);
        resetCard.setVisibility(View.GONE);

        sampleNoET.setText(entryDetails.getSampleNo());
        pHET.setText(entryDetails.getpH());
        ecET.setText(entryDetails.getEC());
        organicCarbonET.setText(entryDetails.getOrganicCarbon());
        availNitroET.setText(entryDetails.getAvailNitro());
        availPhosET.setText(entryDetails.getAvailPhos());
        availPotasET.setText(entryDetails.getAvailPotas());
        availSulphurET.setText(entryDetails.getAvailSulphur());
        availZincET.setText(entryDetails.getAvailZinc());
        availBoronET.setText(entryDetails.getAvailBoron());
        availIronET.setText(entryDetails.getAvailIron());
        availMangET.setText(entryDetails.getAvailMang());
        availCopperET.setText(entryDetails.getAvailCopper());
    }

    /**
     * Shows the empty-sample error only when focus leaves the sample number field while it is
     * blank; gaining focus, or leaving with text, clears the error.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus && sampleNoET.getText().toString().isEmpty()) {
            sampleNoTIL.setErrorEnabled(true);
            sampleNoTIL.setError(getResources().getString(R.string.sample_empty));
        } else
            sampleNoTIL.setErrorEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // msg stays null on a failed validation and on the dashboard click, so no status card is
        // shown in those cases.
        String msg = null;
        switch (view.getId()) {
            case R.id.reset_card:
                resetEntryDetails();
                msg = "All Fields Reset successfully!";
                statusType = 1;
                focusOnView(entryScrollView, dashboardCard);
                scrollToView(entryScrollView, dashboardCard);
                break;

            case R.id.submit_card:
                // Insert path: validate, build a record with a new ID, and save it. On success the
                // count is refreshed and the form cleared, staying in submit mode for the next
                // entry.
                if(submitTxt.getText().toString().equalsIgnoreCase(SUBMIT)) {
                    if(validateEntryDetails()) {
                        SampleDetails sampleDetails = getSampleDetails(SAMPLE_SUBMIT);
                        // A null record here means getSampleDetails found no valid user ID, hence
                        // the message asking the user to log in again.
                        if(sampleDetails != null) {
                            if(database.saveSampleDetails(sampleDetails)) {
                                msg = "Entry Details Submitted Successfully";
                                statusType = 1;
                                setSampleCount();
                                resetEntryDetails();

                            } else {
                                msg = "Fail to Submit to Local DB!";
                                statusType = 0;
                            }
                        } else {
                            msg = "Fail to Submit...Please Login Again!";
                            statusType = 0;
                        }
                    } else {
                        focusOnView(entryScrollView, dashboardCard);
                        scrollToView(entryScrollView, dashboardCard);
                    }
                } else if(submitTxt.getText().toString().equalsIgnoreCase(UPDATE)) {
                    if(validateEntryDetails()) {
                        SampleDetails sampleDetails = getSampleDetails(SAMPLE_UPDATE);
                        if(sampleDetails != null) {
                            if(database.updateSampleDetails(sampleDetails, sampleID) > 0) {
                                msg = "Entry Details Updated Successfully";
                                setSampleCount();
                                resetEntryDetails();
                                submitTxt.setText(SUBMIT);
                                sampleNoET.setEnabled(true);
                                resetCard.setVisibility(View.VISIBLE);
                                statusType = 1;

                            } else {
                                msg = "Fail to Update to Local DB!";
                                statusType = 0;
                            }
                        } else {
                            msg = "Fail to Update...Please Login Again!";
                            statusType = 0;
                        }
                    } else {
                        focusOnView(entryScrollView, dashboardCard);
                        scrollToView(entryScrollView, dashboardCard);
                    }
                }
                break;

            case R.id.dashboard_card:
                moveToDashboard();
                break;

            default:
                break;
        }

        // focusOnView posts an immediate jump to the dashboard card's top. scrollToView checks
        // visibility at once and posts a smooth scroll only if the card is not visible, so both
        // reach the Handler in this order.
        if(msg != null) {
            statusTitleTxt.setText(msg);
            focusOnView(entryScrollView, dashboardCard);
            scrollToView(entryScrollView, dashboardCard);

            // statusType keeps its value from earlier clicks, but every branch that sets msg also
            // sets statusType, so the icon and color always match the current message.
            if(statusType == 0) {
                imageID = R.drawable.ic_reject;
                setBackgroundColor(statusCard, R.color.reject);
            } else if(statusType == 1) {
                imageID = R.drawable.ic_accept;
                setBackgroundColor(statusCard, R.color.eggplant);
            }
            // imageID also keeps its last value; it is written just before use whenever statusType
            // is 0 or 1.
            statusImg.setImageResource(imageID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toggleShowView(statusCard, STATUS_INFO);
            }
        }
    }

    /**
     * Receives a color resource ID, which getDrawable turns into a drawable for the background.
     * Below Lollipop the call does nothing and the card keeps its layout color.
     */
    private void setBackgroundColor(View view, int colorValue) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(getResources().getDrawable(colorValue));
        }
    }

    /**
     * Shows how many records the database holds for the current user; it is refreshed after each
     * successful save or update.
     */
    private void setSampleCount() {
        int sampleCount = database.getSampleCount(userID);
        sampleCountTxt.setText(String.valueOf(sampleCount));
    }

    /**
     * Only the sample number is required; the twelve measurement fields may be left empty and are
     * stored as empty strings.
     */
    private boolean validateEntryDetails() {
        boolean validity = false;
        if(sampleNoET.length() > 0) {
            validity = true;
        } else {
            sampleNoTIL.setError(getString(R.string.sample_empty));
            validity = false;
        }

        return validity;
    }

    private SampleDetails getSampleDetails(int mode) {
        SampleDetails sampleDetails = null;
        // The guard applies to both modes, so with a user ID of 0 no record is built and the
        // caller reports a login failure.
        if(userID > 0) {
            if (mode == SAMPLE_SUBMIT) {
                sampleDetails = new SampleDetails();
                // The timestamp has fourteen digits, from year down to second, and becomes both
                // the creation time and the suffix of the new sample ID. Two submits within the
                // same second would therefore produce the same ID.
                String creationTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                sampleDetails.setSampleID("SHC_TRE#" + creationTime);
                sampleDetails.setEntryDetails(getEntryDetails());
                sampleDetails.setCreationTime(creationTime);
                sampleDetails.setUserID(userID);
            } else if(mode == SAMPLE_UPDATE) {
                // Keeps the original sample ID and creation time loaded by setBundleData, and
                // stamps only the update time with the current moment in the same fourteen-digit
                // format.
                sampleDetails = new SampleDetails();
                sampleDetails.setSampleID(sampleID);
                sampleDetails.setEntryDetails(getEntryDetails());
                sampleDetails.setCreationTime(creationTime);
                sampleDetails.setUpdationTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                sampleDetails.setUserID(userID);
            }
        }

        return sampleDetails;
    }

    /**
     * Reads every field trimmed, so input of " 7.2 " is stored as "7.2" and whitespace-only input
     * is stored as an empty string.
     */
    private EntryDetails getEntryDetails() {
        EntryDetails entryDetails = new EntryDetails();

        entryDetails.setSampleNo(sampleNoET.getText().toString().trim());
        entryDetails.setpH(pHET.getText().toString().trim());
        entryDetails.setEC( ecET.getText().toString().trim());
        entryDetails.setOrganicCarbon(organicCarbonET.getText().toString().trim());
        entryDetails.setAvailNitro(availNitroET.getText().toString().trim());
        entryDetails.setAvailPhos(availPhosET.getText().toString().trim());
        entryDetails.setAvailPotas(availPotasET.getText().toString().trim());
        entryDetails.setAvailSulphur(availSulphurET.getText().toString().trim());
        entryDetails.setAvailZinc(availZincET.getText().toString().trim());
        entryDetails.setAvailBoron(availBoronET.getText().toString().trim());
        entryDetails.setAvailIron(availIronET.getText().toString().trim());
        entryDetails.setAvailMang(availMangET.getText().toString().trim());
        entryDetails.setAvailCopper(availCopperET.getText().toString().trim());

        return entryDetails;
    }

    /**
     * Clears the sample number error first, so the empty field left by the reset does not show a
     * stale message.
     */
    private void resetEntryDetails() {
        sampleNoTIL.setErrorEnabled(false);

        sampleNoET.setText("");
        pHET.setText("");
        ecET.setText("");
        organicCarbonET.setText("");
        availNitroET.setText("");
        availPhosET.setText("");
        availPotasET.setText("");
        availSulphurET.setText("");
        availZincET.setText("");
        availBoronET.setText("");
        availIronET.setText("");
        availMangET.setText("");
        availCopperET.setText("");
    }

    /**
     * The rectangle from getHitRect is overwritten by getLocalVisibleRect; only the returned
     * boolean is used. The scroll is posted so that it runs after pending layout work, when getTop
     * is current.
     */
    public static void scrollToView(final NestedScrollView scrollView, final View view) {
        view.requestFocus();
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        if (!view.getLocalVisibleRect(scrollBounds)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, view.getTop());
                }
            });
        }
    }

    /**
     * Jumps at once, with no animation, so the target's top edge sits at the top of the scroll
     * view; getTop is relative to the view's parent, which is assumed to be the scroll content.
     */
    private final void focusOnView(final NestedScrollView scrollView, final View view){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    /**
     * Reveals from the view's center out to its corners. For example, a 400 by 300 view gives cx
     * 200, cy 150, and a radius of hypot(200, 150) = 250. Callers run this only on Lollipop or
     * later, where createCircularReveal exists.
     */
    private void toggleShowView(final View view,final String tag) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float finalRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
        // The view has to be visible before the animation starts, or the reveal would play on a
        // hidden view.
        view.setVisibility(View.VISIBLE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the status card schedules its own hide, 2000 ms after the reveal ends;
                // other views stay shown.
                if(tag != null && tag.equalsIgnoreCase(STATUS_INFO)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleHideView(view, STATUS_INFO);
                        }
                    }, 2000);

                } else
                    view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Runs the reveal in reverse, from the corner radius down to 0. The visibility change happens
     * at the end of the animation so the shrinking circle stays on screen.
     */
    private void toggleHideView(final View view, final String tag) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float initialRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE lets the status card give up its layout space; INVISIBLE keeps the space
                // for other views.
                if(tag != null && tag.equalsIgnoreCase(STATUS_INFO))
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }

    private void moveToDashboard() {
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        // On Lollipop or later the dashboard card is handed to the next screen as a shared
        // element, using the dashboard_card string as the transition name; older versions open the
        // Dashboard without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View sharedView = dashboardCard;
            String transitionName = getString(R.string.dashboard_card);
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, sharedView, transitionName);
            startActivity(intent, transitionActivityOptions.toBundle());
        } else
            startActivity(intent);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Binds every view field once. imageView is assigned here but not read anywhere in this class.
     */
    private void initViews() {
        dashboardCard = findViewById(R.id.dashboard_card);
        sampleCountCard = findViewById(R.id.sample_count_card);
        sampleCountTxt = findViewById(R.id.sample_count_txt);
        statusCard = findViewById(R.id.status_card);
        statusImg = findViewById(R.id.status_label_img);
        statusTitleTxt = findViewById(R.id.status_title_txt);
        entryCard = findViewById(R.id.entry_card);
        submitCard = findViewById(R.id.submit_card);
        submitTxt = findViewById(R.id.submit_txt);
        resetCard = findViewById(R.id.reset_card);
        entryScrollView = findViewById(R.id.entry_scroll_view);
        imageView = findViewById(R.id.dashboard_label_img);

        sampleNoTIL = findViewById(R.id.sample_no_TIL);
        sampleNoET = findViewById(R.id.sample_no_ET);
        pHET = findViewById(R.id.ph_ET);
        ecET = findViewById(R.id.ec_ET);
        organicCarbonET = findViewById(R.id.organic_carbon_ET);
        availNitroET = findViewById(R.id.avail_nitro_ET);
        availPhosET = findViewById(R.id.avail_phospho_ET);
        availPotasET = findViewById(R.id.avail_potassium_ET);
        availSulphurET = findViewById(R.id.avail_sulphur_ET);
        availZincET = findViewById(R.id.avail_zinc_ET);
        availBoronET = findViewById(R.id.avail_boron_ET);
        availIronET = findViewById(R.id.avail_iron_ET);
        availMangET = findViewById(R.id.avail_manganese_ET);
        availCopperET = findViewById(R.id.avail_copper_ET);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing an open drawer consumes the press without counting it toward exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // exitCount is only ever incremented, so every press after the first (outside the drawer)
        // sends the task to the back and ends the process.
        if(exitCount == 0)
            Toast.makeText(getApplicationContext(), "Press again to exit!", Toast.LENGTH_SHORT).show();
        else {
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
        exitCount ++;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent = null;

        // Home restarts this activity and finishes the current one, which reloads the form empty
        // in submit mode. The contact and about items do nothing, and log out only opens a
        // confirmation dialog.
        if (id == R.id.nav_home) {
            intent = new Intent(getApplicationContext(), Home.class);
        } else if (id == R.id.nav_contact_us) {

        } else if (id == R.id.nav_about_us) {

        } else if (id == R.id.nav_log_out) {
            logoutUser();
        }

        if(intent != null) {
            startActivity(intent);
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Logging out happens only when YES is pressed, and is delegated to SessionManager; NO just
     * dismisses the dialog.
     */
    private void logoutUser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
        alertDialog.setMessage("Are you sure want to logout ?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SessionManager session = new SessionManager(getApplicationContext());
                session.logoutUser();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alertDialog.show();
    }

}

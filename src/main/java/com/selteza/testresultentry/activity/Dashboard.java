/*
 * Shows how many samples are stored for the user saved in preferences and, when there is at least
 * one, lists them in a vertical list; otherwise it shows an empty-state message instead. onCreate
 * reads the origin tag, opens the database, binds the views, gets the count and then picks one of
 * the two layouts. The view lookup has to run before the count is written into its label. Pressing
 * back after arriving from the detail screen starts Home and finishes this screen instead of the
 * default back behaviour.
 */
package com.selteza.testresultentry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Explode;
import android.view.View;
import android.widget.TextView;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.adapter.DashboardAdapter;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.db.Database;

import java.util.List;

public class Dashboard extends AppCompatActivity {

    private RecyclerView dashboardRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private CardView dashboardRecycleCard,dashboardCard;
    private TextView statusTxt;
    private Database database;
    private TextView countTxt;
    private CardView countCard;
    /**
     * Origin tag from the IS_FROM extra; stays null when the activity is started without extras,
     * and only "DASHBOARD_DETAILS" (any case) changes back handling.
     */
    private String isFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Window transitions exist only from API 21, so older devices open with the default
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        if(getIntent().getExtras()!=null) {
            isFrom = getIntent().getStringExtra("IS_FROM");
        }
        database = new Database(getApplicationContext());
        // Must come before setDashboardCount, which writes into countTxt; without it the label
        // would still be null.
        initViews();
        int count = setDashboardCount();
        // The count decides the layout, so with zero samples the full list is never loaded from
        // the database.
        if(count > 0) {
            statusTxt.setVisibility(View.GONE);
            dashboardRecycleCard.setVisibility(View.VISIBLE);
            // The user id comes from PREF_USER_INFO and falls back to 0 when no user has been
            // stored, the same key setDashboardCount uses.
            List<SampleDetails> sampleList = database.getAllSampleDetails(getApplicationContext().getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("USERID",0));
            setDashboardDetails(sampleList);
        } else {
            dashboardRecycleCard.setVisibility(View.GONE);
            statusTxt.setText(getString(R.string.dashboard_empty));
            statusTxt.setVisibility(View.VISIBLE);
        }
    }

    private int setDashboardCount() {
        int count = database.getSampleCount(getApplicationContext().getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).getInt("USERID",0));
        countTxt.setText(String.valueOf(count));
        return count;
    }

    private void setDashboardDetails(List<SampleDetails> sampleList) {
        // A new layout manager and adapter are built on each call, so the list always shows
        // exactly the sampleList passed in.
        mLayoutManager = new LinearLayoutManager(this);
        dashboardRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DashboardAdapter(this,sampleList);
        dashboardRecyclerView.setAdapter(mAdapter);
    }

    private void initViews() {
        dashboardRecyclerView = findViewById(R.id.dashboard_recycle_view);
        dashboardRecycleCard =  findViewById(R.id.dashboard_recycler_card);
       dashboardCard =  findViewById(R.id.dashboard_card);
        countCard = findViewById(R.id.dashboard_count_card);
        countTxt = findViewById(R.id.dashboard_count_txt);
        statusTxt = findViewById(R.id.status_txt);
    }

    @Override
    public void onBackPressed() {
     // The null check comes first so that a launch without the extra never reaches
     // equalsIgnoreCase.
     if(isFrom!=null && isFrom.equalsIgnoreCase("DASHBOARD_DETAILS")) {
         startActivity(new Intent(getApplicationContext(), Home.class));
         finish();
     } else {
         super.onBackPressed();
     }
    }
}

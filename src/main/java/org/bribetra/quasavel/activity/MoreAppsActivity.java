/*
 * Shows a vertically scrolling list with divider lines, filled by a ShuffledListAdapter, inside
 * the screen frame built by setupActivity. Pressing back goes through showInterstitialOrFinish
 * rather than finishing directly.
 */
package org.bribetra.quasavel.activity;

import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.calllog.ui.ShuffledListAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppHelper;

public class MoreAppsActivity extends BaseAppActivity {
    RecyclerView appList;

    @Override
    void initViews() {
        this.appList = (RecyclerView) findViewById(DimenIds.G0);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, ViewIds.I, LayoutIds.o0, ColorIds.Z);
        // setupActivity may already have finished this activity, so the list is set up only when
        // it is still running.
        if (isFinishing()) {
            return;
        }
        setupBackButton();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.appList.setLayoutManager(layoutManager);
        // Vertical, matching the LinearLayoutManager's default vertical orientation.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider is drawn with the app's shared divider drawable.
        dividerDecoration.setDrawable(AppHelper.getDividerDrawable());
        this.appList.addItemDecoration(dividerDecoration);
        this.appList.setAdapter(new ShuffledListAdapter(this));
    }
}

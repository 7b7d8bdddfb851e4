/*
 * Base for settings screens built from PreferenceItem arrays. A subclass's onCreate calls
 * createScreen or createScreenWithHeader, which runs the parent onCreate and sets the layout. It
 * optionally fills the header in onContentChanged and gives each item row its title, summary and a
 * tinted icon. It also flips the "poba" preference whenever a launched activity returns RESULT_OK.
 */
package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.model.PreferenceItem;
import app.quasavel.util.AppUtils;

import org.bribetra.quasavel.R;

abstract public class MyPreferenceActivity extends MyActivity {
    SharedPreferences preferences;
    private Integer headerTitleResId;
    private Integer headerIconResId;

    public static void showToast(int resId) {
        AppUtils.showSuccessToast(resId);
    }

    /**
     * Header-less variant: passes null for both header ids, so onContentChanged leaves the header
     * views alone.
     */
    protected void createScreen(Bundle savedInstanceState, int layoutResId, PreferenceItem[] items) {
        createScreenWithHeader(savedInstanceState, layoutResId, null, null, items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; each RESULT_OK flips the stored value, so false becomes true
        // and a second OK turns it back.
        if (resultCode == RESULT_OK) {
            boolean enabled = preferences.getBoolean("poba", false);
            preferences.edit().putBoolean("poba", !enabled).commit();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs during setContentView, which is why createScreenWithHeader stores the header ids
        // before calling it.
        if (headerTitleResId != null) {
            ((TextView)findViewById(R.id.js)).setText(headerTitleResId);
        }
        if (headerIconResId != null) {
            ((ImageView)findViewById(R.id.en)).setImageDrawable(getResources().getDrawable(headerIconResId));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Tinting failures are logged rather than thrown, so the screen still opens.
        try {
            AppUtils.tintSystemDrawables(R.color.c_);
        } catch (Exception e) {
            MyActivity.logger.error("Error during setting the custom style", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void createScreenWithHeader(Bundle savedInstanceState, int layoutResId, Integer titleResId, Integer iconResId, PreferenceItem[] items) {
        // Calls the parent onCreate itself, so subclasses call this in place of super.onCreate.
        super.onCreate(savedInstanceState);
        headerTitleResId = titleResId;
        headerIconResId = iconResId;
        setContentView(layoutResId);
        onContentReady();
        for (PreferenceItem item : items) {
            View pv = findViewById(item.getViewId());
            // Items whose view id is not in the layout are skipped.
            if (pv != null) {
                ((TextView)(pv.findViewById(R.id.h7))).setText(item.getTitle());
                TextView sv = (TextView) pv.findViewById(R.id.h5);
                // Summary rules: null hides the summary view, 436437 leaves the layout's own text
                // in place, and any other value is set as the text.
                if (item.getSummary() != null && !item.getSummary().equals(436437)) {
                    sv.setText(item.getSummary());
                } else if (item.getSummary() == null) {
                    sv.setVisibility(View.GONE);
                }
                if (item.getIconResId() != null) {
                    ImageView pi = (ImageView) pv.findViewById(R.id.h4);
                    Drawable d = ResourcesCompat.getDrawable(getResources(), item.getIconResId(), null);
                    d.setColorFilter(Color.parseColor("#4CC552"), PorterDuff.Mode.SRC_ATOP);
                    pi.setImageDrawable(d);
                }
            }
        }
        // preferences is assigned only here, after the rows are built; onActivityResult relies on
        // it having been set.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

}

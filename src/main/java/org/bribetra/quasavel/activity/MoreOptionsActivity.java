package org.bribetra.quasavel.activity;

import app.resources.DimenIds;
import app.resources.ViewIds;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import types.FilterMode;
import model.OptionItem;

import app.dialog.NumberInputDialog;

/**
 * Offers the number dialog's three pattern modes (ending with, starting with, containing); picking one opens the
 * dialog in that mode, which saves the pattern to the block list, and reports success to the caller.
 */
public class MoreOptionsActivity extends BaseOptionsActivity {
    View backButton;
    View firstOption;
    View secondOption;
    View thirdOption;

    public void closeScreen() {
        finishActivity();
    }

    private void showOptionDialog(FilterMode filterMode) {
        new NumberInputDialog(this, result -> {
            // Set before closing so the calling activity sees the dialog's
            // result.
            setResult(RESULT_OK);
            closeScreen();
        }, filterMode).show();
    }

    @Override
    void initViews() {
        this.backButton = findViewById(DimenIds.t);
        this.firstOption = findViewById(OptionItem.FIRST.getViewId());
        this.secondOption = findViewById(OptionItem.SECOND.getViewId());
        this.thirdOption = findViewById(OptionItem.THIRD.getViewId());
        this.adContainer = (ViewGroup) findViewById(DimenIds.m);
    }

    @Override
    public void onBackPressed() {
        // System Back and the on-screen back button both close through closeScreen.
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupOptions(savedInstanceState, ViewIds.K, OptionItem.values());
        if (isFinishing()) {
            return;
        }
        setupViews();
        this.firstOption.setOnClickListener(view -> showOptionDialog(FilterMode.WITH_SUFFIX));
        this.secondOption.setOnClickListener(view -> showOptionDialog(FilterMode.WITH_PREFIX));
        this.thirdOption.setOnClickListener(view -> showOptionDialog(FilterMode.WITH_PREFIX_AND_SUFFIX));
        this.backButton.setOnClickListener(view -> closeScreen());
    }
}

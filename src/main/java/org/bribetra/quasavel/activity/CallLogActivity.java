/*
 * Shows the call log as a checkable list and adds the checked calls to either the block list or
 * the allow list, depending on the list kind named in the launching intent. onCreate resolves that
 * kind, binds the views, sets up the recycler with dividers and the adapter, then wires the
 * confirm button. Confirming, or accepting the dialog shown when going back with calls checked,
 * runs applySelection, sets RESULT_OK and closes the screen.
 */
package org.bribetra.quasavel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import app.calllog.ui.CheckableCallAdapter;

import app.data.store.CallLogEntry;
import app.quasavel.state.AppContext;

import app.db.WhitelistStore;
import app.db.BlockedNumberRepository;

import app.data.store.WhitelistEntry;
import app.data.store.BlockedNumber;

import query.CallLogFilter;

import app.db.MessageRecordDao;

import res.Ids;
import res.Layouts;
import res.Strings;

import strings.StringDecoder;

import callbacks.Action;

import app.model.ListKind;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;

public class CallLogActivity extends BaseAppActivity {

    /**
     * Decides which store applySelection writes to and which dialog title onBackPressed shows.
     */
    ListKind listType;
    RecyclerView recyclerView;
    CheckableCallAdapter adapter;

    View confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.activity_call_log);

        // The extra holds the list kind as a string, which findByValue maps back to a ListKind
        // constant.
        String listTypeStr = getIntent().getStringExtra(StringDecoder.decode(7316362880933261843L));
        this.listType = (ListKind) AppUtils.findByValue(ListKind.values(), listTypeStr);

        // Must run before the recycler setup below, since it assigns recyclerView and
        // confirmButton, which would otherwise still be null.
        this.initViews();
        setupBackButton();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppHelper.getDividerDrawable());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Needs listType already set, because the adapter is built with it.
        this.loadAdapter();
        setupLayout();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySelection();
                setResult(RESULT_OK);
                closeScreen();
            }
        });
    }

    private void applySelection() {
        BaseActivity.runInBackground(new Action() {
            @Override
            public void run() {
                // Handed to BaseActivity.runInBackground, so the checked items are read and saved
                // inside that action rather than directly in the click handler.
                Collection<CallLogEntry> selected = adapter.getCheckedItems();
                // Skip numbers that are already on one of the lists
                Collection<CallLogEntry> filterList = new ArrayList();
                for (CallLogEntry selectedEntry : selected) {
                    // Both maps are keyed by normalizedNumber, so a call whose number is already
                    // blocked is skipped even when adding to the allow list, and vice versa.
                    if (AppContext.getBlockedNumberMap().containsKey(selectedEntry.normalizedNumber)) {
                        filterList.add(selectedEntry);
                    } else if (AppContext.getAllowedNumberMap().containsKey(selectedEntry.normalizedNumber)) {
                        filterList.add(selectedEntry);
                    }
                }
                // Matches are collected first and removed after the loop, because removing from a
                // collection while a for-each loop walks it throws
                // ConcurrentModificationException.
                selected.removeAll(filterList);
                // If every checked call was already listed, nothing is saved and no toast is
                // shown.
                if (!selected.isEmpty()) {
                    if (listType.equals(ListKind.BLOCKED)) {
                        Collection<BlockedNumber> numberList = new ArrayList();
                        for (CallLogEntry e : selected) {
                            BlockedNumber entry = new BlockedNumber();
                            entry.number = e.number;
                            entry.name = e.name;
                            numberList.add(entry);
                        }
                        BlockedNumberRepository.getInstance().saveRecords(numberList);
                        for (BlockedNumber blockListEntry : numberList) {
                            // Only entries that carry an id after saveRecords are added to the
                            // in-memory block map.
                            if (blockListEntry.id != null) {
                                AppHelper.addNumberToMap(blockListEntry);
                            }
                        }
                        showToast(Strings.numbers_added);
                    } else if (listType.equals(ListKind.WHITELIST)) {
                        Collection<WhitelistEntry> numberList = new ArrayList();
                        for (CallLogEntry e : selected) {
                            WhitelistEntry entry = new WhitelistEntry();
                            // The allow-list entry keeps the call's number in title and its name
                            // in key.
                            entry.title = e.number;
                            entry.key = e.name;
                            numberList.add(entry);
                        }
                        WhitelistStore.getInstance().saveRecords(numberList);
                        for (WhitelistEntry listEntry : numberList) {
                            // Unlike the block path, every entry is added here with no id check.
                            AppHelper.addContactEntry(listEntry);
                        }
                        showToast(Strings.numbers_added);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Only defers to the base class; the list is loaded once, in onCreate.
        super.onResume();
    }


    private void loadAdapter() {
        CallLogFilter callerLogFilter = new CallLogFilter();
        // The filter carries the outgoing category value as the alternate category and the
        // incoming value as the type.
        callerLogFilter.alternateCategory = app.model.CallCategory.OUTGOING.value();
        callerLogFilter.type = app.model.CallCategory.INCOMING.value();
        Collection<CallLogEntry> callerLogList = MessageRecordDao.getInstance().queryMessages(callerLogFilter);
        adapter = new CheckableCallAdapter(callerLogList, listType, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // With nothing checked, back just closes the screen and sets no result.
        if (!adapter.getCheckedItems().isEmpty()) {
            // Stays -1 if listType is neither BLOCKED nor WHITELIST.
            int titleId = -1;
            if (ListKind.BLOCKED.equals(listType)) {
                titleId = Strings.add_to_blacklist_title;
            } else if (ListKind.WHITELIST.equals(listType)) {
                titleId = Strings.add_to_whitelist_title;
            }
            // Accepting saves the selection and closes with RESULT_OK; declining closes without
            // setting a result, discarding the checked items.
            AppUtils.startActionTask(titleId, Strings.save_selection_question, new Action() {
                        @Override
                        public void run() {
                            applySelection();
                            setResult(RESULT_OK);
                            closeScreen();
                        }
                    },
                    new Action() {
                        @Override
                        public void run() {
                            closeScreen();
                        }
                    }, this);
        } else {
            closeScreen();
        }
    }

    @Override
    void initViews() {
        confirmButton = findViewById(Ids.confirm_button);
        recyclerView = (RecyclerView) findViewById(Ids.recycler_view);
        // rootLayout is not declared in this class, so it is a field inherited from the base
        // activity.
        rootLayout = (ViewGroup) findViewById(Ids.content_layout);
    }
}

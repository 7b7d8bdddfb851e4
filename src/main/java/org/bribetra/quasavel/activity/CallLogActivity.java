package org.bribetra.quasavel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import adapters.CallLogAdapter;

import calllog.CallLogEntry;
import calllog.NumberLists;

import dao.AllowedNumberDao;
import dao.BlockedNumberDao;

import entities.AllowedNumber;
import entities.BlockedNumber;

import filters.CallLogFilter;

import providers.CallLogProvider;

import res.Ids;
import res.Layouts;
import res.Strings;

import strings.StringDecoder;

import tasks.Task;

import types.ListType;

import utils.AppHelper;
import utils.Utils;

public class CallLogActivity extends BaseActivity {

    ListType listType;
    RecyclerView recyclerView;
    CallLogAdapter adapter;

    View confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.activity_call_log);

        String listTypeStr = getIntent().getStringExtra(StringDecoder.decode(7316362880933261843L));
        // The list type comes from the intent and decides which list the selection is saved to and
        // which dialog title is shown.
        this.listType = (ListType) Utils.findEnum(ListType.values(), listTypeStr);

        // Views must be bound before the recycler view and confirm button are used below.
        this.bindViews();
        initToolbar();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.l(AppHelper.getDividerDrawable());
        recyclerView.addItemDecoration(dividerItemDecoration);
        this.loadAdapter();
        initContent();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySelection();
                setResult(RESULT_OK);
                closeActivity();
            }
        });
    }

    private void applySelection() {
        // Runs on a background task, so the caller sets the result and closes the activity without
        // waiting for the inserts or the toast.
        BaseActivity.runInBackground(new Task() {
            @Override
            public void run() {
                Collection<CallLogEntry> selected = adapter.getSelectedItems();
                // Skip numbers that are already on one of the lists
                Collection<CallLogEntry> filterList = new ArrayList();
                for (CallLogEntry selectedEntry : selected) {
                    // Skips numbers already on either list, looked up by normalized number, so one
                    // selection never puts a number on both lists or adds it twice.
                    if (NumberLists.getBlockedNumbers().containsKey(selectedEntry.normalizedNumber)) {
                        filterList.add(selectedEntry);
                    } else if (NumberLists.getAllowedNumbers().containsKey(selectedEntry.normalizedNumber)) {
                        filterList.add(selectedEntry);
                    }
                }
                // Only the skipped entries are dropped; if every selected number is already
                // listed, nothing is inserted and no toast is shown.
                selected.removeAll(filterList);
                if (!selected.isEmpty()) {
                    if (listType.equals(ListType.BLACKLIST)) {
                        Collection<BlockedNumber> numberList = new ArrayList();
                        for (CallLogEntry e : selected) {
                            BlockedNumber entry = new BlockedNumber();
                            // The raw number is stored, not the normalized one used for the lookup
                            // above.
                            entry.number = e.number;
                            entry.name = e.name;
                            numberList.add(entry);
                        }
                        BlockedNumberDao.getInstance().insertAll(numberList);
                        for (BlockedNumber blockListEntry : numberList) {
                            // Entries still without an id after insertAll are not passed to
                            // onBlockedNumberAdded.
                            if (blockListEntry.id != null) {
                                AppHelper.onBlockedNumberAdded(blockListEntry);
                            }
                        }
                        showToast(Strings.numbers_added);
                    } else if (listType.equals(ListType.WHITELIST)) {
                        Collection<AllowedNumber> numberList = new ArrayList();
                        for (CallLogEntry e : selected) {
                            AllowedNumber entry = new AllowedNumber();
                            entry.number = e.number;
                            entry.name = e.name;
                            numberList.add(entry);
                        }
                        AllowedNumberDao.getInstance().insertAll(numberList);
                        for (AllowedNumber listEntry : numberList) {
                            // Every allowed entry is passed on, with no id check as in the
                            // blacklist branch.
                            AppHelper.onAllowedNumberAdded(listEntry);
                        }
                        showToast(Strings.numbers_added);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadAdapter() {
        CallLogFilter callerLogFilter = new CallLogFilter();
        // Both incoming and outgoing calls are listed for selection.
        callerLogFilter.includeOutgoing = true;
        callerLogFilter.includeIncoming = true;
        Collection<CallLogEntry> callerLogList = CallLogProvider.query(callerLogFilter);
        adapter = new CallLogAdapter(callerLogList, listType, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when something is selected; declining closes without saving.
        if (!adapter.getSelectedItems().isEmpty()) {
            // Stays -1 when the list type is neither blacklist nor whitelist.
            int titleId = -1;
            if (ListType.BLACKLIST.equals(listType)) {
                titleId = Strings.add_to_blacklist_title;
            } else if (ListType.WHITELIST.equals(listType)) {
                titleId = Strings.add_to_whitelist_title;
            }
            Utils.showConfirmDialog(titleId, Strings.save_selection_question, new Task() {
                        @Override
                        public void run() {
                            applySelection();
                            setResult(RESULT_OK);
                            closeActivity();
                        }
                    },
                    new Task() {
                        @Override
                        public void run() {
                            closeActivity();
                        }
                    }, this);
        } else {
            closeActivity();
        }
    }

    @Override
    void bindViews() {
        confirmButton = findViewById(Ids.confirm_button);
        recyclerView = (RecyclerView) findViewById(Ids.recycler_view);
        rootLayout = (ViewGroup) findViewById(Ids.content_layout);
    }
}

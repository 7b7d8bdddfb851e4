/*
 * Shows the call log, the grouped blocked calls and the block list in three RecyclerViews, and
 * rebuilds all three in refreshCallLog. That reload runs on create, on restart unless a skip is
 * pending, after some activity results, and when a broadcast whose action is this class's name
 * arrives. The adapters drive multi-select through startSelectionMode, updateSelectionCount,
 * updateToolbarItems and finishSelectionMode. A toolbar press goes through onToolbarItem to the
 * adapter that owns the action. onCreate stops early when setupActivity has left the activity
 * finishing.
 */
package org.bribetra.quasavel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.ui.BlockedCallDatesAdapter2;
import app.calllog.ui.BlockedCallsAdapter;
import app.calllog.ui.CallLogAdapter;
import app.db.BlockedNumberRepository;
import app.db.MessageRecordDao;
import app.db.PhoneRecordDao;
import app.db.filter.CallFilter;
import app.dialog.NumberInputDialog;
import app.model.ListKind;
import app.model.ToolbarItems;
import app.quasavel.util.AppUtils;
import menu.ActionPopupMenu;
import model.ColorScheme;
import query.CallLogFilter;
import strings.StringDecoder;
import types.FilterMode;

import org.bribetra.quasavel.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The launcher screen: the call log, the blocked calls and the blocked numbers, each in its list, with the
 * options menu. A row's long press starts multi-select; the toolbar then offers the actions the adapter names.
 */
public class MainActivity extends BaseAppActivity {
    /**
     * Replaced on every reload; updateEmptyState treats null, the state before the first load
     * succeeds, as empty.
     */
    CallLogAdapter callLogAdapter;
    /**
     * Its selection state decides whether a DELETE press goes to the blocked calls or to the block
     * list.
     */
    BlockedCallDatesAdapter2 blockedCallsAdapter;
    BlockedCallsAdapter blockedNumbersAdapter;
    RecyclerView callLogList;
    RecyclerView blockedCallsList;
    RecyclerView blockedNumbersList;
    TextView selectionCount;
    LinearLayout toolbarActions;
    TextView emptyView;
    /**
     * Registered in onCreate for an action equal to this class's name and unregistered in
     * onDestroy, so any component can send that action to reload the lists.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCallLog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.activity_main, null, null);
        // When setupActivity has finished the activity, no listener, load or receiver is set up.
        if (isFinishing()) {
            return;
        }
        // The menu built on a press is kept in optionsMenu, and the next press passes that same
        // menu back to buildOptionsMenu.
        findViewById(R.id.main_menu_button).setOnClickListener(v -> optionsMenu = buildOptionsMenu(optionsMenu, this));
        refreshCallLog();
        // Registered after the first load, so a broadcast that arrives now reloads lists that
        // already have adapters.
        AppUtils.registerReceiverCompat(refreshReceiver, new IntentFilter(MainActivity.class.getName()), this);
    }

    @Override
    void initViews() {
        contentView = findViewById(R.id.main_content);
        // The main-screen native ad and the banner share one container.
        adContainer = findViewById(R.id.main_ad_container);
        callLogList = findViewById(R.id.call_log_list);
        blockedCallsList = findViewById(R.id.blocked_calls_list);
        blockedNumbersList = findViewById(R.id.blocked_numbers_list);
        selectionCount = findViewById(R.id.selection_count);
        toolbarActions = findViewById(R.id.toolbar_actions);
        emptyView = findViewById(R.id.empty_view);
        callLogList.setLayoutManager(new LinearLayoutManager(this));
        blockedCallsList.setLayoutManager(new LinearLayoutManager(this));
        blockedNumbersList.setLayoutManager(new LinearLayoutManager(this));
        // The block list gets its entries from a typed number, the call log, or a pattern of more options.
        findViewById(R.id.add_number_button).setOnClickListener(v -> new NumberInputDialog(this, entry -> refreshCallLog(), FilterMode.DEFAULT).show());
        // The extra gives CallLogActivity the BLOCKED list kind, and onActivityResult matches
        // request code 41000000.
        findViewById(R.id.add_from_call_log_button).setOnClickListener(v -> startActivityForResult(new Intent(this, CallLogActivity.class)
                .putExtra(StringDecoder.decode(7316362880933261843L), ListKind.BLOCKED.value()), 41000000));
        // Request code 42000000 reloads the lists only when RESULT_OK comes back.
        findViewById(R.id.more_options_button).setOnClickListener(v -> startActivityForResult(new Intent(this, MoreOptionsActivity.class), 42000000));
    }

    @Override
    protected void onDestroy() {
        AppUtils.unregisterReceiverSafely(refreshReceiver, this);
        super.onDestroy();
    }

    /** Coming back to the lists reloads them, unless an adapter asked to skip that reload. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared here, so one request skips exactly one reload.
        if (ignoreNextRefresh) {
            ignoreNextRefresh = false;
        } else {
            refreshCallLog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so the first four codes reload on any result. 41000000 and
        // 42000000 reload only on RESULT_OK: code 0 with RESULT_CANCELED reloads, and 42000000
        // with RESULT_CANCELED does not.
        if (requestCode == 30201010 || requestCode == 0 || requestCode == 34467566 || requestCode == 454577456
                || (requestCode == 41000000 || requestCode == 42000000) && resultCode == RESULT_OK) {
            refreshCallLog();
        }
    }

    /** Loads the three lists again from the database. */
    @Override
    public void refreshCallLog() {
        // Each list is built in its own runSafely call, and its field is assigned only after the
        // query and the constructor return. If one load throws, that list keeps its earlier
        // adapter.
        AppUtils.runSafely(() -> {
            callLogAdapter = new CallLogAdapter(MessageRecordDao.getInstance().queryMessages(new CallLogFilter()), this);
            callLogList.setAdapter(callLogAdapter);
        });
        AppUtils.runSafely(() -> {
            CallFilter filter = new CallFilter();
            // grouped is the one filter field set, so the blocked calls come back grouped for
            // BlockedCallDatesAdapter2.
            filter.grouped = true;
            blockedCallsAdapter = new BlockedCallDatesAdapter2(PhoneRecordDao.getInstance().queryRecords(filter), this);
            blockedCallsList.setAdapter(blockedCallsAdapter);
        });
        AppUtils.runSafely(() -> {
            blockedNumbersAdapter = new BlockedCallsAdapter(BlockedNumberRepository.getInstance().queryRecords(null), this);
            blockedNumbersList.setAdapter(blockedNumbersAdapter);
        });
        // Runs after all three loads, so it sees the call-log adapter that was just built, or null
        // if no load has succeeded yet.
        updateEmptyState();
    }

    /** The empty text shows while the call log has no rows. */
    @Override
    public void updateEmptyState() {
        // Only the call log decides this; the blocked lists can be empty while the text stays
        // hidden.
        boolean empty = callLogAdapter == null || callLogAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startSelectionMode() {
        selectionCount.setVisibility(View.VISIBLE);
        toolbarActions.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishSelectionMode() {
        selectionCount.setVisibility(View.GONE);
        // The buttons are removed so the next selection starts with an empty toolbar before
        // updateToolbarItems fills it.
        toolbarActions.removeAllViews();
        toolbarActions.setVisibility(View.GONE);
    }

    @Override
    public void updateSelectionCount(int count) {
        selectionCount.setText(getString(R.string.selected_count, count));
    }

    /** One toolbar button for each action that the list in multi-select offers. */
    @Override
    public void updateToolbarItems(Collection items) {
        toolbarActions.removeAllViews();
        // The raw Collection is copied into a typed list, and each element is cast to ToolbarItems
        // as the loop reads it. An element of another type throws ClassCastException.
        for (ToolbarItems item : new ArrayList<ToolbarItems>(items)) {
            Button button = new Button(this);
            // The label is the enum constant's name, not a string resource.
            button.setText(item.name());
            button.setOnClickListener(v -> onToolbarItem(item));
            toolbarActions.addView(button);
        }
    }

    void onToolbarItem(ToolbarItems item) {
        // BLOCK and WHITELIST always go to the call log adapter. DELETE goes to the blocked calls
        // while that adapter is in multi-select, and otherwise to the block list. SELECTION opens
        // the block list's entry dialog, and any other item does nothing.
        if (ToolbarItems.BLOCK.equals(item)) {
            callLogAdapter.blockSelected();
        } else if (ToolbarItems.WHITELIST.equals(item)) {
            callLogAdapter.whitelistSelected();
        } else if (ToolbarItems.DELETE.equals(item) && blockedCallsAdapter != null && blockedCallsAdapter.isSelectionMode()) {
            blockedCallsAdapter.deleteSelected();
        } else if (ToolbarItems.DELETE.equals(item)) {
            blockedNumbersAdapter.deleteSelected();
        } else if (ToolbarItems.SELECTION.equals(item)) {
            blockedNumbersAdapter.showEntryDialog();
        }
    }

    /** The theme picker's live preview: the screen takes the theme mode and colour scheme now in AppContext. */
    public void refreshTheme() {
        applyThemeStyle();
        applyStatusBar();
        applyThemeToViews();
    }

    /** The lists' adapters read the scheme when they are built, so they are built again. */
    public void onColorSchemeChanged(ColorScheme colorScheme) {
        // Only the status bar is recoloured directly; the lists get the new scheme by being
        // rebuilt.
        applyStatusBarColor(colorScheme);
        refreshCallLog();
    }

    /** After the entry dialog saved a change. */
    public void onEntryEdited() {
        refreshCallLog();
    }
}

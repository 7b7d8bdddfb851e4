/*
 * Shows the whitelist in one RecyclerView that reloadList fills from WhitelistStore. The list
 * reloads on create, after the entry editor returns, and after the call-log picker returns
 * RESULT_OK. The adapter drives multi-select through the selection and toolbar methods. The
 * toolbar gets edit and delete buttons only when SELECTION is offered. A saved name only redraws
 * the adapter's rows and does not reload from the store.
 */
package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.ui.WhitelistAdapter;
import app.db.WhitelistStore;
import app.dialog.NumberEntryDialog;
import app.model.ListKind;
import app.model.ToolbarItems;
import app.quasavel.util.AppUtils;
import strings.StringDecoder;
import types.FilterMode;

import org.bribetra.quasavel.R;

import java.util.Collection;

/**
 * The whitelist, opened from the options menu. A row's long press starts multi-select; the toolbar then offers
 * editing the name of a selected entry and deleting the selection.
 */
public class WhitelistActivity extends BaseAppActivity {
	WhitelistAdapter adapter;
	RecyclerView list;
	TextView selectionCount;
	LinearLayout toolbarActions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Nothing is loaded when setupActivity has left the activity finishing.
		setupActivity(savedInstanceState, R.layout.activity_whitelist, R.string.whitelist, null);
		if (isFinishing()) {
			return;
		}
		reloadList();
	}

	@Override
	void initViews() {
		list = findViewById(R.id.whitelist_list);
		selectionCount = findViewById(R.id.selection_count);
		toolbarActions = findViewById(R.id.toolbar_actions);
		list.setLayoutManager(new LinearLayoutManager(this));
		// The whitelist gets its entries from a typed number or the call log.
		findViewById(R.id.add_number_button).setOnClickListener(v -> new NumberEntryDialog(this, entry -> reloadList(), FilterMode.DEFAULT).show());
		// The same extra key as MainActivity's picker, here with the WHITELIST kind.
		findViewById(R.id.add_from_call_log_button).setOnClickListener(v -> startActivityForResult(new Intent(this, CallLogActivity.class)
				.putExtra(StringDecoder.decode(7316362880933261843L), ListKind.WHITELIST.value()), 41000000));
	}

	/** Loads the whitelist again from the database. */
	void reloadList() {
		AppUtils.runSafely(() -> {
			// The toolbar lambdas read the adapter field when pressed, so after a reload they act
			// on the new adapter.
			adapter = new WhitelistAdapter(WhitelistStore.getInstance().queryRecords(null), this);
			list.setAdapter(adapter);
		});
	}

	/** The entry editor (ListEntryActivity) saved a change, or numbers were picked from the call log. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// && binds before ||, so 34534676 reloads on any result, and 41000000 reloads only on
		// RESULT_OK.
		if (requestCode == 34534676 || requestCode == 41000000 && resultCode == RESULT_OK) {
			reloadList();
		}
	}

	public void startSelectionMode() {
		selectionCount.setVisibility(View.VISIBLE);
		toolbarActions.setVisibility(View.VISIBLE);
	}

	public void finishSelectionMode() {
		selectionCount.setVisibility(View.GONE);
		toolbarActions.removeAllViews();
		toolbarActions.setVisibility(View.GONE);
	}

	public void updateSelectionCount(int count) {
		selectionCount.setText(getString(R.string.selected_count, count));
	}

	/** SELECTION, the whitelist's one toolbar item, offers edit and delete. */
	public void updateToolbarItems(Collection items) {
		toolbarActions.removeAllViews();
		// For any other item set, the toolbar stays empty, since it was just cleared.
		if (items.contains(ToolbarItems.SELECTION)) {
			addToolbarButton(R.string.edit, v -> adapter.showEditDialog());
			addToolbarButton(R.string.delete, v -> adapter.deleteSelected());
		}
	}

	private void addToolbarButton(int titleResId, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(titleResId);
		button.setOnClickListener(listener);
		toolbarActions.addView(button);
	}

	/** After the edit dialog saved a name. */
	public void onEntryEdited() {
		// Redraws the adapter's current rows without querying WhitelistStore again.
		adapter.notifyDataSetChanged();
	}
}

/*
 * Loads the entry the intent names from the block list or the whitelist and shows its name and
 * number. The OK button calls save, which re-reads the entry and takes it out of its list's map.
 * It then writes the new values, updates the row and adds the entry back to the map. Errors go
 * through AppUtils.runSafely, so a refused number shows a message and the screen stays open. If
 * the entry is gone on open, the screen simply closes.
 */
package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.data.store.AbstractEntity;
import app.data.store.BlockedNumber;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.DatabaseManager;
import app.db.WhitelistStore;
import app.model.ListKind;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.resources.LayoutIds;
import errors.InvalidInputException;
import strings.StringDecoder;

import org.bribetra.quasavel.R;

/**
 * Edits the name and number of one entry of the block list or the whitelist. The blocked-numbers list and the
 * whitelist open it with the entry's id and the list kind, each under the keys it writes them with; saving
 * updates the row and the list's map and returns RESULT_OK. An empty number is refused.
 */
public class ListEntryActivity extends BaseAppActivity {
	EditText nameInput;
	EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_list_entry, R.string.edit_entry, null);
		if (isFinishing()) {
			return;
		}
		// null means no row has the id any more, for example after the entry was deleted.
		AbstractEntity entry = findEntry();
		if (entry == null) {
			closeScreen();
		} else if (entry instanceof WhitelistEntry) {
			// For whitelist entries, key holds the name and title holds the number, and save
			// writes them back the same way.
			nameInput.setText(((WhitelistEntry) entry).key);
			numberInput.setText(((WhitelistEntry) entry).title);
		} else {
			nameInput.setText(((BlockedNumber) entry).name);
			numberInput.setText(((BlockedNumber) entry).number);
		}
	}

	@Override
	void initViews() {
		nameInput = findViewById(R.id.name_input);
		numberInput = findViewById(R.id.number_input);
		findViewById(R.id.ok_button).setOnClickListener(v -> save(nameInput.getText().toString(), numberInput.getText().toString()));
	}

	/** The entry the intent names, read from its list; null when it is no longer there. */
	AbstractEntity findEntry() {
		Intent intent = getIntent();
		// Only the exact whitelist value selects the whitelist. Any other value, or no value at
		// all, means the block list.
		boolean whitelist = ListKind.WHITELIST.value().equals(intent.getStringExtra(StringDecoder.decode(-663257511078818446L)));
		// The two lists pass the id under different keys. A missing id gives -1, which matches
		// only a row whose id is -1.
		long id = whitelist ? intent.getLongExtra(StringDecoder.decode(-663257519668753038L), -1)
				: intent.getLongExtra(StringDecoder.decode(-663229568021590670L), -1);
		DatabaseManager store = whitelist ? WhitelistStore.getInstance() : BlockedNumberRepository.getInstance();
		// Passing null reads every row of the store, which is then scanned in turn for the id.
		for (Object row : store.queryRecords(null)) {
			if (((AbstractEntity) row).id == id) {
				return (AbstractEntity) row;
			}
		}
		return null;
	}

	/** The old number leaves the list's map before the row is saved, so a changed number does not stay in it. */
	public void save(final String name, final String number) {
		AppUtils.runSafely(() -> {
			// A number that is empty or only spaces is refused. The number is stored trimmed, but
			// the name is stored as typed.
			if (number.trim().isEmpty()) {
				throw new InvalidInputException(LayoutIds.invalid_number);
			}
			// Read again instead of reusing the one from onCreate, so the latest stored row is the
			// one edited.
			AbstractEntity entry = findEntry();
			if (entry instanceof WhitelistEntry) {
				WhitelistEntry whitelistEntry = (WhitelistEntry) entry;
				AppHelper.removeContactEntry(whitelistEntry);
				whitelistEntry.key = name;
				whitelistEntry.title = number.trim();
				// Drops the normalized form of the old number, so it no longer stands for the
				// entry.
				whitelistEntry.normalizedNumber = null;
				WhitelistStore.getInstance().updateRecord(whitelistEntry);
				// Added back only after updateRecord, so the map holds the new number.
				AppHelper.addContactEntry(whitelistEntry);
			} else {
				BlockedNumber blockedNumber = (BlockedNumber) entry;
				AppHelper.removeNumberFromMap(blockedNumber);
				blockedNumber.name = name;
				blockedNumber.number = number.trim();
				blockedNumber.normalizedNumber = null;
				BlockedNumberRepository.getInstance().updateRecord(blockedNumber);
				AppHelper.addNumberToMap(blockedNumber);
			}
			// Success toast, result and close run only when nothing above threw.
			AppUtils.showSuccessToast(LayoutIds.entry_saved);
			setResult(RESULT_OK);
			closeScreen();
		});
	}
}

package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.data.store.AbstractEntity;
import app.data.store.Alarm;
import app.data.store.Schedule;
import app.db.BlockedNumberRepository;
import app.db.DatabaseManager;
import app.db.LabelStore;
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
	boolean whitelist;
	AbstractEntity entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_list_entry, R.string.edit_entry, null);
		if (isFinishing()) {
			return;
		}
		Intent intent = getIntent();
		whitelist = ListKind.WHITELIST.value().equals(intent.getStringExtra(StringDecoder.decode(-663257511078818446L)));
		long id = whitelist ? intent.getLongExtra(StringDecoder.decode(-663257519668753038L), -1)
				: intent.getLongExtra(StringDecoder.decode(-663229568021590670L), -1);
		for (Object row : store().queryRecords(null)) {
			if (((AbstractEntity) row).id == id) {
				entry = (AbstractEntity) row;
			}
		}
		if (entry == null) {
			closeScreen();
			return;
		}
		nameInput.setText(whitelist ? ((Schedule) entry).key : ((Alarm) entry).name);
		numberInput.setText(whitelist ? ((Schedule) entry).title : ((Alarm) entry).number);
	}

	@Override
	void initViews() {
		nameInput = findViewById(R.id.name_input);
		numberInput = findViewById(R.id.number_input);
		findViewById(R.id.ok_button).setOnClickListener(v -> save());
	}

	private DatabaseManager store() {
		return whitelist ? LabelStore.getInstance() : BlockedNumberRepository.getInstance();
	}

	/** The old number leaves the list's map before the row is saved, so a changed number does not stay in it. */
	void save() {
		AppUtils.runSafely(() -> {
			String name = nameInput.getText().toString();
			String number = numberInput.getText().toString().trim();
			if (number.isEmpty()) {
				throw new InvalidInputException(LayoutIds.invalid_number);
			}
			if (whitelist) {
				Schedule schedule = (Schedule) entry;
				AppHelper.removeContactEntry(schedule);
				schedule.key = name;
				schedule.title = number;
				schedule.normalizedNumber = null;
				LabelStore.getInstance().updateRecord(schedule);
				AppHelper.addContactEntry(schedule);
			} else {
				Alarm alarm = (Alarm) entry;
				AppHelper.removeNumberFromMap(alarm);
				alarm.name = name;
				alarm.number = number;
				alarm.normalizedNumber = null;
				BlockedNumberRepository.getInstance().updateRecord(alarm);
				AppHelper.addNumberToMap(alarm);
			}
			AppUtils.showSuccessToast(LayoutIds.entry_saved);
			setResult(RESULT_OK);
			closeScreen();
		});
	}
}

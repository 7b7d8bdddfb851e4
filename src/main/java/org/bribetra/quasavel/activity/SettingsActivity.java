/*
 * Binds five switches and one spinner to the SettingsRow that AppContext returns. onCreate first
 * shows the stored values and only then attaches the listeners. Each change then writes its field
 * into the row, stores it through SettingsStore, and has AppHelper choose the blocking method
 * again from the updated row.
 */
package org.bribetra.quasavel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.data.store.SettingsRow;
import app.db.SettingsStore;
import app.model.CallAction;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.resources.ColorIds;
import app.resources.LayoutIds;

import java.util.Arrays;

import org.bribetra.quasavel.R;

/**
 * The settings, opened from the options menu for result 33100000: blocking on or off, hidden numbers, the
 * blocked-call notification, whitelist-only, call screening and what is done with a blocked call. Each change is
 * written to the settings row at once, so the phone-state receiver follows it from the next call.
 */
public class SettingsActivity extends BaseAppActivity implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener {
	CompoundButton enabledSwitch;
	CompoundButton blockHiddenSwitch;
	CompoundButton notifySwitch;
	CompoundButton whitelistOnlySwitch;
	CompoundButton screeningDisabledSwitch;
	Spinner callActionSpinner;

	@Override
	void initViews() {
		enabledSwitch = (CompoundButton) findViewById(R.id.setting_enabled);
		blockHiddenSwitch = (CompoundButton) findViewById(R.id.setting_block_hidden);
		notifySwitch = (CompoundButton) findViewById(R.id.setting_notify);
		whitelistOnlySwitch = (CompoundButton) findViewById(R.id.setting_whitelist_only);
		screeningDisabledSwitch = (CompoundButton) findViewById(R.id.setting_screening_disabled);
		callActionSpinner = (Spinner) findViewById(R.id.setting_call_action);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_settings, LayoutIds.settings, ColorIds.settingsIcon);
		if (isFinishing()) {
			return;
		}
		setupBackButton();
		SettingsRow settings = AppContext.getSettings();
		enabledSwitch.setChecked(settings.enabled);
		blockHiddenSwitch.setChecked(settings.blockHidden);
		notifySwitch.setChecked(settings.notifyEnabled);
		whitelistOnlySwitch.setChecked(settings.whitelistOnly);
		screeningDisabledSwitch.setChecked(settings.screeningDisabled);
		// The stored callAction is mapped to its CallAction constant and that constant's index
		// becomes the spinner position; a value stored by the third constant selects position 2.
		callActionSpinner.setSelection(Arrays.asList(CallAction.values())
				.indexOf(AppUtils.findByValue(CallAction.values(), settings.callAction)));
		// The listeners come after the stored state is shown, so showing it saves nothing.
		for (CompoundButton button : new CompoundButton[] {enabledSwitch, blockHiddenSwitch, notifySwitch,
				whitelistOnlySwitch, screeningDisabledSwitch}) {
			button.setOnCheckedChangeListener(this);
		}
		// A Spinner can report its shown position once after layout; that writes back the value
		// already stored.
		callActionSpinner.setOnItemSelectedListener(this);
	}

	/** A switch's new state goes to its field of the settings row. */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The row is changed in place before it is saved.
		SettingsRow settings = AppContext.getSettings();
		int id = button.getId();
		// A switch whose id matches none of these changes no field, but the row is still saved.
		if (id == R.id.setting_enabled) {
			settings.enabled = checked;
		} else if (id == R.id.setting_block_hidden) {
			settings.blockHidden = checked;
		} else if (id == R.id.setting_notify) {
			settings.notifyEnabled = checked;
		} else if (id == R.id.setting_whitelist_only) {
			settings.whitelistOnly = checked;
		} else if (id == R.id.setting_screening_disabled) {
			settings.screeningDisabled = checked;
		}
		save(settings);
	}

	/** The spinner lists the CallAction values in their order (res/values/arrays.xml). */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		SettingsRow settings = AppContext.getSettings();
		// The position must follow the order of CallAction.values(); position 1 stores the value
		// of the second constant.
		settings.callAction = CallAction.values()[position].value();
		save(settings);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** Writes the row AppContext holds; the blocking method is then chosen again, as screening may have changed. */
	private void save(SettingsRow settings) {
		SettingsStore.getInstance().updateRecord(settings);
		AppHelper.updateBlockingMethod(settings);
	}

	@Override
	public void onBackPressed() {
		// Back goes through showInterstitialOrFinish instead of the default finish.
		showInterstitialOrFinish();
	}
}

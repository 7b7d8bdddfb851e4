/*
 * Shows an hour picker. On start, the hours become an end Date for
 * AppHelper.showBlockEveryoneNotification, and the screen returns RESULT_OK and closes.
 */
package org.bribetra.quasavel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import app.quasavel.util.AppHelper;

import java.util.Date;

import org.bribetra.quasavel.R;

/**
 * How long "block everyone" lasts, opened from the options menu for result 22210000: a number of hours, 0 meaning
 * until it is turned off. Start shows the mode's ongoing notification, which turns the mode on and, with an end
 * time, sets the alarm that ends it.
 */
public class BlockEveryoneModeDurationActivity extends BaseAppActivity {
	NumberPicker hoursPicker;
	View startButton;

	@Override
	void initViews() {
		hoursPicker = (NumberPicker) findViewById(R.id.hours_picker);
		startButton = findViewById(R.id.start_button);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_block_everyone_duration, R.string.block_everyone_title, null);
		// setupActivity can finish the screen, and returning here keeps the code below away from
		// the views.
		if (isFinishing()) {
			return;
		}
		hoursPicker.setMinValue(0);
		// Hours run from 0 to 24 inclusive.
		hoursPicker.setMaxValue(24);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hours = hoursPicker.getValue();
				// The multiplication is done in long: 3 hours ends at now plus 10,800,000 ms. 0
				// passes null, meaning no end time.
				AppHelper.showBlockEveryoneNotification(hours == 0 ? null : new Date(System.currentTimeMillis() + hours * 3600000L));
				setResult(RESULT_OK);
				closeScreen();
			}
		});
	}
}

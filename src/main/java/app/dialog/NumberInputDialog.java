/*
 * Relies on NumberInputDialogBase for the layout, input filters and number formatting, and adds
 * prefilled text, a simulated tap on an empty number field and the confirm handler. On confirm the
 * number is formatted, and validated for most modes, before anything is written. An
 * InvalidInputException therefore leaves both the repository and the AppHelper map unchanged.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import callbacks.Action;
import callbacks.ConfigCallback;

import types.FilterMode;

import app.data.store.BlockedNumber;

import app.db.BlockedNumberRepository;

import app.quasavel.util.AppHelper;

import app.resources.LayoutIds;

/**
 * Saves a name and number pair as a BlockedNumber through BlockedNumberRepository.
 */
public class NumberInputDialog extends NumberInputDialogBase {

    ConfigCallback callback;

    private String initialName;
    
    private String initialNumber;

    /**
     * Empty dialog with no title, so the base hides the title layout.
     */
    public NumberInputDialog(final Context context, final ConfigCallback callback, final FilterMode numberType) {
        this(context, callback, null, null, null, numberType);
    }

    public NumberInputDialog(final Context context, final ConfigCallback callback, final Integer titleResId, final String initialName, final String initialNumber, final FilterMode numberType) {
        super(context, numberType, titleResId);
        this.callback = callback;
        this.initialName = initialName;
        this.initialNumber = initialNumber;
    }

    /**
     * The saved message is shown before the callback runs, and dismiss() is the last step.
     */
    private void submit() {
        runAction(new Action() {

            @Override
            public void run() {
                BlockedNumber entry = new BlockedNumber();
                entry.name = nameInput.getText().toString();
                entry.number = getFormattedNumber();
                BlockedNumberRepository.getInstance().insertRecord(entry);
                AppHelper.addNumberToMap(entry);
                BaseDialog.showMessage(LayoutIds.entry_saved);
                if (callback != null) {
                    callback.accept(entry);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, because the base binds both inputs there.
        nameInput.setText(initialName);
        numberInput.setText(initialNumber);
        if (numberInput.getText().toString().isEmpty()) {
            // simulate a tap so the keyboard opens on the empty number field
            numberInput.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Posted 250 ms after onCreate, this DOWN then UP pair at the field's corner
                    // acts as a tap on the empty number field.
                    numberInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    numberInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 250);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}

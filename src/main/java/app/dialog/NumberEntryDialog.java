/*
 * Collects a name and a number and stores them as a whitelist entry. The shared base dialog
 * inflates and binds the views, installs the number filter for the chosen FilterMode and wires the
 * cancel button. This subclass prefills the fields, taps the empty number field and hooks the
 * confirm button to submit(). submit() formats the number before building anything, so an invalid
 * number throws before any store or map is touched.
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

import app.data.store.WhitelistEntry;

import app.db.WhitelistStore;

import app.quasavel.util.AppHelper;

import app.resources.LayoutIds;

/**
 * Same flow as NumberInputDialog, but it builds a WhitelistEntry entry and saves it through WhitelistStore.
 */
public class NumberEntryDialog extends NumberInputDialogBase {

    ConfigCallback callback;

    private String initialName;

    private String initialNumber;

    /**
     * Prefilled variant with a fixed title and FilterMode.DEFAULT, so the number is saved as
     * typed, with no length check.
     */
    public NumberEntryDialog(final String initialName, final String initialNumber, final ConfigCallback callback, final Context context) {
        this(context, callback, LayoutIds.entry_dialog_title, initialName, initialNumber, FilterMode.DEFAULT);
    }

    /**
     * No title id, which makes the base dialog hide the title row, and both fields start empty.
     */
    public NumberEntryDialog(final Context context, final ConfigCallback callback, final FilterMode numberType) {
        this(context, callback, null, null, null, numberType);
    }

    public NumberEntryDialog(final Context context, final ConfigCallback callback, final Integer titleResId, final String initialName, final String initialNumber, final FilterMode numberType) {
        super(context, numberType, titleResId);
        this.callback = callback;
        this.initialName = initialName;
        this.initialNumber = initialNumber;
    }

    /**
     * The name goes into key and the formatted number into title. The store insert, the AppHelper
     * update and the callback all receive the same entry. The saved message and dismiss() come
     * only after those steps return without throwing.
     */
    private void submit() {
        runAction(new Action() {

            @Override
            public void run() {
                WhitelistEntry entry = new WhitelistEntry();
                entry.key = nameInput.getText().toString();
                entry.title = getFormattedNumber();
                WhitelistStore.getInstance().insertRecord(entry);
                AppHelper.addContactEntry(entry);
                if (callback != null) {
                    callback.accept(entry);
                }
                BaseDialog.showMessage(LayoutIds.entry_saved);
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled after super.onCreate, because the base binds nameInput and
        // numberInput there.
        nameInput.setText(initialName);
        numberInput.setText(initialNumber);
        if (numberInput.getText().toString().isEmpty()) {
            // simulate a tap so the keyboard opens on the empty number field
            numberInput.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Posted 360 ms after onCreate, this DOWN then UP pair at the field's top-left
                    // corner, both with the current uptime, acts as a tap on the number field.
                    numberInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    numberInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 360);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}

/*
 * Opened from the main screen for one block-list entry. onCreate fills the inputs from its name
 * and number. The confirm button copies the edited name back, updates the row, refreshes the block
 * map, closes the dialog and calls onSaved.
 */
package app.dialog;

import android.os.Bundle;

import app.data.store.BlockedNumber;
import app.db.BlockedNumberRepository;
import app.quasavel.util.AppHelper;
import app.resources.LayoutIds;
import types.FilterMode;

import org.bribetra.quasavel.activity.MainActivity;

/**
 * Edits the name of a block-list entry; its number is shown and stays as it is. After saving, the block map
 * gets the new name and onSaved runs.
 */
public class EntryDialog extends InputDialog {
    private final BlockedNumber entry;
    private final Runnable onSaved;

    public EntryDialog(MainActivity activity, BlockedNumber entry, Runnable onSaved) {
        super(activity, FilterMode.NO_NUMBER, LayoutIds.edit_entry);
        this.entry = entry;
        this.onSaved = onSaved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryInput.setText(entry.name);
        secondaryInput.setText(entry.number);
        confirmButton.setOnClickListener(v -> runAction(() -> {
            // Only the name is read back; the number input is never copied to the entry.
            entry.name = primaryInput.getText().toString();
            // If the update throws, the map refresh, dismiss and onSaved are all skipped and the
            // dialog stays open.
            BlockedNumberRepository.getInstance().updateRecord(entry);
            AppHelper.addNumberToMap(entry);
            dismiss();
            onSaved.run();
        }));
    }
}

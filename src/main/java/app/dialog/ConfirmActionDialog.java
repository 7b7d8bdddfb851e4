/*
 * Opened from the allow-list screen for one entry. onCreate fills the two inputs from the entry's
 * key and title. The confirm button copies the edited key back, updates the row, refreshes the
 * in-memory map, closes the dialog and calls onSaved.
 */
package app.dialog;

import android.os.Bundle;

import app.data.store.WhitelistEntry;
import app.db.WhitelistStore;
import app.quasavel.util.AppHelper;
import app.resources.LayoutIds;
import types.FilterMode;

import org.bribetra.quasavel.activity.WhitelistActivity;

/**
 * Edits the name of a whitelist entry; its number is shown and stays as it is. After saving, the allow map
 * gets the new name and onSaved runs. The whitelist's twin of EntryDialog.
 */
public class ConfirmActionDialog extends InputDialog {
    private final WhitelistEntry entry;
    private final Runnable onSaved;

    public ConfirmActionDialog(WhitelistActivity activity, WhitelistEntry entry, Runnable onSaved) {
        // Same filter mode and layout as EntryDialog.
        super(activity, FilterMode.NO_NUMBER, LayoutIds.edit_entry);
        this.entry = entry;
        this.onSaved = onSaved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryInput.setText(entry.key);
        secondaryInput.setText(entry.title);
        confirmButton.setOnClickListener(v -> runAction(() -> {
            entry.key = primaryInput.getText().toString();
            // If the update throws, the steps after it never run: the map is not refreshed, the
            // dialog stays open and onSaved is not called.
            WhitelistStore.getInstance().updateRecord(entry);
            // The map is refreshed only after the row has been written.
            AppHelper.addContactEntry(entry);
            dismiss();
            onSaved.run();
        }));
    }
}

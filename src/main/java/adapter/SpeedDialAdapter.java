/*
 * Shows nine speed-dial rows built by loadEntries, reusing ContactAdapter's holder, layout and
 * bindContact. The preferences hold only a contact id per slot; loadEntries and onContactSelected
 * turn that id back into a CallEntry through ContactStore. Assigning a slot takes two steps: a row
 * click remembers its Entry in pendingEntry and starts the picker for a result, and the host
 * activity then passes the chosen id to onContactSelected, which saves it and redraws that one
 * row.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.store.CallEntry;
import app.db.ContactStore;
import app.quasavel.util.AppHelper;
import query.ContactStoreQuery;

import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.ChooseContactActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The speed-dial slots 1 to 9, each with the stored contact it dials or empty. A tap on a slot opens the contact
 * picker; the contact picked comes back through onContactSelected and is saved for that slot in the app's
 * preferences, keyed by slot.
 */
public class SpeedDialAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    static final int SLOTS = 9;
    /**
     * Prefix of each slot's preference key: slot 3 is stored under "speed_dial_3".
     */
    static final String SLOT_KEY = "speed_dial_";

    final List<Entry> entries;
    final Activity activity;
    final LayoutInflater inflater;
    boolean flinging;
    /**
     * The slot whose row was tapped last, waiting for the picker's result; null when none is
     * waiting.
     */
    Entry pendingEntry;

    public static class Entry {
        public int slot;
        public CallEntry contact;
    }

    public SpeedDialAdapter(Collection entries, Activity activity) {
        this.entries = new ArrayList<>((Collection<Entry>) entries);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Reads the slots and their contacts; it queries the database, so it runs off the main thread.
     */
    public static Collection loadEntries() {
        List<Entry> entries = new ArrayList<>();
        for (int slot = 1; slot <= SLOTS; slot++) {
            Entry entry = new Entry();
            entry.slot = slot;
            // -1 is the default for a missing key, meaning the slot was never assigned.
            long contactId = AppHelper.getPrefs().getLong(SLOT_KEY + slot, -1);
            if (contactId != -1) {
                // A saved id whose contact is gone from the store gives null, and the slot is
                // drawn as empty.
                entry.contact = findContact(contactId);
            }
            entries.add(entry);
        }
        return entries;
    }

    static CallEntry findContact(long contactId) {
        ContactStoreQuery query = new ContactStoreQuery();
        query.ids = Collections.singletonList(contactId);
        Collection<CallEntry> contacts = ContactStore.getInstance().queryRecords(query);
        // Ids are the primary key, so the query matches at most one row and the first result is
        // the contact.
        return contacts.isEmpty() ? null : contacts.iterator().next();
    }

    public void onScrollStateChanged(int newState) {
        boolean wasFlinging = flinging;
        flinging = newState == RecyclerView.SCROLL_STATE_SETTLING;
        if (wasFlinging && !flinging) {
            notifyDataSetChanged();
        }
    }

    /**
     * Saves the contact for the slot last tapped. An id no stored contact has leaves the slot as it was.
     */
    public void onContactSelected(long contactId) {
        CallEntry contact = findContact(contactId);
        // pendingEntry is kept when the contact is missing, so a later valid result still goes to
        // the same slot.
        if (pendingEntry == null || contact == null) {
            return;
        }
        AppHelper.getPrefs().edit().putLong(SLOT_KEY + pendingEntry.slot, contactId).apply();
        pendingEntry.contact = contact;
        // indexOf finds the very Entry object tapped, since Entry does not override equals; for
        // slot 3 from loadEntries that is position 2.
        notifyItemChanged(entries.indexOf(pendingEntry));
        pendingEntry = null;
    }

    @Override
    public ContactAdapter.ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactAdapter.ContactHolder(inflater.inflate(R.layout.contact_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactAdapter.ContactHolder holder, int position) {
        final Entry entry = entries.get(position);
        // The shared layout's slot label is made visible and filled here; ContactAdapter never
        // sets it.
        holder.slotView.setVisibility(View.VISIBLE);
        holder.slotView.setText(String.valueOf(entry.slot));
        if (entry.contact != null) {
            ContactAdapter.bindContact(holder, entry.contact, flinging);
        } else {
            holder.nameView.setText(R.string.speed_dial_empty);
            // Number and photo are cleared because the holder may be a recycled row that showed a
            // contact.
            holder.numberView.setText(null);
            holder.photoView.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before starting the picker so onContactSelected knows which slot the result
                // belongs to.
                pendingEntry = entry;
                activity.startActivityForResult(new Intent(activity, ChooseContactActivity.class), 10102030);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}

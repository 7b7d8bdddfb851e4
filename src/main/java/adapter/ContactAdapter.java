/*
 * Binds CallEntry objects into contact rows for ChooseContactActivity and reports a tapped contact
 * through returnSelectedContact. Photo decoding waits during flings: onScrollStateChanged tracks
 * the settling state, binds made then skip decoding, and leaving that state redraws every row so
 * the skipped photos are decoded. bindContact is static and shared with SpeedDialAdapter, which
 * reuses the same holder and layout.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.store.CallEntry;
import app.quasavel.util.AppUtils;

import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.ChooseContactActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The contact picker's list: one row per stored contact (photo, name, number); a tap hands the contact back to
 * the picker. Photos are decoded when a row is bound, except while the list is flung; the rows are bound again
 * when it settles.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    final List<CallEntry> contacts;
    final ChooseContactActivity activity;
    final LayoutInflater inflater;
    /**
     * True only while the list is in SCROLL_STATE_SETTLING; read on each bind.
     */
    boolean flinging;

    public ContactAdapter(Collection contacts, ChooseContactActivity activity) {
        // The raw collection is cast without a check; an element that is not a CallEntry fails
        // only when its row is bound.
        this.contacts = new ArrayList<>((Collection<CallEntry>) contacts);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void onScrollStateChanged(int newState) {
        boolean wasFlinging = flinging;
        flinging = newState == RecyclerView.SCROLL_STATE_SETTLING;
        // Only the change out of settling causes a redraw; idle to dragging, or settling to
        // settling, does nothing.
        if (wasFlinging && !flinging) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(inflater.inflate(R.layout.contact_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        final CallEntry contact = contacts.get(position);
        bindContact(holder, contact, flinging);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured contact rather than the position, so the click stays tied to
                // the contact the row was bound with.
                activity.returnSelectedContact(contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Name, number and photo of a contact; the decoded photo is kept on the contact. With skipDecode a photo not
     * decoded yet is left out.
     */
    static void bindContact(ContactHolder holder, CallEntry contact, boolean skipDecode) {
        holder.nameView.setText(contact.name);
        holder.numberView.setText(contact.number);
        // The decoded bitmap is cached on the contact, so later binds of the same object reuse it
        // instead of decoding again.
        if (contact.photo != null && contact.photoBitmap == null && !skipDecode) {
            contact.photoBitmap = AppUtils.decodeBitmapForView(contact.photo, holder.photoView);
        }
        // Always set, even to null, so a recycled row never keeps the previous contact's photo.
        holder.photoView.setImageBitmap(contact.photoBitmap);
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView slotView;
        final ImageView photoView;
        final TextView nameView;
        final TextView numberView;

        ContactHolder(View view) {
            super(view);
            slotView = view.findViewById(R.id.slot_text);
            photoView = view.findViewById(R.id.photo_image);
            nameView = view.findViewById(R.id.name_text);
            numberView = view.findViewById(R.id.number_text);
        }
    }
}

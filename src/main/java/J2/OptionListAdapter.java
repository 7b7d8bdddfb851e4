/*
 * Shows a fixed list of string keys as checkable rows and keeps one of them marked. Each row's
 * click handler sets selectedKey, redraws every row so only the new one stays checked, then calls
 * the SelectionListener with the key. The holders keep no state: the checked mark is worked out
 * again from selectedKey on every bind.
 */
package J2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import L2.SelectionListener;

import org.bribetra.quasavel.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A single-choice list of options shown by their keys: the selected one is checked, and a tap checks another and
 * tells the listener its key. The list stores nothing (the preferences the caller passes are not written): the
 * caller decides what to do with the choice.
 */
public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionHolder> {
    final List<String> keys;
    final SelectionListener listener;
    final LayoutInflater inflater;
    /**
     * The key drawn as checked; null or a key not in the list leaves every row unchecked.
     */
    String selectedKey;

    public OptionListAdapter(Collection<String> keys, SelectionListener listener, String selectedKey,
                             SharedPreferences preferences, Context context) {
        // Copied into a list so rows can be reached by position; row order is the collection's
        // iteration order.
        this.keys = new ArrayList<>(keys);
        this.listener = listener;
        this.selectedKey = selectedKey;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must itself be a CheckedTextView, or this cast throws.
        return new OptionHolder((CheckedTextView) inflater.inflate(R.layout.option_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final String key = keys.get(position);
        holder.optionView.setText(key);
        holder.optionView.setChecked(key.equals(selectedKey));
        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedKey = key;
                // Every row is rebound, not just two, because the position of the row checked
                // before is not tracked.
                notifyDataSetChanged();
                listener.onItemSelected(key);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final CheckedTextView optionView;

        OptionHolder(CheckedTextView view) {
            super(view);
            optionView = view;
        }
    }
}

/*
 * Row click handler that keeps the adapter, holder, entry and bind-time position, then passes the
 * actual work through AppUtils.runSafely to an ItemToggleCallback built from those fields.
 */
package app.calllog.ui;

import android.view.View;

import app.quasavel.util.AppUtils;
import app.data.store.CallLogEntry;

class ItemClickListener
    implements android.view.View.OnClickListener
{

    final CallLogAdapter adapter;
    final CallLogEntry entry;
    final CallLogAdapter.ViewHolder holder;
    final int position;

    ItemClickListener(CallLogAdapter calllogadapter, CallLogAdapter.ViewHolder viewholder, CallLogEntry calllogentry, int i)
    {
        adapter = calllogadapter;
        holder = viewholder;
        entry = calllogentry;
        position = i;
    }

    public void onClick(View view)
    {
        // A new callback is created for each click, and it reads the fields captured when the row
        // was bound.
        AppUtils.runSafely(new ItemToggleCallback(this));
    }
}

/*
 * Handles a row tap. In selection mode it toggles the tapped entry. Otherwise it expands the
 * tapped row, or collapses it if it was already open, sets the adapter's paused flag, rebinds
 * every row, and schedules ResetFlagRunnable 180 ms later to clear paused.
 */
package app.calllog.ui;

import callbacks.Action;

class ItemToggleCallback
    implements Action
{

    ItemToggleCallback(ItemClickListener itemclicklistener)
    {
        listener = itemclicklistener;
    }

    public void run()
    {
        CallLogAdapter calllogadapter = listener.adapter;
        if (calllogadapter.actionMode)
        {
            calllogadapter.toggleSelection(listener.holder.itemView, listener.entry);
            return;
        }
        // Tapping the open row collapses it to -1. Tapping any other row moves the expansion
        // there, so at most one row is open at a time.
        if (calllogadapter.expandedPosition == listener.position)
        {
            calllogadapter.expandedPosition = -1;
        } else
        {
            calllogadapter.expandedPosition = listener.position;
        }
        calllogadapter.paused = true;
        calllogadapter.notifyDataSetChanged();
        // The delay is posted on the tapped row's view, so paused stays true for at least 180 ms
        // after the rebind request.
        listener.holder.itemView.postDelayed(new ResetFlagRunnable(this), 180L);
    }

    final ItemClickListener listener;
}

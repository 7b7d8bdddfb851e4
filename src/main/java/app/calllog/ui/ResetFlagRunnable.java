/*
 * Posted by ItemToggleCallback, it clears the adapter's paused flag once its delay elapses.
 */
package app.calllog.ui;

class ResetFlagRunnable
    implements Runnable
{

    ResetFlagRunnable(ItemToggleCallback itemtogglecallback)
    {
        listener = itemtogglecallback;
    }

    public void run()
    {
        listener.listener.adapter.paused = false;
    }

    final ItemToggleCallback listener;
}

package app.quasavel.util;

import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The next step of AppHelper.animateBackground: plays the transition back and forth every 1600 ms until stop is
 * set, then resets it.
 */
class TransitionLoop implements Runnable {
	private final TransitionDrawable drawable;
	private final Handler handler;
	private final View view;
	private final AtomicBoolean stop;
	private boolean reverse = true;

	TransitionLoop(TransitionDrawable drawable, Handler handler, View view, AtomicBoolean stop) {
		this.drawable = drawable;
		this.handler = handler;
		this.view = view;
		this.stop = stop;
	}

	@Override
	public void run() {
		if (stop.get() || view.getBackground() != drawable) {
			drawable.resetTransition();
			return;
		}
		if (reverse) {
			drawable.reverseTransition(1600);
		} else {
			drawable.startTransition(1600);
		}
		reverse = !reverse;
		handler.postDelayed(this, 1600L);
	}
}

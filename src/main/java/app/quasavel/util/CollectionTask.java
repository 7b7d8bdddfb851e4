package app.quasavel.util;

import java.util.Collection;

/**
 * The background task of AppHelper.runAsync: it holds the records handed over and runs the completion callback.
 */
class CollectionTask implements Runnable {
	final Collection records;
	final Runnable onComplete;

	CollectionTask(Collection records, Runnable onComplete) {
		this.records = records;
		this.onComplete = onComplete;
	}

	@Override
	public void run() {
		if (onComplete != null) {
			onComplete.run();
		}
	}
}

/*
 * Shared base for the app's dialogs. A subclass calls setupLayout from its onCreate with a layout
 * id; setupLayout runs Dialog.onCreate, removes the title bar, inflates the layout and then calls
 * the subclass's bindViews. runAction and showMessage send actions and success toasts through
 * AppUtils.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.quasavel.log.LoggerFactory;
import app.quasavel.util.AppUtils;
import callbacks.Action;

/**
 * Base of the app's dialogs: a title-less dialog whose layout is set in onCreate, after which the subclass looks
 * up its views; actions run through AppUtils.runSafely, so a failure shows a toast instead of closing the app.
 */
public abstract class BaseDialog extends Dialog {
	/**
	 * One logger shared by every subclass, named after BaseDialog.
	 */
	protected static final app.logging.api.Logger Logger = LoggerFactory.getLogger(BaseDialog.class.getName());

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected abstract void bindViews();

	protected void setupLayout(Bundle savedInstanceState, int layoutResId) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android rejects once
		// content is set; bindViews runs last so the views exist.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		bindViews();
	}

	protected void runAction(Action action) {
		AppUtils.runSafely(action);
	}

	public static void showMessage(int resId) {
		AppUtils.showSuccessToast(resId);
	}
}

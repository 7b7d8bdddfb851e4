/*
 * Opens the screen for choosing how calls are answered, taps the second of its two rows and
 * confirms. The result must be RESULT_OK carrying exactly one extra, whose value is "buttons", and
 * the screen must finish.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import host.AppProcess;
import org.bribetra.quasavel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerCallMethodActivityTest {

  @Test
  public void theMethodTickedIsReturnedWhenConfirmed() {
    AppProcess.start();
    AnswerCallMethodActivity activity = Robolectric.buildActivity(AnswerCallMethodActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    assertEquals(2, list.getChildCount());

    list.getChildAt(1).performClick();
    activity.findViewById(R.id.confirmButton).performClick();

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Bundle extras = shadowOf(activity).getResultIntent().getExtras();
    assertEquals(1, extras.size());
    // The only key present is read instead of being named, so the test checks just the value and
    // the single entry.
    assertEquals("buttons", extras.get(extras.keySet().iterator().next()));
    assertTrue(activity.isFinishing());
  }
}

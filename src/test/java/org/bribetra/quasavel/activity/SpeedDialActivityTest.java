/*
 * Checks that SpeedDialActivity lists nine slots, numbered from 1 and showing the empty-slot text,
 * and that tapping a slot starts ChooseContactActivity for result with a fixed request code.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import host.AppProcess;
import org.bribetra.quasavel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialActivityTest {

  @Test
  public void theSlotsAreListedAndATapAsksForAContact() throws InterruptedException {
    AppProcess.start();
    SpeedDialActivity activity = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.speed_dial_list);
    // The adapter is attached some time after setup, so the loop idles the main looper up to 250
    // times, 20 ms apart (about 5 s); if the adapter never appears, getItemCount below throws.
    for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // An explicit measure and layout at 1080 by 1920 makes the RecyclerView create and bind its
    // first rows, which getChildAt(0) needs.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);

    assertEquals(9, list.getAdapter().getItemCount());
    TextView firstSlot = list.getChildAt(0).findViewById(R.id.slot_text);
    TextView firstName = list.getChildAt(0).findViewById(R.id.name_text);
    assertEquals("1", firstSlot.getText().toString());
    assertEquals(activity.getString(R.string.speed_dial_empty), firstName.getText().toString());

    list.getChildAt(0).performClick();
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ChooseContactActivity.class.getName(), request.intent.getComponent().getClassName());
    assertEquals(10102030, request.requestCode);
  }
}

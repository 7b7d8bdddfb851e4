/*
 * Checks that an ACTION_BOOT_COMPLETED broadcast empties the app's cache directory and rebuilds
 * the in-memory block list from the database. A number is written only to the repository first, so
 * it can appear in the map only through the broadcast's reload. The file in the cache shows that
 * the cache was cleared.
 */
package org.bribetra.quasavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.data.store.BlockedNumber;
import app.db.BlockedNumberRepository;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppUtils;
import host.AppProcess;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetReceiverTest {

  @Test
  public void theResetBroadcastEmptiesTheCacheAndReloadsTheBlockList() throws IOException {
    Application app = AppProcess.start();
    File cached = new File(app.getCacheDir(), "image.tmp");
    assertTrue(cached.createNewFile());
    BlockedNumber blocked = new BlockedNumber();
    blocked.name = "Spam";
    blocked.number = "0301234567";
    BlockedNumberRepository.getInstance().insertRecord(blocked);
    // insertRecord alone does not reach the in-memory map, which is still empty at this point.
    assertTrue(AppContext.getBlockedNumberMap().isEmpty());

    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(cached.exists());
    // The map is keyed by the formatted number, so the lookup formats the raw number the same way.
    assertEquals("Spam", AppContext.getBlockedNumberMap().get(AppUtils.formatPhoneNumber("0301234567")));
  }
}

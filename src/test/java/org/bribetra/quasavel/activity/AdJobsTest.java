/*
 * Checks the ad bookkeeping. After a fresh start with every permission granted, opening the main
 * screen leaves the trial inactive, no ads or SDK started, and every ad queue empty. Separately,
 * showAd on an interstitial screen adds the pending impressions to the totals kept in the stats
 * preferences, clears the pending records and finishes the screen.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.ads.AdRecord;
import app.model.AdNetwork;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import host.AppProcess;
import host.UserGrants;
import model.AdSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

  @Test
  public void aFreshInstallIsInsideTheAdFreePeriodAndStartsNoAds() {
    UserGrants.grantAll(AppProcess.start());
    Robolectric.buildActivity(MainActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(AppHelper.isTrialActive());
    assertFalse(BaseAppActivity.isAdsStarted());
    assertFalse(MyActivity.isSdkInitialized());
    assertNull(AppContext.getPendingAd());
    assertTrue(AppContext.getAdQueues().values().stream().allMatch(queue -> queue.isEmpty()));
  }

  @Test
  public void aFinishingScreenAddsThePendingAdCountsToTheStoredTotals() {
    AppProcess.start();
    // Records left in the shared list by anything earlier are cleared, so the sum counts only the
    // record added here.
    AppContext.getAdRecords().clear();
    // The stats key is the network value followed by the source value, with nothing between them.
    String key = AdNetwork.MyAds.value() + AdSource.NATIVE_INTERSTITIAL.value();
    SharedPreferences stats = AppHelper.getStatsPreferences();
    // commit writes synchronously, so the total of 3 is stored before showAd reads it.
    stats.edit().putInt(key, 3).commit();
    AdRecord shown = new AdRecord();
    shown.network = AdNetwork.MyAds.value();
    shown.source = AdSource.NATIVE_INTERSTITIAL.value();
    shown.impressions = 2;
    AppContext.getAdRecords().add(shown);

    // The activity is only constructed, not set up, so showAd runs without onCreate having run.
    InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class).get();
    screen.showAd();

    // The stored 3 plus the record's 2 impressions gives 5.
    assertEquals(5, stats.getInt(key, 0));
    assertTrue(AppContext.getAdRecords().isEmpty());
    assertTrue(screen.isFinishing());
  }
}

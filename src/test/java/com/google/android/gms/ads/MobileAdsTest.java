/*
 * Checks that MobileAds.initialize reports exactly one status to its listener, and that it is the
 * same object getInitializationStatus returns afterwards.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsTest {
  @Test
  public void initializeCallsBackWithTheStatusOnTheMainThread() {
    List<InitializationStatus> statuses = new ArrayList<>();
    MobileAds.initialize(RuntimeEnvironment.getApplication(), statuses::add);
    // The callback is delivered through the main looper, so the looper is run here before the list
    // is counted.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, statuses.size());
    assertSame(MobileAds.getInitializationStatus(), statuses.get(0));
  }
}

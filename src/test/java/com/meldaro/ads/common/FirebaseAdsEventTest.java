/*
 * Checks that FirebaseAdsEvent stores saved floats and the ad impression count where a new
 * instance reads them back. Without a current Unity activity, writes are dropped and reads give
 * zero.
 */
package com.meldaro.ads.common;

import static org.junit.Assert.assertEquals;

import com.meldaro.framework.GameHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAdsEventTest
{
    @Test
    public void valuesSurviveANewInstance()
    {
        GameHost.launch();
        FirebaseAdsEvent store = FirebaseAdsEvent.getInstance();
        store.saveLocalData("roas", 1.25f);
        store.setAdImpressCount(4);
        // The 4 that is set plus the one added gives the 5 read back; the compare data includes an
        // entry without EventName.
        store.AddAdImpressCountForTest();
        store.initializeCompareData("[{\"EventName\":\"roas\"},{\"NoName\":1}]");

        FirebaseAdsEvent reopened = new FirebaseAdsEvent();
        assertEquals(1.25f, reopened.getFloatFromLocal("roas"), 0f);
        assertEquals(0f, reopened.getFloatFromLocal("never_saved"), 0f);
        assertEquals(5, reopened.getAdImpressCount());
    }

    @Test
    public void withoutAnActivityWritesAreDroppedAndReadsGiveZero()
    {
        GameHost.launch();
        new FirebaseAdsEvent().saveLocalData("kept", 2f);
        UnityPlayer.currentActivity = null;
        FirebaseAdsEvent detached = new FirebaseAdsEvent();
        // Even the value 2, saved while the activity was set, reads back as 0 once the activity is
        // gone.
        detached.saveLocalData("kept", 9f);
        detached.AddAdImpressCountForTest();
        assertEquals(0f, detached.getFloatFromLocal("kept"), 0f);
        assertEquals(0, detached.getAdImpressCount());
    }
}

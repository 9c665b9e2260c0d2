/*
 * Drives the Tappx, Unity and Vungle rewarded video adapters through load, show and unload under
 * Robolectric. AdNetworkControl is reset before each test and its clicks and skips switches shape
 * what the networks do. A single Heard listener records every event. The heard helper idles the
 * main looper, by a full video length when asked, and returns what was recorded since its last
 * call, so each assertion sees only the events of one step.
 */
package com.taltator.zalvelin.internal.ad.rewardedvideos

import adnetworks.AdNetworkControl
import android.app.Activity
import android.os.Looper
import com.taltator.zalvelin.internal.ad.RewardedVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardedVideosTest {
    private lateinit var activity: Activity
    private val heard = Heard()
    /**
     * The events every successful show begins with, before any click or reward.
     */
    private val shown = listOf("pause for ad", "shown")

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdNetworkControl.reset()
    }

    /** Runs the main thread's callbacks, past the end of a video when [played]. */
    private fun heard(played: Boolean = false): List<String> {
        // Idling by VIDEO_MS plays a video to its end so the reward and resume callbacks can fire;
        // idling by 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (played) AdNetworkControl.VIDEO_MS else 0))
        return heard.take()
    }

    private fun load(ad: RewardedVideoAd, id: String) = ad.load(activity, id, "w", heard)

    /**
     * Each test passes its own placement name; the Unity and Vungle ids take the form
     * prefix/placement.
     */
    private fun networks(placement: String) =
        listOf(TappxRewardedVideo() to "pub-1", UnityRewardedVideo() to "42/$placement", VungleRewardedVideo() to "app/$placement")

    @Test
    fun loadReachesListenerAsLoadedOrFailed() {
        for ((ad, id) in networks("load")) {
            assertTrue(load(ad, id))
            assertEquals(listOf("loaded"), heard())
        }
        assertFalse(load(TappxRewardedVideo(), " "))
        assertFalse(load(UnityRewardedVideo(), "42/load"))
        assertFalse(load(VungleRewardedVideo(), "no-placement"))
        // A blank Tappx id fails without any listener event. The second Unity load of a placement
        // still in use fails, and so does a Vungle id without a slash, and both of these report
        // through the listener.
        assertEquals(
            listOf("failed to load: Unity Ads placement load is already in use", "failed to load: Vungle id is not appId/placementId: no-placement"),
            heard())
    }

    @Test
    fun showReachesListenerUpToReward() {
        AdNetworkControl.clicks = true
        for ((ad, id) in networks("show")) {
            load(ad, id)
            heard()
            assertTrue(ad.show(heard))
            assertEquals(shown + "clicked", heard())
            assertEquals(listOf("earned incentive", "resume after ad"), heard(played = true))
            ad.unload()
        }
    }

    @Test
    fun unloadLeavesNothingToShow() {
        for ((ad, id) in networks("unload")) {
            load(ad, id)
            heard()
            ad.unload()
            assertFalse(ad.show(heard))
        }
        // Once the ad is unloaded, the Unity placement is free, so loading it again succeeds.
        assertTrue(load(UnityRewardedVideo(), "42/unload"))
    }

    @Test
    fun unityIgnoresEventsOfAnotherPlacement() {
        val ad = UnityRewardedVideo()
        load(ad, "42/first")
        heard()
        ad.show(heard)
        assertEquals(shown, heard())
        ad.unload()
        load(ad, "42/second")
        // Playing through after loading a new placement yields only loaded, so the end of the show
        // on placement first is not reported.
        assertEquals(listOf("loaded"), heard(played = true))
        ad.unload()
    }

    @Test
    fun unityRewardsOnlyACompletedShowAndKeepsItsListenerForIt() {
        val ad = UnityRewardedVideo()
        AdNetworkControl.skips = true
        load(ad, "42/reward")
        heard()
        ad.show(heard)
        // A skipped video resumes the app without an earned incentive.
        assertEquals(shown + "resume after ad", heard(played = true))
        ad.unload()
        AdNetworkControl.skips = false
        load(ad, "42/reward")
        heard()
        ad.show(heard)
        heard()
        ad.unload()
        // The reward and resume arrive after unload, so the listener given to show is kept until
        // its video ends.
        assertEquals(listOf("earned incentive", "resume after ad"), heard(played = true))
    }

    @Test
    fun vungleFailsALoadOfAnotherPlacement() {
        val ad = VungleRewardedVideo()
        load(ad, "app/old")
        load(ad, "app/new")
        // Loading a second placement fails the first load with cannot play, and the new placement
        // then loads.
        assertEquals(listOf("failed to load: Vungle rewardedVideo ad cannot play", "loaded"), heard())
    }

    @Test
    fun tappxShowsOnlyWhenReady() {
        val ad = TappxRewardedVideo()
        load(ad, "pub-1")
        heard()
        assertTrue(ad.show(heard))
        heard(played = true)
        // Once its video has played, the ad is no longer ready, and show returns false.
        assertFalse(ad.show(heard))
    }
}

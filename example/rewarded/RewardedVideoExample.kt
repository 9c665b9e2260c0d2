/*
 * Loads, shows and unloads a rewarded video on each of three networks with one shared listener. It
 * then sets AdNetworkControl.failLoads and repeats load and show on the same ad objects. Each step
 * advances the main looper by how long the video plays, then prints the call's Boolean and what
 * the listener recorded. The AdNetworkControl flags are global and are set before the loops that
 * depend on them.
 */
package rewarded

import adnetworks.AdNetworkControl
import android.app.Activity
import android.os.Looper
import com.taltator.zalvelin.internal.ad.RewardedVideoAd
import com.taltator.zalvelin.internal.ad.rewardedvideos.Heard
import com.taltator.zalvelin.internal.ad.rewardedvideos.TappxRewardedVideo
import com.taltator.zalvelin.internal.ad.rewardedvideos.UnityRewardedVideo
import com.taltator.zalvelin.internal.ad.rewardedvideos.VungleRewardedVideo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Loads, shows and unloads a rewarded video on each network, then loads once more with the network failing
 * the load, and prints what the listener heard. Ids: -Dtappx.id, -Dunity.id (gameId/placementId),
 * -Dvungle.id (appId/placementId); -Dskip=true has the user skip the videos.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedVideoExample {
    /**
     * One listener serves every ad; take() after each step prints only what that step produced.
     */
    private val heard = Heard()

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdNetworkControl.clicks = true
        // Skipping is on only when the property is exactly "true".
        AdNetworkControl.skips = System.getProperty("skip") == "true"
        val networks = listOf(
            Triple("Tappx", TappxRewardedVideo(), System.getProperty("tappx.id", "pub-1234-android-5678")),
            Triple("Unity", UnityRewardedVideo(), System.getProperty("unity.id", "4374719/Rewarded_Android")),
            Triple("Vungle", VungleRewardedVideo(), System.getProperty("vungle.id", "5f3e8a2b9c1d/REWARDED-1234")),
        )
        for ((name, ad, id) in networks) {
            ad.info = RewardedVideoAd.Info("user-42")
            println("== $name ($id)")
            step("load", ad.load(activity, id, "waterfall-1", heard))
            // Advances the looper by VIDEO_MS so callbacks posted during playback have run before
            // printing.
            step("show", ad.show(heard), Duration.ofMillis(AdNetworkControl.VIDEO_MS))
            ad.unload()
            // Showing an unloaded ad, to print its answer in that state.
            step("show after unload", ad.show(heard))
        }
        // Holds for every network in the second loop.
        AdNetworkControl.failLoads = true
        for ((name, ad, id) in networks) {
            println("== $name, the network failing the load")
            step("load", ad.load(activity, id, "waterfall-1", heard))
            step("show", ad.show(heard))
            ad.unload()
        }
    }

    private fun step(what: String, answer: Boolean, played: Duration = Duration.ZERO) {
        // With Duration.ZERO only tasks already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(played)
        println("$what -> $answer, heard ${heard.take()}")
    }
}

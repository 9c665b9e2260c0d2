/*
 * Checks when an MRAID ad's close and dismiss buttons become visible, advancing time by idling
 * Robolectric's main looper rather than by waiting. The schedule helper shows a banner configured
 * by its setUp block. It then moves the looper to each requested instant in turn and samples the
 * close button's visibility, so each case reads as a list of booleans.
 */
package ads.mraid

import android.view.View
import closebutton.CircleCloseButton
import interstitial.ReadyListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class CloseButtonTest {
    /** The close button's visibility at each of [times], ms after the page finished. */
    private fun schedule(setUp: MraidBaseView.() -> Unit, vararg times: Long): List<Boolean> {
        val banner = banner().apply(setUp).shown()
        var now = 0L
        // idle takes a duration, so each step advances only by the gap since the previous sample:
        // for times 600, 1400 and 1600 it idles 600, 800 and 200 ms.
        return times.map { idle(it - now); now = it; banner.closeButton!!.visibility == View.VISIBLE }
    }

    @Test
    fun circleButtonIsAddedHiddenAndShownAfterHalfASecondThenCloses() {
        val banner = banner().shown()
        assertTrue(banner.closeButton is CircleCloseButton)
        assertEquals(View.GONE, banner.closeButton!!.visibility)
        idle(500)
        assertEquals(View.VISIBLE, banner.closeButton!!.visibility)
        banner.closeButton!!.performClick()
        assertEquals(4, banner.state)
    }

    @Test
    fun expireTimerKeepsItHiddenUntilTheExpireDelayOrAtOnceExpiresWithNone() {
        // With a 1000 ms expire delay, the button is expected to be hidden at 600 and 1400 ms and
        // shown at 1600. With closing disabled, it is expected to appear between 400 and 600 ms.
        assertEquals(listOf(false, false, true), schedule({ useExpireTimer = true; expireDelay = 1000 }, 600, 1400, 1600))
        assertEquals(listOf(false, true), schedule({ useExpireTimer = true; closeEnabled = false }, 400, 600))
    }

    @Test
    fun showDelayKeepsItHiddenUntilItEnds() {
        assertEquals(listOf(false, false, true), schedule({ showDelay = 1000; closeDelay = 300 }, 600, 1400, 1600))
    }

    @Test
    fun dismissButtonIsShownByItsTask() {
        val ad = MraidInterstitial(activity(), AD_URL, arrayListOf(), null, ReadyListener {})
        ad.dismissDelay = 50
        ad.shown()
        assertEquals(View.GONE, ad.dismissButton!!.visibility)
        // A real 300 ms sleep comes before the idle, so this check depends on wall-clock time
        // passing, not only on the looper's clock.
        Thread.sleep(300)
        idle()
        assertEquals(View.VISIBLE, ad.dismissButton!!.visibility)
    }
}

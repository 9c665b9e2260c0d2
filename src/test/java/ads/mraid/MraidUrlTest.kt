/*
 * Checks how a banner routes the URLs its page navigates to: which ones start an activity, which
 * are sent back to the page as a url event, and that about:close closes the ad.
 */
package ads.mraid

import android.app.Activity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MraidUrlTest {
    @Test
    fun adUrlsAreRouted() {
        val banner = banner(arrayListOf("sms")).shown()
        // Discards the setup scripts, so the later check sees only the scripts sent by the
        // navigations.
        banner.scripts()
        val app = shadowOf(banner.context as Activity)
        // Gives the data string of the next activity started after the navigation, or null if none
        // started.
        fun opened(url: String) = banner.loadUrl(url).let { app.nextStartedActivity?.dataString }

        assertEquals("https://shop.example/a?b=c", opened("mraid://open?url=https%3A%2F%2Fshop.example%2Fa%3Fb%3Dc"))
        assertEquals("https://shop.example/", opened("https://shop.example/"))
        assertEquals("sms:5550100", opened("sms:5550100"))
        assertNull(opened("tel:5550100"))
        assertNull(opened("mraid://unknown"))
        assertEquals(listOf("mraid.fireEvent('url', 'tel%3A5550100');"), banner.scripts())
        assertEquals(1, banner.state)
        banner.loadUrl("about:close")
        assertEquals(4, banner.state)
    }
}

/*
 * Checks the rules the plug-in's channel calls depend on, driving a FlutterHost directly and
 * reading views and sent messages instead of printed output. Each test calls init with two
 * placements: "a" on admob and "c" on yoc. Views are made with host.createView and disposeView,
 * and host.settle runs pending work before a view's state is read. The tests cover argument
 * checks, lookup of placement names per kind, content alignment, the banner cache and multi-size
 * event forwarding.
 */
package net.daltevia.brivevel_flutter_plugin

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the plug-in's channel methods rest on: arguments, name lookup, alignment, the banner cache, events. */
@RunWith(RobolectricTestRunner::class)
class PluginRulesTest {
    private val host = FlutterHost {}.start()
    /**
     * The reply sent when an argument has the wrong shape.
     */
    private val notExpected = "error PLUGIN_ERROR: Argument from call is not of the expected type"

    /**
     * The init map also holds the non-string key 2; init still answers "true" with it present.
     */
    private fun init() = host.call(
        "init", mapOf(
            2 to "dropped", "testModeAccountId" to 1,
            "initialRules" to """{"placements": {"a": {"networks": ["admob"]}, "c": {"networks": ["yoc"]}}}"""
        )
    )

    /**
     * Creates an autoLoad view on "a" with the current alignment and settles it. It returns the
     * gravity of the banner, which is the container's first child.
     */
    private fun bannerGravity(id: Int): Int {
        val view = host.createView(id, mapOf("name" to "a", "type" to "autoLoad", "id" to id, "contentAlignment" to alignment))
        host.settle()
        return ((view.getView() as ViewGroup).getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity
    }

    /**
     * Set by each case before bannerGravity reads it.
     */
    private var alignment: Any? = null

    @Test
    fun argumentsAreConvertedOrRejected() {
        assertEquals("true", init())
        // A second init whose argument isn't a map still answers "true".
        assertEquals("true", host.call("init", "not a map"))
        // createBannerPlacement needs both a name and a size; a single-element list is rejected.
        assertEquals(notExpected, host.call("createBannerPlacement", listOf("a")))
        assertEquals(notExpected, host.call("setTargetingInfoForPlacement", listOf("a", listOf("k"))))
        val targeting = "error PLUGIN_ERROR: Targeting info must map names to lists of strings"
        // Targeting needs string keys mapped to lists of strings, and each of the three shapes
        // here breaks one part of that.
        assertEquals(targeting, host.call("setTargetingInfo", mapOf("k" to "v")))
        assertEquals(targeting, host.call("setTargetingInfo", mapOf("k" to listOf(1))))
        assertEquals(targeting, host.call("setTargetingInfo", mapOf(1 to listOf("v"))))
    }

    @Test
    fun placementNamesAreLookedUpPerKindAndFirstWins() {
        init()
        // Names are looked up per kind: "a" exists only as rewarded, so the fullscreen and banner
        // lookups below don't find it.
        host.call("createRewarded", "a")
        host.call("createFullscreen", "b")
        // Creating "b" a second time keeps the first placement, so the auto reload reports onNoAd
        // for "b" only once.
        host.call("createFullscreen", "b")
        assertEquals("error PLUGIN_ERROR: Placement not found", host.call("hasAdForFullscreen", "a"))
        assertEquals("false", host.call("hasAdForRewarded", "a"))
        assertEquals("error PLUGIN_ERROR: Placement not found", host.call("collapsibleBannerOptions", listOf("a", emptyMap<String, Any>())))
        // The per-placement URL lookup does find the fullscreen "b".
        assertEquals("null", host.call("setContentTargetingUrlForPlacement", listOf("b", "u")))
        host.call("startFullscreenAutoReload", "b")
        assertEquals(1, host.sent.count { it.endsWith("onNoAd b") })
    }

    @Test
    fun contentAlignmentSetsTheBannerGravity() {
        init()
        host.call("createBannerPlacement", listOf("a", "banner320x50"))
        // x −1, y 1 gives LEFT|BOTTOM. A null alignment gives the same, so that is the default.
        alignment = mapOf("x" to -1, "y" to 1)
        assertEquals(Gravity.LEFT or Gravity.BOTTOM, bannerGravity(1))
        host.disposeView(1)
        alignment = null
        assertEquals(Gravity.LEFT or Gravity.BOTTOM, bannerGravity(2))
        host.disposeView(2)
        // x 0.5 with y 0 gives CENTER.
        alignment = mapOf("x" to 0.5, "y" to 0)
        assertEquals(Gravity.CENTER, bannerGravity(3))
    }

    @Test
    fun aCachedViewConsumesOneBannerOnlyWhenOneIsThere() {
        init()
        host.call("createBannerCache", mapOf("placementName" to "c", "size" to 1))
        // The cache holds one banner. The first cached view takes it, and getView keeps returning
        // the same container.
        val first = host.createView(1, mapOf("name" to "c", "type" to "cached", "id" to 1))
        val container = first.getView()
        assertSame(container, first.getView())
        // The cache is empty by now, so the second view first shows a plain view, and after settle
        // it gets a container.
        val second = host.createView(2, mapOf("name" to "c", "type" to "cached", "id" to 2))
        val blank = second.getView()
        assertTrue(blank !is ViewGroup)
        host.settle()
        assertTrue(second.getView() is ViewGroup)
    }

    @Test
    fun multiSizeEventsAreForwardedAndItsLayoutMovesToTheNextView() {
        init()
        // "none" is not in the rules, so its load fails and onNoAd is forwarded.
        host.call("createMultiSizePlacement", "none")
        host.createView(1, mapOf("name" to "none", "type" to "multiSize", "id" to 1))
        host.settle()
        assertTrue(host.sent.last().endsWith("onNoAd none"))

        host.call("createMultiSizePlacement", "a")
        host.createView(2, mapOf("name" to "a", "type" to "multiSize", "id" to 2))
        host.settle()
        host.disposeView(2)
        host.sent.clear()
        // After view 2 is disposed, view 3 takes over its laid-out banner, with one child. Only a
        // size change is sent, with no new load.
        val next = host.createView(3, mapOf("name" to "a", "type" to "multiSize", "id" to 3)).getView() as ViewGroup
        assertEquals(1, next.childCount)
        assertEquals(listOf("net.daltevia.brivevel/multi-size-banner-a onSizeChanged [300.0, 250.0]"), host.sent)
    }
}

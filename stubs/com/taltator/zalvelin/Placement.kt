// Stand-in for the BriveVel ad SDK's placements, banner views and listeners (ad SDK not served).
package com.taltator.zalvelin

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

interface PlacementListener {
    fun onHaveAd(placement: Placement)
    fun onNoAd(placement: Placement)
    fun onPauseForAd(placement: Placement)
    fun onResumeAfterAd(placement: Placement)
}

interface FullscreenPlacementListener : PlacementListener
interface AppOpenPlacementListener : FullscreenPlacementListener
interface RewardedVideoPlacementListener : FullscreenPlacementListener {
    fun onReward(placement: Placement)
}

interface MultiSizeBannerPlacementListener {
    fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout)
    fun onNoAd(placement: Placement)
    fun onPauseForAd(placement: Placement)
    fun onResumeAfterAd(placement: Placement)
}

fun interface ImpressionListener {
    fun didCountImpression(placement: Placement, impression: BriveVelImpression)
}

open class Placement internal constructor(val name: String) {
    var statisticsListener: BriveVel.StatisticsListener? = null
    var impressionListener: ImpressionListener? = null
    var contentTargetingUrl: String? = null
        set(value) {
            field = value
            BriveVel.log(LogLevel.INFO, "$name: content url $value")
        }
    var adInfo: AdInfo? = null
        internal set

    /** The network of the ad loaded and not yet shown. */
    internal var network: AdNetwork? = null
    protected var autoReload = false

    fun setTargetingInfo(info: Map<String, List<String>>) = BriveVel.log(LogLevel.INFO, "$name: targeting $info")

    fun startAutoReload() {
        autoReload = true
        BriveVel.log(LogLevel.DEBUG, "$name: auto reload on")
        if (network == null) load()
    }

    fun stopAutoReload() {
        autoReload = false
        BriveVel.log(LogLevel.DEBUG, "$name: auto reload off")
    }

    protected open fun load() = BriveVel.load(this) { loaded(it) }

    protected open fun loaded(network: AdNetwork?) {}
}

/** Fullscreen and app-open ads; showing needs a resumed activity. */
open class FullscreenPlacement internal constructor(name: String) : Placement(name) {
    var listener: FullscreenPlacementListener? = null
    private var shows = 0

    val isFrequencyCapReached: Boolean
        get() = BriveVel.frequencyCap(name)?.let { shows >= it } ?: false

    fun hasAd() = network != null && !isFrequencyCapReached

    /** False when the frequency cap is reached. */
    fun reload(): Boolean {
        if (isFrequencyCapReached) return false
        load()
        return true
    }

    fun show(): Boolean {
        val network = network
        if (network == null || isFrequencyCapReached || BriveVel.resumedActivity == null) return false
        listener?.onPauseForAd(this)
        shows++
        BriveVel.countImpression(this, network, null)
        rewarded()
        this.network = null
        listener?.onResumeAfterAd(this)
        if (autoReload) load()
        return true
    }

    protected open fun rewarded() {}

    override fun loaded(network: AdNetwork?) {
        if (network != null) listener?.onHaveAd(this) else listener?.onNoAd(this)
    }
}

class RewardedVideoPlacement internal constructor(name: String) : FullscreenPlacement(name) {
    override fun rewarded() {
        (listener as? RewardedVideoPlacementListener)?.onReward(this)
    }
}

/** Shows each banner it loads in [placementView], placed by [contentGravity]. */
class AutoLoadBannerPlacement internal constructor(
    name: String,
    val size: BannerPlacementSize,
    private val context: Context
) : Placement(name) {
    var listener: PlacementListener? = null
    var collapsibleBannerOptions: CollapsibleBannerOptions? = null
        set(value) {
            field = value
            BriveVel.log(LogLevel.INFO, "$name: collapsible $value")
        }
    val placementView = FrameLayout(context)
    var contentGravity = Gravity.CENTER
        set(value) {
            field = value
            (placementView.getChildAt(0)?.layoutParams as? FrameLayout.LayoutParams)?.gravity = value
        }

    override fun loaded(network: AdNetwork?) {
        if (network == null) {
            listener?.onNoAd(this)
            return
        }
        val banner = BannerPlacementLayout.create(context, size, network)
        (banner.layoutParams as FrameLayout.LayoutParams).gravity = contentGravity
        placementView.removeAllViews()
        placementView.addView(banner)
        listener?.onHaveAd(this)
        BriveVel.countImpression(this, network, size.toString())
    }
}

/** Delivers a banner of the largest size that fits the screen. */
class MultiSizeBannerPlacement internal constructor(name: String, private val context: Context) : Placement(name) {
    var listener: MultiSizeBannerPlacementListener? = null

    override fun loaded(network: AdNetwork?) {
        if (network == null) {
            listener?.onNoAd(this)
            return
        }
        val size = BannerPlacementSize.largestFitting(context)
        listener?.onHaveAdWithBannerView(this, BannerPlacementLayout.create(context, size, network))
        BriveVel.countImpression(this, network, size.toString())
    }
}

/** Keeps [size] banners of the placement [name] loaded; each one consumed is loaded again. */
class BannerCache internal constructor(name: String, val size: Int, private val context: Context) : Placement(name) {
    fun interface Listener {
        fun onBannerLoaded(cache: BannerCache)
    }

    var listener: Listener? = null
    private val banners = ArrayDeque<BannerPlacementLayout>()
    private var destroyed = false
    val available get() = banners.size

    init {
        repeat(size) { load() }
    }

    fun consume(): BannerPlacementLayout? = banners.removeFirstOrNull()?.also { if (!destroyed) load() }

    fun destroy() {
        destroyed = true
        banners.forEach { it.destroy() }
        banners.clear()
    }

    override fun loaded(network: AdNetwork?) {
        if (network == null || destroyed) return
        val size = BannerPlacementSize.largestFitting(context)
        banners.addLast(BannerPlacementLayout.create(context, size, network))
        BriveVel.countImpression(this, network, size.toString())
        listener?.onBannerLoaded(this)
    }
}

/** A loaded banner: a view of its size, described by the network that filled it. */
class BannerPlacementLayout(context: Context) : FrameLayout(context) {
    fun destroy() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
    }

    companion object {
        internal fun create(context: Context, size: BannerPlacementSize, network: AdNetwork) =
            BannerPlacementLayout(context).apply {
                val density = context.resources.displayMetrics.density
                layoutParams = LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
                contentDescription = "${network.name.lowercase()} test ad $size"
            }
    }
}

enum class BannerPlacementSize(val width: Int, val height: Int) {
    Banner320x53(320, 53), Banner320x50(320, 50), Banner768x90(768, 90), Banner300x250(300, 250),
    Banner468x60(468, 60), Banner320x75(320, 75), Banner320x100(320, 100), Banner320x150(320, 150),
    Banner320x160(320, 160), Banner320x480(320, 480);

    override fun toString() = "${width}x$height"

    companion object {
        internal fun largestFitting(context: Context): BannerPlacementSize {
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels / metrics.density
            val height = metrics.heightPixels / metrics.density
            return values().filter { it.width <= width && it.height <= height }.maxByOrNull { it.width * it.height } ?: Banner320x50
        }
    }
}

class CollapsibleBannerOptions(val position: CollapsiblePosition, val minDelayInSeconds: Int) {
    enum class CollapsiblePosition { TOP, BOTTOM }

    override fun toString() = "$position after ${minDelayInSeconds}s"
}

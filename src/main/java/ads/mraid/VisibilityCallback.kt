package ads.mraid

/**
 * Callback invoked when visibility percentage changes.
 */
class VisibilityCallback(
    val mraidView: MraidBaseView
) : (Int) -> Unit {

    override fun invoke(percent: Int) {
        // Each visible-percent change is passed on as progress.
        mraidView.reportProgress(percent)
    }
}

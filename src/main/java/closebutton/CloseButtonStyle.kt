package closebutton

/** The close button's looks; MraidWebViewClient builds the first one declared. */
enum class CloseButtonStyle {
    STYLE_CIRCLE,
    STYLE_TEXT,
    STYLE_BOTTOM
}

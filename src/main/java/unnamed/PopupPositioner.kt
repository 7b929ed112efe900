package unnamed

/**
 * Computes where a popup is placed.
 */
interface PopupPositioner {

    /**
     * Calculates the position of the popup.
     *
     * @param anchorBounds The bounds of the anchor.
     * @param windowSize The size of the window.
     * @param layoutDirection The layout direction of the anchor.
     * @param popupContentSize The size of the popup's content.
     * @return The position of the popup's content.
     */
    fun calculatePosition(
        anchorBounds: d91,
        windowSize: Long,
        layoutDirection: sk1,
        popupContentSize: Long
    ): Long
}

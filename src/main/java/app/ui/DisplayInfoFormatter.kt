/*
 * Formats a display mode as "id: resolution (rateHz)" for listing.
 */
package app.ui

object DisplayInfoFormatter : (DisplayMode) -> String {
    override fun invoke(it: DisplayMode) = "${it.id}: ${it.resolution} (${it.refreshRate}Hz)"
}

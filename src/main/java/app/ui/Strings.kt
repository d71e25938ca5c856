package app.ui

/** Texts that the screens share. */
object Strings {
    /** The app's title. */
    @JvmStatic
    val title: String get() = LocalizationUtils.localize("app_name_title", "Acme Frame Gen")
}

package app.ui

/** Texts that the screens share. */
object Strings {
    /** The chosen language: the code that names its main file ("de" for "de.json"), "en-us" for English. */
    @JvmField
    var currentLocale = "en-us"

    /** The languages the download server offers, as last loaded from it. */
    @JvmField
    var locales: List<LocaleEntry> = emptyList()

    /** The app's title. */
    @JvmStatic
    val title: String get() = LocalizationUtils.localize("app_name_title", "Acme Frame Gen")
}

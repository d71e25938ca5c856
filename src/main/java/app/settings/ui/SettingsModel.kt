package app.settings.ui

import app.ui.LocalizationUtils

/** The text for this key in the chosen language, else [fallback], else the key itself. */
fun String.app(fallback: String? = null): String = LocalizationUtils.localize(this, fallback)

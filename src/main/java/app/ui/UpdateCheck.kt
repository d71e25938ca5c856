package app.ui

/** The versions and the result of the update check, kept for the process so that it runs once. */
object UpdateCheck {
    @JvmField var updateChecked = false
    @JvmField var appUpdateFound = false
    @JvmField var modUpdateFound = false
    @JvmField var appUpdateMessage = ""
    @JvmField var modUpdateMessage = ""

    /** "major.minor.build", with an optional "-type" suffix; missing or bad numbers count as 0. */
    @JvmStatic
    fun parseVersion(text: String): ModuleVersion {
        val type = text.substringAfter('-', "")
        val parts = text.substringBefore('-').trim().split('.').map { it.toIntOrNull() ?: 0 }
        return ModuleVersion(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 }, type)
    }

    /** 1 when [other] is newer than [current], 0 when the numbers are equal, -1 when it is older. */
    @JvmStatic
    fun compareVersions(current: ModuleVersion, other: ModuleVersion): Int =
        compareValuesBy(other, current, { it.major }, { it.minor }, { it.build }).coerceIn(-1, 1)
}

package app.ui

/**
 * The licence as ActivationTask last stored it: the key, when it was stored and its two flags. Only
 * written: nothing in the app reads it to open the licensed sections.
 */
object LicenseState {
    @JvmField var checkedAt = 0L
    @JvmField var licenseKey = ""
    @JvmField var isActivated = false
    @JvmField var isVerified = false
}

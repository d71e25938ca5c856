package app.assets

/**
 * The ART profile format versions that [AssetStreamOpener] picks from, as profileinstaller's
 * ProfileVersion holds them (there package-private): the version's digits and a closing 0.
 */
object ProfileVersion {
    val V015_S = "015\u0000".toByteArray()
    val V010_P = "010\u0000".toByteArray()
    val V009_O_MR1 = "009\u0000".toByteArray()
    val V005_O = "005\u0000".toByteArray()
}

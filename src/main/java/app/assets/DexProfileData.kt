package app.assets

/** One dex file's entry of a read profile, the type of [AssetStreamOpener.entries] (profileinstaller's is package-private). */
class DexProfileData

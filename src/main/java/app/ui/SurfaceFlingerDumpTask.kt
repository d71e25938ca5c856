package app.ui

/** The SurfaceFlinger dump: `dumpsys SurfaceFlinger` through the root shell, its lines joined. */
class SurfaceFlingerDumpTask {
    fun execute(): String = LocalizationUtils.runCommand("dumpsys SurfaceFlinger").joinToString("\n")
}

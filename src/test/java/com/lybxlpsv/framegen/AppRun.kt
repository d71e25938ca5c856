package com.lybxlpsv.framegen

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does (README: `mvn -B test -Dtest=AppRun`): MainActivity in Robolectric, root
 * asked of the shell stand-in, then the screen it reaches. Prints the texts on screen and saves a PNG
 * (-Dapp.shot, default target/app.png). Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    @Test
    fun run() {
        AppDriver.reset(null)
        val app = AppDriver()
        println("screen: ${MainActivity.currentScreen}, texts: ${app.texts()}")
        if (app.followRestart()) println("screen: ${MainActivity.currentScreen}, texts: ${app.texts()}")
        val view = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("app.shot", "target/app.png")).absoluteFile
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }
}

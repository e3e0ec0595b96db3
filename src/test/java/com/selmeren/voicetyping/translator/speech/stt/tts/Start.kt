package com.selmeren.voicetyping.translator.speech.stt.tts

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start command (README). Robolectric is the program's host here: this starts one screen (system
 * property `start`, default `activities.Splash`; a class name, short ones taken under this package), follows
 * the screens it opens in turn, then writes a screenshot of the screen it reaches to
 * target/start/<Screen>.png and prints that screen's visible text. The stand-in server answers the
 * network calls meanwhile. Its name is outside surefire's default includes, so `mvn test` does not run it:
 *   mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart=activities.Splash
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Start {
    @Test
    fun start() {
        StandInServer.start()
        val name = System.getProperty("start")?.takeIf { it.isNotBlank() } ?: "activities.Splash"
        val screen = try {
            Class.forName("${javaClass.`package`!!.name}.$name")
        } catch (e: ClassNotFoundException) {
            Class.forName(name)
        }
        var activity = open(Intent(RuntimeEnvironment.getApplication(), screen))
        // Follow each screen the current one opens (Splash opens the next after 4.5 s).
        for (hop in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            // A permission request (Dexter's see-through screen, the system's) is drawn over the screen: stay.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?.takeIf { it.component?.className?.startsWith("com.karumi.dexter") == false } ?: break
            activity = open(next)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val root = activity.window.decorView
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val png = File("target/start/${activity.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { shot(root, dialog).compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Screen: ${activity.javaClass.name}")
        println("Screenshot: ${png.absolutePath}")
        println("Visible text:")
        visibleText(root).forEach { println("  $it") }
        dialog?.window?.decorView?.let { d -> visibleText(d).forEach { println("  [dialog] $it") } }
    }

    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The window as it is laid out on the screen, with a showing dialog drawn over it. */
    private fun shot(root: View, dialog: Dialog?): Bitmap {
        val metrics = root.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        layOut(root, metrics.widthPixels, metrics.heightPixels, View.MeasureSpec.EXACTLY)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            layOut(d, metrics.widthPixels * 9 / 10, metrics.heightPixels, View.MeasureSpec.AT_MOST)
            canvas.save()
            canvas.translate((metrics.widthPixels - d.width) / 2f, (metrics.heightPixels - d.height) / 2f)
            canvas.drawARGB(0x80, 0, 0, 0)
            d.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun layOut(view: View, width: Int, height: Int, heightMode: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, heightMode))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /** The texts (or shown hints) of the text views that are on screen, in drawing order. */
    private fun visibleText(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return emptyList()
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { if (view is EditText) view.hint?.toString().orEmpty() else "" }
            return if (text.isBlank()) emptyList() else listOf(text.replace('\n', ' '))
        }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
    }
}

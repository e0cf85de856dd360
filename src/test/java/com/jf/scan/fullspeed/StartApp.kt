/*
 * Builds FSMainActivity under Robolectric with native graphics and lets the main looper run its
 * queued work. It then lays the decor view out at a fixed 1080 by 1920 size and prints the visible
 * view tree with each TextView's text. Finally it draws the same view into a bitmap and writes it
 * out as a PNG file.
 */
package com.jf.scan.fullspeed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jf.scan.fullspeed.ui.home.FSMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=StartApp
 * Prints the launcher screen's views and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(FSMainActivity::class.java).setup().get()
        // Runs the messages posted during setup first, so fragments and posted layout changes
        // exist before measuring.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // EXACTLY specs force the root to this size, whatever the size of the host screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        print(root, "")
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/start.png")
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // Only TextViews, which include buttons and edit fields, get their text appended in
        // quotes.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}

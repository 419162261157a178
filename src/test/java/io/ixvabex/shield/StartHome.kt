package io.ixvabex.shield

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.ixvabex.shield.activity.HomeShellActivity
import io.ixvabex.shield.ui.MainFragment
import io.ixvabex.shield.util.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: does the host's part (a device, the gate stand-in, the launcher's start) and
 * no more. Run with `mvn -B test -Dtest=StartHome`; prints the home screen and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartHome {
    @Test
    fun start() {
        val gate = TestGate.use("start-home-device")
        println("gate stand-in: ${gate.wsUrl}")
        val home = Robolectric.buildActivity(HomeShellActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.main_list_view)
        pager.currentItem = pager.adapter!!.count - 1
        TestGate.idleUntil { Utils.token.isNotEmpty() && home.findViewById<TextView>(R.id.user_gid).text.isNotEmpty() }
        println("home screen shows (account ${home.findViewById<TextView>(R.id.user_gid).text}):")
        printTexts(home.supportFragmentManager.fragments.first { it is MainFragment }.requireView())
        val root = home.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target").mkdirs()
        File("target/home.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/home.png")
    }

    private fun printTexts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println("  " + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}

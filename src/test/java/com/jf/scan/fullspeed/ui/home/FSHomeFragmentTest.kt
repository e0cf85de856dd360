/*
 * Tests the home screen inside FSMainActivity: the banner pager fills, each tile starts its screen
 * with the expected extras, a repeat tap at the same instant does nothing, and a camera result is
 * passed on to FSTensileActivity. tap moves the system clock on two seconds before each click, so
 * a click that follows closely is not ignored, and returns the intent the activity started.
 */
package com.jf.scan.fullspeed.ui.home

import android.content.Intent
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.dao.Photo
import com.jf.scan.fullspeed.ui.camera.FCameraNewActivity
import com.jf.scan.fullspeed.ui.huoshan.page.FSFunctionalDisplayActivity
import com.jf.scan.fullspeed.ui.mine.FSProtectActivity
import com.jf.scan.fullspeed.ui.translate.FSCameraTranslateActivity
import com.jf.scan.fullspeed.util.SXMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FSHomeFragmentTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly built activity.
     */
    private val activity = Robolectric.buildActivity(FSMainActivity::class.java).setup().get()

    private fun tap(id: Int): Intent {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<android.view.View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun launcherShowsHomeWithBanner() {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<ViewPager>(R.id.vpager).childCount > 0)
        assertTrue(activity.findViewById<android.view.View>(R.id.iv_shuiyin).isShown)
    }

    @Test
    fun tilesOpenTheirScreens() {
        // Each camera tile passes its own contentType. isFirst is reset to false before each tap
        // and is expected to read back as the string "true" afterwards.
        for ((id, type) in listOf(R.id.iv_wdsm to 0, R.id.iv_sjfx to 7, R.id.iv_ptsz to 2, R.id.iv_shuiyin to 4)) {
            SXMmkvUtil.set("isFirst", false)
            val intent = tap(id)
            assertEquals(FCameraNewActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", -1))
            assertEquals("true", SXMmkvUtil.getString("isFirst"))
        }
        assertEquals(FSCameraTranslateActivity::class.java.name, tap(R.id.iv_pzfy).component!!.className)
        assertEquals(FSPhotoFormatListActivity::class.java.name, tap(R.id.iv_gszh).component!!.className)
        val display = tap(R.id.iv_lzp)
        assertEquals(FSFunctionalDisplayActivity::class.java.name, display.component!!.className)
        assertEquals(2, display.getIntExtra("type", -1))
        assertEquals(FSProtectActivity::class.java.name, tap(R.id.tv_setting).component!!.className)
    }

    @Test
    fun secondTapAtOnceIsIgnored() {
        tap(R.id.iv_pzfy)
        // tap already consumed the first intent, so null here means the immediate second click
        // started nothing.
        activity.findViewById<android.view.View>(R.id.iv_pzfy).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cameraResultOpensTensileWithThePhoto() {
        val camera = tap(R.id.iv_wdsm)
        // Result code 701 with a Photo is expected to open FSTensileActivity with the same paths
        // and to set isFirst back to "false".
        shadowOf(activity).receiveResult(camera, 701, Intent().putExtra("photos", Photo("p", arrayListOf("/a.jpg"))))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FSTensileActivity::class.java.name, intent.component!!.className)
        assertEquals(arrayListOf("/a.jpg"), intent.getParcelableExtra<Photo>("photos")!!.paths)
        assertEquals("false", SXMmkvUtil.getString("isFirst"))
    }
}

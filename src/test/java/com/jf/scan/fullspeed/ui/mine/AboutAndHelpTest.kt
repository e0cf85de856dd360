/*
 * Tests the about screen, the help notes list and the help notes details. details() clicks one
 * list entry and builds the details screen from the intent the list started, as the app does. The
 * image check compares the resource id that the background drawable was created from.
 */
package com.jf.scan.fullspeed.ui.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.alarm.activity.FSHelpNotesActivity
import com.jf.scan.fullspeed.alarm.activity.FSHelpNotesDetailsActivity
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
class AboutAndHelpTest {

    @Test
    fun aboutShowsVersionAndBackCloses() {
        val about = Robolectric.buildActivity(FSAboutUsActivity::class.java).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text)
        // The version is expected to show with a "V" prefix.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        about.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(about.isFinishing)
    }

    private fun details(entry: Int): FSHelpNotesDetailsActivity {
        val list = Robolectric.buildActivity(FSHelpNotesActivity::class.java).setup().get()
        list.findViewById<TextView>(entry).performClick()
        val intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(FSHelpNotesDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun eachEntryOpensItsDetails() {
        // Maps each list entry to its title suffix and the image resource its details screen
        // should show.
        val entries = mapOf(
            R.id.help_notes_vivo to ("vivo" to R.mipmap.iv_vivo), R.id.help_notes_oppo to ("oppo" to R.mipmap.iv_oppo),
            R.id.help_notes_xiaomi to ("小米" to R.mipmap.iv_xiaomi), R.id.help_notes_huawei to ("华为" to R.mipmap.iv_huawei),
            R.id.help_notes_360 to ("360手机卫士" to R.mipmap.iv_360), R.id.help_notes_baidu to ("百度手机卫士" to R.mipmap.iv_baidu),
            R.id.help_notes_liebao to ("猎豹清理大师" to R.mipmap.iv_liebao), R.id.help_notes_tencent to ("腾讯手机管家" to R.mipmap.iv_tencent)
        )
        for ((entry, expected) in entries) {
            val details = details(entry)
            // The title is a fixed prefix, a dash, and the entry's name.
            assertEquals("帮助须知-${expected.first}", details.findViewById<TextView>(R.id.tv_title).text)
            val image = details.findViewById<ImageView>(R.id.help_notes_details_image)
            assertEquals(expected.second, shadowOf(image.background).createdFromResId)
        }
    }

    @Test
    fun unknownKeyLeavesImageAndBackControlsClose() {
        val host = Robolectric.buildActivity(FSHelpNotesActivity::class.java).setup().get()
        // A key that no entry uses is expected to leave the image without a background.
        FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(host, "nokia")
        val details = Robolectric.buildActivity(FSHelpNotesDetailsActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        assertNull(details.findViewById<ImageView>(R.id.help_notes_details_image).background)
        details.findViewById<TextView>(R.id.help_notes_details_back).performClick()
        assertTrue(details.isFinishing)
        // An empty Intent still opens the screen, and its iv_back control closes it.
        val other = Robolectric.buildActivity(FSHelpNotesDetailsActivity::class.java, Intent()).setup().get()
        other.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun rightIconOpensFeedbackAndBackCloses() {
        val list = Robolectric.buildActivity(FSHelpNotesActivity::class.java).setup().get()
        val right = list.findViewById<TextView>(R.id.tv_right_title)
        assertEquals(R.mipmap.icon_customer_service, shadowOf(right.background).createdFromResId)
        right.performClick()
        assertEquals(FSFeedbackActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // Moves the clock on so the back click does not land at the same instant as the feedback
        // click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        list.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(list.isFinishing)
    }
}

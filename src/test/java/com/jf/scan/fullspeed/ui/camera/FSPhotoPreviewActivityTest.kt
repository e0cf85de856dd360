/*
 * Tests FSPhotoPreviewActivity when opened with a Photo of three temp file paths, a contentType
 * and an isEdit flag. Each action opens the preview_action dialog and clicks one of its entries by
 * id. Outcomes are checked through the result code, the activities started for a result, and the
 * rows in FSFileDatabase's file table. The StandInServer rule answers the business licence request
 * that the ViewModel makes.
 */
package com.jf.scan.fullspeed.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.StandInServer
import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.dao.FSFileDatabase
import com.jf.scan.fullspeed.dao.Photo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class FSPhotoPreviewActivityTest {

    @get:Rule
    val standIn = StandInServer()

    /**
     * Real temp files are created, so each path points at an existing file.
     */
    private val paths = List(3) { File.createTempFile("img$it", ".jpg").path }
    private val photo = Photo("扫描件", ArrayList(paths))

    private fun open(contentType: Int, isEdit: Boolean = false) = Robolectric.buildActivity(
        FSPhotoPreviewActivity::class.java,
        Intent().putExtra("photos", photo).putExtra("contentType", contentType).putExtra("isEdit", isEdit)
    ).setup().get()

    private fun action(activity: FSPhotoPreviewActivity, id: Int) {
        activity.findViewById<TextView>(R.id.preview_action).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
    }

    /**
     * Polls up to 100 times, 10 ms apart, idling the main looper between checks, which allows
     * about one second. It never fails by itself; the assertions that follow do.
     */
    private fun waitUntil(done: () -> Boolean) =
        repeat(100) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }

    /**
     * Each row reads back as its images column followed directly by its title.
     */
    private fun storedImages(): List<String> = FSFileDatabase(RuntimeEnvironment.getApplication()).readableDatabase
        .rawQuery("SELECT images, title FROM file", null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) + c.getString(1) } }

    @Test
    fun saveStoresRecordShowsProgressAndReturns999() {
        val activity = open(2)
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.imgs_viewpager).adapter!!.itemCount)
        action(activity, R.id.identify_save)
        // After all three images are handled, the progress text is expected to read 3/3.
        assertEquals("3/3", activity.dialogGX!!.progressText)
        waitUntil { activity.isFinishing }
        // Content type 2 is expected to finish with result code 999.
        assertEquals(999, shadowOf(activity).resultCode)
        // The images column holds the paths as a bracketed, comma-separated list of quoted
        // strings, followed by the title.
        assertEquals(listOf(paths.joinToString(",", "[", "]") { "\"$it\"" } + "扫描件"), storedImages())
    }

    @Test
    fun saveOfOtherTypesClosesWithoutResultAndEditReturnsPhotos() {
        val plain = open(0)
        action(plain, R.id.identify_save)
        waitUntil { plain.isFinishing }
        assertTrue(plain.isFinishing)
        // Content type 0 finishes without setting a result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).resultCode)
        val edit = open(2, isEdit = true)
        action(edit, R.id.identify_save)
        // In edit mode the save returns code 1009 at once, together with the same paths.
        assertEquals(1009, shadowOf(edit).resultCode)
        assertEquals(paths, shadowOf(edit).resultIntent.getParcelableExtra<Photo>("photos")!!.paths)
        // The two saves together leave exactly one row.
        assertEquals(1, storedImages().size)
    }

    @Test
    fun previousGoesBackOneAndGiveUpOrBackAsksBeforeClosing() {
        val activity = open(2)
        val pager = activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
        pager.currentItem = 2
        // Previous moves the pager from page 2 to page 1.
        action(activity, R.id.identify_previous)
        assertEquals(1, pager.currentItem)
        action(activity, R.id.identify_back)
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        // System back also asks first; only the positive button of that dialog closes the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        val tip = ShadowDialog.getLatestDialog() as AlertDialog
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun businessLicenceOpensResultOrTip() {
        val activity = open(2)
        val image = { text: String -> hashMapOf<String, Any?>("image" to Base64.getEncoder().encodeToString(text.toByteArray())) }
        // Calls the ViewModel directly. Its result arrives through postValue, so the main looper
        // must idle before the checks.
        runBlocking { activity.mViewModel.businessLicense("t", image("单位名称:极速科技")) }
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        // A recognised licence is expected to open FSPhotoResultActivity with request code 777,
        // typeResult 1 and the word map.
        assertEquals(777, started.requestCode)
        assertEquals(FSPhotoResultActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.intent.getIntExtra("typeResult", 0))
        @Suppress("UNCHECKED_CAST")
        val words = started.intent.getSerializableExtra("businessLicenseResult") as Map<String, BusinessLicenseResponse.Words>
        assertEquals("极速科技", words["单位名称"]!!.words)
        // Text without licence fields is expected to show the tip dialog, whose confirm button
        // closes the screen.
        runBlocking { activity.mViewModel.businessLicense("t", image("no licence here")) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.DuoDIKnowTipDialogXT!!.isShowing)
        activity.DuoDIKnowTipDialogXT!!.findViewById<TextView>(R.id.tip_confirm)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}

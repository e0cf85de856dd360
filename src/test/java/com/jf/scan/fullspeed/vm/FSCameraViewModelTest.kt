package com.jf.scan.fullspeed.vm

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.jf.scan.fullspeed.StandInServer
import com.jf.scan.fullspeed.dao.FSFileDatabase
import com.jf.scan.fullspeed.dao.FileDaoBean
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class FSCameraViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val model = FSCameraViewModel(app)
    @get:Rule
    val standIn = StandInServer()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun image(text: String) = hashMapOf<String, Any?>("image" to Base64.getEncoder().encodeToString(text.toByteArray()))

    private fun titles(): List<String> = FSFileDatabase(app).readableDatabase.rawQuery("SELECT title FROM file", null)
        .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    @Test
    fun recognitionAndTranslationFillTheirData() = runBlocking {
        model.redWine("t", image("wineNameCn:干红"))
        model.stretchRestore("t", image("x"))
        model.getTranslation("t", hashMapOf("from" to "en", "to" to "zh"),
            MultipartBody.Part.createFormData("image", "a.jpg", "hello".toByteArray().toRequestBody()))
        idle()
        assertEquals("干红", model.redWineData.value!!.result!!.wineNameCn)
        assertEquals(image("x")["image"], model.GXStretchRestoreData.value!!.image)
        assertEquals("hello", model.translation.value!!.sumSrc)
        model.getTranslation("t", hashMapOf(), MultipartBody.Part.createFormData("image", "a.jpg", "".toRequestBody()))
        assertEquals(true, model.tanslationsError.value)
    }

    @Test
    fun failedCallsLeaveTheData() = runBlocking {
        standIn.server.stop()
        model.redWine("t", image("wineNameCn:干红"))
        model.stretchRestore("t", image("x"))
        idle()
        assertNull(model.redWineData.value)
        assertNull(model.GXStretchRestoreData.value)
    }

    @Test
    fun recordsAreStoredChangedAndRemoved() {
        val bean = FileDaoBean(title = "a", images = "[]")
        model.insertFile(bean, "insert")
        repeat(50) { if (model.status.value == null) { Thread.sleep(10); idle() } }
        assertEquals("insert", model.status.value)
        bean.title = "b"
        runBlocking { model.updateFile(bean, "update") }
        idle()
        assertEquals("update", model.status.value)
        assertEquals(listOf("b"), titles())
        model.deleteFile(bean, "delete")
        repeat(50) { if (model.status.value == null) { Thread.sleep(10); idle() } }
        assertEquals("delete", model.status.value)
        assertTrue(titles().isEmpty())
    }

    @Test
    fun unknownIdsChangeNothing() = runBlocking {
        model.cameraRepository.insertFile(FileDaoBean(title = "kept"))
        assertEquals(0, model.cameraRepository.updateFile(FileDaoBean(id = 99, title = "x")))
        assertEquals(0, model.cameraRepository.deleteFile(FileDaoBean(id = 99)))
        assertEquals(listOf("kept"), titles())
    }
}

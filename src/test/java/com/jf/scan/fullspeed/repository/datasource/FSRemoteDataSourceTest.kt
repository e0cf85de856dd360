/*
 * Calls each FSRemoteDataSource method against a StandInServer that starts fresh for each test,
 * with version "1.2.0" as the newest. Each request carries base64 text, and the tests expect the
 * answers to reflect that text. data() unwraps a Success result. Failure paths are expected to
 * come back as ResultData.Error or ResultData.ErrorMessage, not as thrown exceptions.
 */
package com.jf.scan.fullspeed.repository.datasource

import com.jf.scan.fullspeed.StandInServer
import com.jf.scan.fullspeed.bean.FSSupFeedbackBean
import com.jf.scan.fullspeed.bean.FSSupUpdateBean
import com.jf.scan.fullspeed.bean.FSSupUpdateRequest
import com.jf.scan.fullspeed.bean.TranslationResponse
import com.jf.scan.fullspeed.bean.base.ResultData
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class FSRemoteDataSourceTest {

    @get:Rule
    val standIn = StandInServer("1.2.0")
    private val source = FSRemoteDataSource()

    /**
     * Base64 of the text's UTF-8 bytes, under the "image" key.
     */
    private fun image(text: String) = hashMapOf("image" to Base64.getEncoder().encodeToString(text.toByteArray()))

    /**
     * Sends a multipart request with from/to fields and a JPEG-typed part holding the text.
     * runBlocking is needed because the call suspends.
     */
    private fun translate(text: String): ResultData<TranslationResponse> = runBlocking {
        val fields = hashMapOf("from" to "en".toRequestBody(), "to" to "zh".toRequestBody())
        val image = MultipartBody.Part.createFormData("image", "a.jpg", text.toByteArray().toRequestBody("image/jpeg".toMediaType()))
        source.getTranslation("file/2.0/mt/pictrans/v1?access_token=t", fields, image)
    }

    /**
     * A result that is not Success throws ClassCastException here, which fails the test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(result: ResultData<T>) = (result as ResultData.Success<T>).data

    @Test
    fun eachCallReturnsWhatTheServerAnswered() = runBlocking {
        val licence = source.businessLicense("rest/2.0/ocr/v1/business_license?access_token=t", image("单位名称:极速科技"))
        assertEquals("极速科技", data(licence).words_result!!["单位名称"]!!.words)
        val car = source.carQuality("rest/2.0/image-classify/v1/car?access_token=t", image("name:轿车\nscore:0.5"))
        assertEquals(0.5, data(car).result!![0].score, 0.0)
        val place = source.locationIdenty("rest/2.0/image-classify/v1/landmark?access_token=t", image("landmark:长城"))
        assertEquals("长城", data(place).result!!.landmark)
        val wine = source.redWine("rest/2.0/image-classify/v1/redwine?access_token=t", image("wineNameCn:干红"))
        assertEquals("干红", data(wine).result!!.wineNameCn)
        val restored = source.stretchRestore("rest/2.0/image-process/v1/stretch_restore?access_token=t", image("x"))
        // Stretch restore is expected to return the same base64 image that was sent.
        assertEquals(image("x")["image"], data(restored).image)
        assertEquals("feedback 1", data(source.feedback(FSSupFeedbackBean("好用", "qq"))))
        // 1.1.9 is below the server's 1.2.0, so an update is reported.
        val update: FSSupUpdateBean = data(source.getUpdateStatu(FSSupUpdateRequest("1.1.9")))
        assertTrue(update.hasNewVersion)
        assertEquals("你好", data(translate("你好")).sumDst)
    }

    @Test
    fun codesOtherThanSuccessGiveErrors() = runBlocking {
        val feedback = source.feedback(FSSupFeedbackBean("", "qq")) as ResultData.Error
        // The expected message is a fixed prefix joined directly to the server's text, with no
        // separator.
        assertEquals("Failed to get feedbackempty content", feedback.exception.message)
        val update = source.getUpdateStatu(FSSupUpdateRequest("")) as ResultData.Error
        assertEquals("Failed to missing version", update.exception.message)
        // Blank text and empty text give two different ErrorMessage values.
        assertEquals(ResultData.ErrorMessage("failed to translation"), translate("  "))
        assertEquals(ResultData.ErrorMessage("empty image"), translate(""))
    }

    @Test
    fun failingCallInsideSafeApiCallIsAnError() = runBlocking {
        // With the server stopped the connection fails, and safeApiCall turns the thrown exception
        // into ResultData.Error.
        standIn.server.stop()
        assertTrue(source.feedback(FSSupFeedbackBean("好用", "qq")) is ResultData.Error)
    }
}

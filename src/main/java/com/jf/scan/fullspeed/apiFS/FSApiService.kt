/*
 * Declares the Retrofit calls as suspend functions, so each returns the parsed body or throws. The
 * recognition calls take their full relative path and query as @Url and send form-encoded fields.
 * Feedback and update post JSON bodies to fixed paths relative to the base URL. Translation sends
 * text parts plus one image part as multipart.
 */
package com.jf.scan.fullspeed.apiFS

import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.bean.CarQualityResponse
import com.jf.scan.fullspeed.bean.FSStretchRestoreResponse
import com.jf.scan.fullspeed.bean.FSSupFeedbackBean
import com.jf.scan.fullspeed.bean.FSSupUpdateBean
import com.jf.scan.fullspeed.bean.FSSupUpdateRequest
import com.jf.scan.fullspeed.bean.LocationIdentyResponse
import com.jf.scan.fullspeed.bean.RedWineResponse
import com.jf.scan.fullspeed.bean.TranslationResponse
import com.jf.scan.fullspeed.bean.base.FSBaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface FSApiService {

    /**
     * Each map entry becomes one form field, so the values must already be strings.
     */
    @FormUrlEncoded
    @POST
    suspend fun businessLicense(@Url url: String, @FieldMap map: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST
    suspend fun carQuality(@Url url: String, @FieldMap map: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST
    suspend fun locationIdenty(@Url url: String, @FieldMap map: HashMap<String, String>): LocationIdentyResponse

    @FormUrlEncoded
    @POST
    suspend fun redWine(@Url url: String, @FieldMap map: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST
    suspend fun stretchRestore(@Url url: String, @FieldMap map: HashMap<String, String>): FSStretchRestoreResponse

    /**
     * A relative path, resolved against the client's base URL.
     */
    @POST("feedback")
    suspend fun getFeedResult(@Body request: FSSupFeedbackBean): FSBaseResponse<String>

    @POST("update")
    suspend fun getUpdate(@Body request: FSSupUpdateRequest): FSBaseResponse<FSSupUpdateBean>

    /**
     * Multipart: every PartMap entry becomes a named part, sent beside the image part.
     */
    @Multipart
    @POST
    suspend fun getTranslation(
        @Url url: String,
        @PartMap map: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): FSBaseResponse<TranslationResponse>
}

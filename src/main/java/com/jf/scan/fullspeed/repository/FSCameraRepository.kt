/*
 * Runs file-record writes on the IO dispatcher and wraps each remote call in safeApiCall, whose
 * ResultData goes to the caller. Each recognition method puts the access token into a fixed
 * relative path and turns its loose body map into string form fields. Translation instead turns
 * each entry into a plain-text part sent with the image.
 */
package com.jf.scan.fullspeed.repository

import com.jf.scan.fullspeed.FSApplication
import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.bean.FSStretchRestoreResponse
import com.jf.scan.fullspeed.bean.RedWineResponse
import com.jf.scan.fullspeed.bean.TranslationResponse
import com.jf.scan.fullspeed.bean.base.ResultData
import com.jf.scan.fullspeed.dao.FSFileDatabase
import com.jf.scan.fullspeed.dao.FileDaoBean
import com.jf.scan.fullspeed.repository.datasource.FSRemoteDataSource
import com.jf.scan.fullspeed.util.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The file records on this device and the remote recognition and translation calls.
 */
class FSCameraRepository {

    private val database = FSFileDatabase(FSApplication.context)
    private val remoteDataSource = FSRemoteDataSource()

    /**
     * The bean's id is set by the time this returns.
     */
    suspend fun insertFile(bean: FileDaoBean) = withContext(Dispatchers.IO) { database.insert(bean) }

    suspend fun deleteFile(bean: FileDaoBean) = withContext(Dispatchers.IO) { database.delete(bean) }

    suspend fun updateFile(bean: FileDaoBean) = withContext(Dispatchers.IO) { database.update(bean) }

    /**
     * Drops null values and turns the rest into strings with toString; e.g. {image=abc,
     * detect=null, n=3} becomes {image=abc, n="3"}.
     */
    private fun fields(body: HashMap<String, Any?>) =
        HashMap(body.filterValues { it != null }.mapValues { it.value.toString() })

    suspend fun businessLicense(accessToken: String, body: HashMap<String, Any?>): ResultData<BusinessLicenseResponse> =
        safeApiCall { remoteDataSource.businessLicense("rest/2.0/ocr/v1/business_license?access_token=$accessToken", fields(body)) }

    suspend fun redWine(accessToken: String, body: HashMap<String, Any?>): ResultData<RedWineResponse> =
        safeApiCall { remoteDataSource.redWine("rest/2.0/image-classify/v1/redwine?access_token=$accessToken", fields(body)) }

    suspend fun stretchRestore(accessToken: String, body: HashMap<String, Any?>): ResultData<FSStretchRestoreResponse> =
        safeApiCall { remoteDataSource.stretchRestore("rest/2.0/image-process/v1/stretch_restore?access_token=$accessToken", fields(body)) }

    suspend fun getTranslation(
        accessToken: String,
        body: HashMap<String, Any>,
        image: MultipartBody.Part
    ): ResultData<TranslationResponse> {
        val parts = HashMap<String, RequestBody>()
        // Each value goes out as text/plain from its toString; e.g. the value 1 becomes the part
        // body "1".
        body.forEach { (key, value) -> parts[key] = value.toString().toRequestBody("text/plain".toMediaType()) }
        return safeApiCall { remoteDataSource.getTranslation("file/2.0/mt/pictrans/v1?access_token=$accessToken", parts, image) }
    }
}

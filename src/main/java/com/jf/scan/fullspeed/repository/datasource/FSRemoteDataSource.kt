/*
 * Turns remote service calls into ResultData values for callers. Every network call goes through a
 * freshly built FSRetrofitClient(1), so no client or other state is shared between calls. The
 * endpoints that take a URL and a map wrap whatever the service returns in Success without
 * checking it. Translation, feedback and update instead read a status code from the reply and map
 * a failing code to ErrorMessage or Error. Feedback and update status are exposed through methods
 * that run requestFeedback and updateStatu inside safeApiCall.
 */
package com.jf.scan.fullspeed.repository.datasource

import com.jf.scan.fullspeed.apiFS.FSRetrofitClient
import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.bean.CarQualityResponse
import com.jf.scan.fullspeed.bean.FSStretchRestoreResponse
import com.jf.scan.fullspeed.bean.FSSupFeedbackBean
import com.jf.scan.fullspeed.bean.FSSupUpdateBean
import com.jf.scan.fullspeed.bean.FSSupUpdateRequest
import com.jf.scan.fullspeed.bean.LocationIdentyResponse
import com.jf.scan.fullspeed.bean.RedWineResponse
import com.jf.scan.fullspeed.bean.TranslationResponse
import com.jf.scan.fullspeed.bean.base.ResultData
import com.jf.scan.fullspeed.util.SXObjectUtils
import com.jf.scan.fullspeed.util.safeApiCall

import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FSRemoteDataSource {
    suspend fun businessLicense(url: String, map: HashMap<String, String>): ResultData<BusinessLicenseResponse> {
        // The reply is returned as Success unchecked, so any service-level failure is left for the
        // caller to find inside the response object. carQuality, locationIdenty, redWine and
        // stretchRestore follow the same pattern.
        val response = FSRetrofitClient(1).service.businessLicense(url, map)
        return ResultData.Success(response)
    }
    suspend fun carQuality(url: String, map: HashMap<String, String>): ResultData<CarQualityResponse> {
        val response = FSRetrofitClient(1).service.carQuality(url, map)
        return ResultData.Success(response)
    }
    suspend fun feedback(request: FSSupFeedbackBean): ResultData<String> {
        // The public feedback entry point runs requestFeedback inside safeApiCall instead of
        // calling the client directly.
        return safeApiCall {
            requestFeedback(request)
        }
    }
    suspend fun getTranslation(url: String, headers: HashMap<String, RequestBody>, request: MultipartBody.Part): ResultData<TranslationResponse> {
        val translation =  FSRetrofitClient(1).service.getTranslation(url, headers, request)
        // Translation counts code 0 as success, whereas feedback and update require 200. A reply
        // with code 0 but empty data still becomes ErrorMessage.
        return  if(translation.code == 0){
            if(!SXObjectUtils.isEmpty(translation.data)){
                ResultData.Success(translation.data)
            } else {
                ResultData.ErrorMessage("failed to translation")
            }
        }else {
            ResultData.ErrorMessage(translation.message)
        }
    }
    suspend fun getUpdateStatu(request: FSSupUpdateRequest): ResultData<FSSupUpdateBean> {
        return safeApiCall {
            updateStatu(request)
        }
    }
    suspend fun locationIdenty(url: String, map: HashMap<String, String>): ResultData<LocationIdentyResponse> {
        val response = FSRetrofitClient(1).service.locationIdenty(url, map)
        return ResultData.Success(response)
    }
    suspend fun redWine(url: String, map: HashMap<String, String>): ResultData<RedWineResponse> {
        val response = FSRetrofitClient(1).service.redWine(url, map)
        return ResultData.Success(response)
    }
    suspend fun requestFeedback(request: FSSupFeedbackBean): ResultData<String> {

        val feedResult = FSRetrofitClient(1).service.getFeedResult(request)
        // Any code other than 200 is wrapped as an IOException whose text includes the server's
        // message.
        if (feedResult.code == 200) {
            return ResultData.Success(feedResult.data)
        } else {
            return ResultData.Error(IOException("Failed to get feedback" + feedResult.message))
        }
    }
    suspend fun stretchRestore(url: String, map: HashMap<String, String>): ResultData<FSStretchRestoreResponse> {
        val response = FSRetrofitClient(1).service.stretchRestore(url, map)
        return ResultData.Success(response)
    }
    suspend fun updateStatu(request: FSSupUpdateRequest): ResultData<FSSupUpdateBean> {
        val updateResult = FSRetrofitClient(1).service.getUpdate(request)
        if (updateResult.code == 200){
            return ResultData.Success(updateResult.data)
        }
        else{
            // The server message completes the sentence, so a message of "update" yields "Failed
            // to update".
            return ResultData.Error(IOException("Failed to ${updateResult.message}"))
        }
    }
}

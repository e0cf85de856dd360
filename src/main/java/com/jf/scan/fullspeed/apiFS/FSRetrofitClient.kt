package com.jf.scan.fullspeed.apiFS

import com.jf.scan.fullspeed.FSApplication
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.util.SXMmkvUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the recognition, translation, feedback and update API. Its base URL is the
 * "fs_base_url" setting, else the fs_base_url resource.
 */
class FSRetrofitClient(val type: Int) {

    val service: FSApiService = Retrofit.Builder()
        .baseUrl(SXMmkvUtil.getString("fs_base_url").ifEmpty { FSApplication.context.getString(R.string.fs_base_url) })
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FSApiService::class.java)
}

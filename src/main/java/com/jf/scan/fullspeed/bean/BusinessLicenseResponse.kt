package com.jf.scan.fullspeed.bean

import java.io.Serializable

/**
 * Business-licence recognition: each field name with its words.
 */
class BusinessLicenseResponse(val log_id: Long = 0, val words_result: HashMap<String, Words>? = null) {

    class Words(val words: String = "") : Serializable
}

/*
 * Carries the log id and, if one was recognised, the wine's Chinese and English names.
 */
package com.jf.scan.fullspeed.bean

/**
 * Red-wine recognition.
 */
class RedWineResponse(val log_id: Long = 0, val result: Wine? = null) {

    class Wine(val wineNameCn: String = "", val wineNameEn: String = "")
}

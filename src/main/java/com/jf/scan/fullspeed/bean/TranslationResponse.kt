package com.jf.scan.fullspeed.bean

/**
 * Picture translation: the languages and the recognised and translated text.
 */
class TranslationResponse(val from: String = "", val to: String = "", val sumSrc: String = "", val sumDst: String = "")

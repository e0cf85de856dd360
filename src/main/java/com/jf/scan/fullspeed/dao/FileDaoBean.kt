package com.jf.scan.fullspeed.dao

/**
 * A local file record; images is the JSON list of its image paths.
 */
class FileDaoBean(
    var id: Long = 0,
    var isFolder: Boolean = false,
    var title: String? = null,
    var creatTime: Long = 0,
    var level: Int = 0,
    var type: Int = 0,
    var cardType: String = "",
    var images: String? = null
)

package com.jf.scan.fullspeed.ui.camera

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from other screens; what it shows is not part of this code.
 */
class FSPhotoResultActivity : AppCompatActivity()

package com.jf.scan.fullspeed.ui.home

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from other screens; what it shows is not part of this code.
 */
class FSTensileActivity : AppCompatActivity()

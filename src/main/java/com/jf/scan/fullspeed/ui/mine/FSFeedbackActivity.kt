package com.jf.scan.fullspeed.ui.mine

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from other screens; what it shows is not part of this code.
 */
class FSFeedbackActivity : AppCompatActivity()

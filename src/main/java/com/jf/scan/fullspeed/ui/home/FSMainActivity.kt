/*
 * Adds FSHomeFragment only on a fresh start. On recreation the fragment manager restores it, so
 * the check keeps out a second copy.
 */
package com.jf.scan.fullspeed.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher: shows FSHomeFragment.
 */
class FSMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FSHomeFragment()).commit()
        }
    }
}

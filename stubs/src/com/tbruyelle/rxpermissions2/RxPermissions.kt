// Stand-in for com.github.tbruyelle:rxpermissions (not served): answers the permissions as the system has them for this app.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission for all the names, granted only when the system has granted every one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.just(
        Permission(permissions.joinToString(), permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        })
    )
}

class Permission(val name: String, val granted: Boolean)

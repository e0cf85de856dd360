// Stand-in for com.github.tbruyelle:rxpermissions (not served): answers each permission as the system has it for this app.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission per name, granted when the system has granted it. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.fromArray(*permissions).map {
        Permission(it, ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED)
    }

    /** One Permission for all the names, granted only when the system has granted every one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = requestEach(*permissions).toList()
        .map { each -> Permission(permissions.joinToString(), each.all { it.granted }) }.toObservable()
}

class Permission(val name: String, val granted: Boolean)

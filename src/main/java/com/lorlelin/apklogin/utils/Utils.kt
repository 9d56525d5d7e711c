/*
 * Context helpers: one returns ANDROID_ID, and two read and write strings in the private "MyPrefs"
 * file, which both name.
 */
package com.lorlelin.apklogin.utils

import android.content.Context
import android.provider.Settings

fun Context.getDeviceId(): String {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

fun saveDataToSharedPreferences(context: Context, key: String, data: String) {
    val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putString(key, data)
    // apply updates the in-memory prefs at once, so a later load sees the value, while the disk
    // write happens asynchronously.
    editor.apply()
}

fun loadDataStringFromSharedPreferences(context: Context, key: String, defaultValue: String? = ""): String {
    val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    // A null default or stored value becomes "", so callers never get null.
    return sharedPreferences.getString(key, defaultValue) ?: ""
}

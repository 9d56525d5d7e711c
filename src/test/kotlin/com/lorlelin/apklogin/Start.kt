package com.lorlelin.apklogin

import android.view.View
import com.lorlelin.apklogin.utils.loadDataStringFromSharedPreferences
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in Robolectric as a phone would: App, then the launcher activity.
 * mvn -q test -Dtest=Start [-Dnavigate=1]
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = launchMainActivity(System.getProperty("navigate")).get()
        println("Loaded URL: ${shadowOf(activity.webView).lastLoadedUrl}")
        println("Splash shown: ${activity.startingLayout.visibility == View.VISIBLE}")
        println("recommendationSeed: ${loadDataStringFromSharedPreferences(activity, "recommendationSeed")}")
    }
}

package com.lorlelin.apklogin.activity

import android.os.Handler
import kotlinx.android.synthetic.main.activity_main.*

fun pragmaticLoadingRunnable(activity: MainActivity, onResult: (Boolean) -> Unit): Runnable =
    gameLoadingRunnable(activity, activity.pragmaticPlayUrl, activity.handlerPragmaticLoadingLooper, onResult)

fun pgSoftLoadingRunnable(activity: MainActivity, onResult: (Boolean) -> Unit): Runnable =
    gameLoadingRunnable(activity, activity.pgSoftUrl, activity.handlerPgSoftLoadingLooper, onResult)

// Asks the page every second whether its game has loaded; ends with false once the page leaves the game URL.
private fun gameLoadingRunnable(
    activity: MainActivity,
    gameUrl: String,
    handler: Handler,
    onResult: (Boolean) -> Unit
): Runnable = object : Runnable {
    override fun run() {
        if (activity.webView.url?.contains(gameUrl) != true) {
            onResult(false)
            return
        }
        // Both providers' games draw into a canvas once they have loaded.
        val script = "document.readyState === 'complete' && document.querySelector('canvas') !== null"
        activity.webView.evaluateJavascript(script) { isLoaded ->
            if (isLoaded.toBoolean()) {
                onResult(true)
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }
}

fun simulateSpaceButtonKeyDownRunnable(isChecked: Boolean, activity: MainActivity): Runnable =
    object : Runnable {
        override fun run() {
            if (!isChecked || !activity.isAutoClicking) return
            // The spin button of both providers' portrait games sits at the bottom centre.
            val location = IntArray(2)
            activity.webView.getLocationInWindow(location)
            activity.simulateClickAfterDelay(
                location[0] + activity.webView.width / 2f,
                location[1] + activity.webView.height * 0.85f
            )
            activity.handlerLooper.postDelayed(this, activity.delayClicker)
        }
    }

package com.lorlelin.apklogin

import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lorlelin.apklogin.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Starts the manifest's launcher activity as the launcher would, after App has started. */
fun launchMainActivity(navigate: String? = null): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    navigate?.let { intent.putExtra("navigate", it) }
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
    val screen = Robolectric.buildActivity(activityClass, intent).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return screen
}

/**
 * Plays the browser's side of the WebView: it fills the space its layout gives it, and keeps every
 * script the page is given, with its callback, so that a test can answer as the page would, and every
 * URL it is asked to load.
 */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    @RealObject
    private lateinit var page: WebView
    val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()
    val loads = mutableListOf<String>()

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        page.left = left
        page.top = top
        page.right = right
        page.bottom = bottom
        return true
    }

    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts += script to callback
    }

    @Implementation
    public override fun loadUrl(url: String) {
        super.loadUrl(url)
        loads += url
    }

    fun lastScriptWith(part: String) = scripts.last { it.first.contains(part) }
}

fun WebView.recorder(): ScriptRecordingWebView = Shadow.extract(this)

fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

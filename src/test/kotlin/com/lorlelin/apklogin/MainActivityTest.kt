package com.lorlelin.apklogin

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import com.google.firebase.FirebaseApp
import com.lorlelin.apklogin.activity.MainActivity
import com.lorlelin.apklogin.utils.loadDataStringFromSharedPreferences
import com.lorlelin.apklogin.utils.saveDataToSharedPreferences
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private const val MAIN = "https://portal.example/home"
private const val OTHER = "https://portal.example/promo"
private const val PRAGMATIC = "https://games.example/gs2c/html5Game.do?symbol=vs20olympgate"
private const val PG_SOFT = "https://games.example/126/index.html?ot=abc"

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class])
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<MainActivity>
    private val activity get() = screen.get()
    private val client get() = shadowOf(activity.webView).webViewClient
    private val scripts get() = activity.webView.recorder()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun launch(navigate: String? = null) = launchMainActivity(navigate).also { screen = it }.get()

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun tap(view: View) {
        touch(view, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(view, MotionEvent.ACTION_UP, 5f, 5f)
    }

    private fun error(description: String) = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_UNKNOWN
        override fun getDescription() = description
    }

    private fun openGame(url: String) {
        activity.webView.loadUrl(url)
        client.onPageFinished(activity.webView, url)
        idle(1000)
        scripts.lastScriptWith("querySelector('canvas')").second!!.onReceiveValue("true")
    }

    /** Starts auto-spin on the first feature, past its two seconds of "AKTIF", and counts the game's taps. */
    private fun startAutoSpin(whileShowingFeature: () -> Unit = {}): IntArray {
        val taps = intArrayOf(0)
        activity.webView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) taps[0]++
            false
        }
        activity.feature.setSelection(1)
        activity.switchAutoSpin.isChecked = true
        whileShowingFeature()
        idle(2000)
        idle(500)
        assertEquals(1, taps[0])
        return taps
    }

    private fun widgetHeight(dimen: Int) = app.resources.getDimensionPixelSize(dimen)

    @Test
    fun startRunsAppThenShowsTheSplashAndLoadsTheMainOrRegisterPage() {
        launch()
        val oneSignal = ShadowLog.getLogsForTag("OneSignal").map { it.msg }
        assertEquals("setLogLevel(VERBOSE, NONE)", oneSignal[0])
        assertTrue(oneSignal.contains("initWithContext(com.lorlelin.apklogin)"))
        assertTrue(oneSignal.contains("setAppId(YOUR_ONESIGNAL_APP_ID)"))
        assertTrue(oneSignal.contains("promptForPushNotifications() for YOUR_ONESIGNAL_APP_ID"))
        FirebaseApp.getInstance()
        assertEquals(View.VISIBLE, activity.startingLayout.visibility)
        assertEquals(R.drawable.bg_image, shadowOf(activity.backgroundImage.drawable).createdFromResId)
        assertEquals(R.drawable.brand_logo_gif, shadowOf(activity.brandLogo.drawable).createdFromResId)
        assertEquals(MAIN, shadowOf(activity.webView).lastLoadedUrl)

        val registerPage = shadowOf(launch("1").webView).lastLoadedUrl
        assertNotEquals(MAIN, registerPage)
        assertEquals(MAIN, registerPage.trimEnd())
    }

    @Test
    fun eachLaunchAddsOneToTheSeedThatRecommendationsShuffleWith() {
        saveDataToSharedPreferences(app, "recommendationSeed", "41")
        launch()
        assertEquals("42", loadDataStringFromSharedPreferences(app, "recommendationSeed"))
        activity.switchRecommendation.isChecked = true
        scripts.lastScriptWith("typeof updateRecommendationGames").second!!.onReceiveValue("false")
        assertTrue(scripts.scripts.last().first.contains("new Math.seedrandom('42')"))
    }

    @Test
    fun seedStartsFrom12345WhenAbsentOrNotANumber() {
        launch()
        assertEquals("12346", loadDataStringFromSharedPreferences(app, "recommendationSeed"))
        saveDataToSharedPreferences(app, "recommendationSeed", "abc")
        launch()
        assertEquals("12346", loadDataStringFromSharedPreferences(app, "recommendationSeed"))
    }

    @Test
    fun pageCallbacksHideReloadBarAndSplashAndInjectSeedrandomWhenMissing() {
        launch()
        activity.reloadLayout.visibility = View.VISIBLE
        client.onPageStarted(activity.webView, OTHER, null)
        assertEquals(View.GONE, activity.reloadLayout.visibility)
        client.onPageCommitVisible(activity.webView, OTHER)
        assertEquals(View.GONE, activity.startingLayout.visibility)

        activity.handleWidgetSize(false)
        client.onPageFinished(activity.webView, OTHER)
        assertEquals(widgetHeight(R.dimen.max_widget), activity.btnWidget.layoutParams.height)
        val seedrandomCheck = scripts.lastScriptWith("seedrandom.min.js'")
        seedrandomCheck.second!!.onReceiveValue("false")
        assertTrue(scripts.scripts.last().first.contains("document.head.appendChild(script)"))
        val count = scripts.scripts.size
        seedrandomCheck.second!!.onReceiveValue("true")
        assertEquals(count, scripts.scripts.size)
    }

    @Test
    fun httpLinksLoadInTheWebViewAndOtherSchemesOpenTheirApp() {
        launch()
        val loads = scripts.loads.size
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(OTHER)))
        assertEquals(OTHER, shadowOf(activity.webView).lastLoadedUrl)

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:0812345")))
        assertEquals(listOf(OTHER), scripts.loads.drop(loads))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("tel:0812345"), opened.data)
    }

    @Test
    fun linkThatNoAppHandlesIsLeftToTheWebView() {
        launch()
        shadowOf(app).checkActivities(true)
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("whatsapp://send?text=hi")))
    }

    @Test
    fun cacheMissShowsTheReloadBarWhoseButtonsReloadOrGoHome() {
        launch()
        client.onPageFinished(activity.webView, OTHER)
        client.onReceivedError(activity.webView, request(OTHER), error("net::ERR_CACHE_MISS"))
        assertEquals(View.VISIBLE, activity.reloadLayout.visibility)
        activity.btnReload.performClick()
        assertEquals("$OTHER/", shadowOf(activity.webView).lastLoadedUrl)
        activity.btnHome.performClick()
        assertEquals(MAIN, shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun otherLoadErrorsLeaveTheReloadBarHidden() {
        launch()
        client.onReceivedError(activity.webView, request(OTHER), error("net::ERR_NAME_NOT_RESOLVED"))
        assertEquals(View.GONE, activity.reloadLayout.visibility)
    }

    @Test
    fun backGoesBackOrClosesAndStopsAutoSpinAndResetsTheWidget() {
        launch()
        openGame(PRAGMATIC)
        val taps = startAutoSpin()
        shadowOf(activity.webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        assertEquals(widgetHeight(R.dimen.max_widget), activity.btnWidget.layoutParams.height)
        assertEquals(View.GONE, activity.contentWidgetAccounts.visibility)
        val tapsAtBack = taps[0]
        idle(3000)
        assertEquals(tapsAtBack, taps[0])

        shadowOf(activity.webView).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        screen.pause().stop().destroy()
        idle(1000)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun widgetAndItsPanelDragTogetherAndATapTogglesRecommendations() {
        launch()
        val btn = activity.btnWidget
        touch(btn, MotionEvent.ACTION_DOWN, 20f, 20f)
        touch(btn, MotionEvent.ACTION_MOVE, 80f, 120f)
        touch(btn, MotionEvent.ACTION_UP, 80f, 120f)
        assertEquals(btn.x + btn.width * 0.1f, activity.widgetContent.x)
        assertEquals(btn.y + btn.height, activity.widgetContent.y)
        assertEquals(View.GONE, activity.contentWidgetRecommendation.visibility)

        touch(activity.widgetContent, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(activity.widgetContent, MotionEvent.ACTION_MOVE, 150f, 200f)
        assertEquals(activity.widgetContent.x - btn.width * 0.1f, btn.x)
        assertEquals(activity.widgetContent.y - btn.height, btn.y)

        tap(btn)
        assertEquals(View.VISIBLE, activity.contentWidgetRecommendation.visibility)
        tap(btn)
        assertEquals(View.GONE, activity.contentWidgetRecommendation.visibility)
    }

    @Test
    fun recommendationSwitchMarksGamesReappliesOnUrlChangeAndUnmarks() {
        launch()
        activity.switchRecommendation.isChecked = true
        scripts.lastScriptWith("typeof updateRecommendationGames").second!!.onReceiveValue("false")
        assertTrue(scripts.scripts.last().first.contains("slice(0, Math.min(5, shuffledElements.length))"))

        val checks = scripts.scripts.count { it.first.contains("typeof updateRecommendationGames") }
        activity.webView.loadUrl(OTHER)
        idle(1000)
        assertEquals(checks + 1, scripts.scripts.count { it.first.contains("typeof updateRecommendationGames") })
        scripts.lastScriptWith("typeof updateRecommendationGames").second!!.onReceiveValue("true")
        assertEquals("updateRecommendationGames();", scripts.scripts.last().first)

        activity.switchRecommendation.isChecked = false
        assertTrue(scripts.scripts.last().first.contains("classList.remove('game-recommendation-check')"))
    }

    @Test
    fun loadedGamePageShrinksTheWidgetAndListsItsProvidersFeatures() {
        for ((url, features) in listOf(PRAGMATIC to R.array.feature_pragmatic, PG_SOFT to R.array.feature_pg)) {
            launch()
            openGame(url)
            assertTrue(activity.inGamePage)
            assertEquals(widgetHeight(R.dimen.min_widget), activity.btnWidget.layoutParams.height)
            assertEquals(View.VISIBLE, activity.contentWidgetAccounts.visibility)
            val adapter = activity.feature.adapter
            val listed = (0 until adapter.count).map { adapter.getItem(it).toString() }
            assertEquals(app.resources.getStringArray(features).toList(), listed)
        }
        assertEquals(listOf("Pilih Fitur", "x250", "x500", "x1000"),
            app.resources.getStringArray(R.array.feature_pragmatic).toList())
    }

    @Test
    fun gamePageLeftBeforeItLoadsEndsTheWatch() {
        launch()
        activity.webView.loadUrl(PG_SOFT)
        client.onPageFinished(activity.webView, PG_SOFT)
        idle(1000)
        scripts.lastScriptWith("querySelector('canvas')").second!!.onReceiveValue("false")
        activity.webView.loadUrl(MAIN)
        val checks = scripts.scripts.size
        idle(1000)
        assertFalse(scripts.scripts.drop(checks).any { it.first.contains("querySelector('canvas')") })
        assertFalse(activity.inGamePage)
        assertEquals(View.GONE, activity.contentWidgetAccounts.visibility)
    }

    @Test
    fun autoSpinShowsItsFeatureThenTapsTheGameUntilSwitchedOff() {
        launch()
        openGame(PRAGMATIC)
        val taps = startAutoSpin {
            assertEquals(View.VISIBLE, activity.contentWidgetSuccess.visibility)
            assertEquals("x250 AKTIF", activity.widgetConnectedText.text.toString())
        }
        assertEquals(View.GONE, activity.contentWidgetSuccess.visibility)
        idle(activity.delayClicker)
        assertEquals(2, taps[0])
        activity.switchAutoSpin.isChecked = false
        idle(3000)
        assertEquals(2, taps[0])
        activity.switchAutoSpin.isChecked = true
        activity.switchAutoSpin.isChecked = false
        idle(3000)
        assertEquals(2, taps[0])
    }

    @Test
    fun autoSpinWithNoFeatureChosenAsksForOneAndSwitchesOff() {
        launch()
        openGame(PG_SOFT)
        activity.switchAutoSpin.isChecked = true
        assertEquals("Pilih Fitur", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.switchAutoSpin.isChecked)
    }

    @Test
    fun widgetTapInAGameOpensTheFeaturePanelAndPausesAutoSpin() {
        launch()
        openGame(PRAGMATIC)
        val taps = startAutoSpin()
        tap(activity.btnWidget)
        assertEquals(View.VISIBLE, activity.contentWidgetAccounts.visibility)
        val tapsAtPause = taps[0]
        idle(3000)
        assertEquals(tapsAtPause, taps[0])
    }

    @Test
    fun everyPageGetsTheBadgeAndTheAccountChosenInThePage() {
        launch()
        client.onPageStarted(activity.webView, OTHER, null)
        assertTrue(scripts.scripts.any { it.first.contains("img.account-check") })
        assertTrue(scripts.lastScriptWith("pro-account").first.contains("\"Akun Verif\";"))

        val flag = "https://assets.example/o/thailand.png"
        val bridge = shadowOf(activity.webView).getJavascriptInterface("Android") as MainActivity.MyJavaScriptInterface
        bridge.onAccountSelected("Akun Verif Thailand", flag)
        client.onPageCommitVisible(activity.webView, OTHER)
        val script = scripts.lastScriptWith("pro-account").first
        assertTrue(script.contains("\"Akun Verif Thailand\""))
        assertTrue(script.contains(JSONObject.quote(flag)))
    }
}

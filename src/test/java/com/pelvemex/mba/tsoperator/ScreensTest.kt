/*
 * Robolectric tests that drive both screens against a local ChangePasswordServer. Since JUnit
 * builds a new instance for each test, the initializer runs before every test: it points the API
 * base-URL property at the server and stores a login that holds token-1. Helpers launch
 * activities, fill and submit the form, and read the toolbar's colours. reply() waits for the real
 * HTTP round trip by sleeping and idling the main looper until the progress bar hides. Toasts are
 * checked through ShadowToast, and analytics through the log lines of the FirebaseAnalytics stub.
 */
package com.pelvemex.mba.tsoperator

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelvemex.mba.tsoperator.activity.ChangePasswordActivity
import com.pelvemex.mba.tsoperator.activity.TermsAndConditionActivity
import com.pelvemex.mba.tsoperator.stub.ChangePasswordServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The server accepts only token-1 and starts with oldSecret1 as the password; a successful
     * change replaces that password.
     */
    private val server = ChangePasswordServer("token-1", "oldSecret1")
    /**
     * The old, new and confirm values, which pass every form check and the server's checks on
     * first use.
     */
    private val valid = arrayOf("oldSecret1", "newSecret1", "newSecret1")
    private val terms = "https://operator.example/mobile_terms?"

    init {
        // APIClient.getClient reads this property each time it builds a client, so changing it
        // later in a test redirects the following requests.
        System.setProperty("api.base.url", server.baseUrl)
        storeToken("token-1")
    }

    @After
    fun stop() = server.stop()

    /**
     * Writes to the same file ModelPreferencesManager reads, with mode 0 as private. commit is
     * synchronous, so the next launch sees the value.
     */
    private fun store(key: String, json: String) =
        getApplication().getSharedPreferences("tsoperator", 0).edit().putString(key, json).commit()

    /**
     * Minimal LoginModel JSON in which only body.customer.authenticationToken is set.
     */
    private fun storeToken(token: String) =
        store("loginResponse", """{"body":{"customer":{"authenticationToken":"$token"}}}""")

    /**
     * setup() runs the lifecycle through resume and visible, so the screen's onCreate work is done
     * when this returns.
     */
    private fun <T : Activity> launch(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    /**
     * Launches a fresh form for each submit and fills it in the order old, new, confirm; fewer
     * than three values throws on fields[i].
     */
    private fun submit(vararg fields: String) = launch(ChangePasswordActivity::class.java).apply {
        listOf(R.id.etOldPassword, R.id.etPassword, R.id.etConfirmPassword)
            .forEachIndexed { i, id -> findViewById<EditText>(id).setText(fields[i]) }
        findViewById<View>(R.id.btnChangePassword).performClick()
    }

    private fun Activity.progress() = findViewById<View>(R.id.progressBar).visibility

    /** Checks the toolbar's colours, then that its back control closes the screen. */
    private fun Activity.assertToolbar(background: Int, label: Int, arrow: PorterDuffColorFilter?) {
        // The toolbar background must be a ColorDrawable, or the cast fails.
        assertEquals(background, (findViewById<View>(R.id.toolbar).background as ColorDrawable).color)
        assertEquals(label, findViewById<TextView>(R.id.tv_back).currentTextColor)
        // A null filter means no colour was ever applied to the arrow.
        assertEquals(arrow, findViewById<ImageView>(R.id.toolbar_image_back).colorFilter)
        findViewById<View>(R.id.btn_back).performClick()
        assertTrue(isFinishing)
    }

    /** Waits while the request is in flight, then gives its reply's toast. */
    private fun Activity.reply(): String {
        // The bar must already be showing, which proves the request was sent rather than stopped
        // by a form check.
        assertEquals(View.VISIBLE, progress())
        // Polls up to 200 times at 25 ms each, about five seconds, before giving up.
        repeat(200) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
            // ApiRepo hides the bar and calls the listener in one posted block, so once the bar is
            // gone the latest toast is the reply's.
            if (progress() == View.GONE) return ShadowToast.getTextOfLatestToast()
        }
        throw AssertionError("no reply")
    }

    /**
     * Each stub log line is the event name, a space, then the Bundle; only the name is kept.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(' ') }

    @Test
    fun toolbarsKeepLayoutColoursOrTakeStoredOnesAndBackCloses() {
        val screens = listOf(ChangePasswordActivity::class.java, TermsAndConditionActivity::class.java)
        // With no colours stored, each screen keeps its layout defaults and the arrow has no
        // filter.
        screens.forEach { launch(it).assertToolbar(Color.parseColor("#3F51B5"), Color.WHITE, null) }
        store("appColorResponse", """{"iconsAndButtonsColor":"#00FF00","navBgColor":"#FF0000",
            "textTitleColor":"#000000","textFieldPlaceholderColor":"#0000FF"}""")
        val themed = screens.map { launch(it) }
        // As asserted here: iconsAndButtonsColor colours the button background, textTitleColor its
        // text, navBgColor the toolbar, and textFieldPlaceholderColor both the back label and the
        // arrow's SRC_IN filter.
        val button = themed[0].findViewById<TextView>(R.id.btnChangePassword)
        assertEquals(Color.GREEN, (button.background as ColorDrawable).color)
        assertEquals(Color.BLACK, button.currentTextColor)
        val arrow = PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN)
        themed.forEach { it.assertToolbar(Color.RED, Color.BLUE, arrow) }
    }

    @Test
    fun formChecksThenOfflineToastOnlyTheFirstFailureAndSendNothing() {
        // A null active network makes isNetworkAvailable false, so only the last, fully valid row
        // reaches the offline toast.
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Each row passes one more check than the row before it; for example "short" trips the
        // minimum-length message, and mismatched new and confirm values trip the mismatch message.
        listOf(
            R.string.pleaseEnterOldPassword to arrayOf("", "", ""),
            R.string.pleaseEnterPassword to arrayOf("old", "", ""),
            R.string.passwordMinimum8Characters to arrayOf("old", "short", ""),
            R.string.pleaseEnterConfirmPassword to arrayOf("old", "newSecret1", ""),
            R.string.passwordMismatch to arrayOf("old", "newSecret1", "newSecret2"),
            R.string.noNetwork to valid
        ).forEachIndexed { i, (message, fields) ->
            val activity = submit(*fields)
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
            // Exactly one toast per submit: once a check fails, no later check or request adds
            // another.
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals(View.GONE, activity.progress())
        }
    }

    @Test
    fun acceptedChangeToastsClosesReportsAndHolds() {
        val activity = submit(*valid)
        // The accepted reply's message is toasted and the screen closes.
        assertEquals("Password changed", activity.reply())
        assertTrue(activity.isFinishing)
        // The request event is logged first, then the success event.
        assertEquals(listOf("changePassword", "changePasswordSuccess"), events())
        // The server now holds newSecret1, so a second change that uses it as the old password is
        // accepted too.
        assertEquals("Password changed", submit("newSecret1", "newSecret2", "newSecret2").reply())
    }

    @Test
    fun refusalsErrorsAndFailuresToastStayAndReport() {
        // The stub answers HTTP 200 with code 422 in the body, so this reply arrives through
        // success, yet the screen must stay open.
        val wrongOld = submit("wrongOld1", "newSecret1", "newSecret1")
        assertEquals("Wrong old password", wrongOld.reply())
        assertFalse(wrongOld.isFinishing)
        // The server knows only token-1, so this reply carries code 401 with a top-level message.
        storeToken("token-2")
        assertEquals("Unknown auth token", submit(*valid).reply())
        // No server context lies under missing/, so the HTTP 404 reaches the error branch with its
        // reason phrase.
        System.setProperty("api.base.url", server.baseUrl + "missing/")
        assertEquals("Not Found", submit(*valid).reply())
        // With the server stopped, the connection fails, onFailure runs, and the toasted exception
        // text names the host.
        server.stop()
        System.setProperty("api.base.url", server.baseUrl)
        assertTrue(submit(*valid).reply().contains("127.0.0.1"))
        // All four cases count as failures: two refusals coded in the body, one 404 and one
        // transport error.
        assertEquals(4, events().count { it == "changePasswordFailure" })
    }

    @Test
    fun termsLoadWithJavaScriptShowProgressReloadOnLinksAndStepBackFirst() {
        val activity = launch(TermsAndConditionActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // The terms URL is loaded when the screen is created.
        assertEquals(terms, shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // Calls the screen's WebViewClient directly to check that page start shows the progress
        // bar and page finish hides it.
        shadow.webViewClient.onPageStarted(webView, terms, null)
        assertEquals(View.VISIBLE, activity.progress())
        shadow.webViewClient.onPageFinished(webView, terms)
        assertEquals(View.GONE, activity.progress())

        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://elsewhere.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Loading another page first shows that the link, and no leftover value, caused the fresh
        // load of the terms URL.
        webView.loadUrl("about:blank")
        // Returning true means the WebView does not follow the link itself; the screen reloads the
        // terms page instead.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, link))
        assertEquals(terms, shadow.lastLoadedUrl)
        // The shadow keeps no history of its own: record the first load and the reload.
        repeat(2) { shadow.pushEntryToHistory(terms) }
        // A down event and an up event together make one back press.
        val back = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).map { KeyEvent(it, KeyEvent.KEYCODE_BACK) }
        back.forEach { activity.dispatchKeyEvent(it) }
        // With two history entries, the first press steps the web view back instead of closing the
        // screen.
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(activity.isFinishing)
        // With the history now at its first entry, this press falls through to closing the screen.
        back.forEach { activity.dispatchKeyEvent(it) }
        assertTrue(activity.isFinishing)
    }
}

/*
 * Shows one fixed terms page in a WebView with JavaScript enabled, under a toolbar themed from
 * stored colors. The custom WebViewClient shows the progress bar while a page loads and hides it
 * when loading ends. It also keeps the view on the terms page by reloading that page whenever a
 * link is followed. The hardware back key first steps back through the WebView history and only
 * then leaves the activity.
 */
package com.pelvemex.mba.tsoperator.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.pelvemex.mba.tsoperator.R
import com.pelvemex.mba.tsoperator.databinding.ActivityTermsAndConditionBinding
import com.pelvemex.mba.tsoperator.pref.ModelPreferencesManager
import com.pelvemex.mba.tsoperator.util.common.changeColorCode
import com.pelvemex.mba.tsoperator.util.extentions.gone
import com.pelvemex.mba.tsoperator.util.extentions.visible

class TermsAndConditionActivity : AppCompatActivity(),View.OnClickListener {

    /**
     * This one value goes both to the client as its reload target and to the first loadUrl, so the
     * start page and the forced reload target are always the same.
     */
    private var url = "https://operator.example/mobile_terms?"
    private lateinit var binding: ActivityTermsAndConditionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsAndConditionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        setColorTheme()
    }

    /**
     * Applies the stored toolbar and back-label colors; without a stored response, the layout
     * colors stay.
     */
    fun setColorTheme(){
        val data = ModelPreferencesManager.getAppColorResponse()
        if(data != null){
            data.apply {
                changeColorCode(
                    navBgColor,
                    binding.toolbar.toolbar,
                    3,
                    textTitleColor
                )
                changeColorCode(
                    textFieldPlaceholderColor,
                    binding.toolbar.tvBack,
                    0,
                    textFieldPlaceholderColor
                )
                val colorNavigation = Color.parseColor(textFieldPlaceholderColor)
                binding.toolbar.toolbarImageBack.setColorFilter(colorNavigation, PorterDuff.Mode.SRC_IN)
            }
        }
    }
    private fun init() {
        binding.toolbar.tvBack.text = getString(R.string.termsAndCondition)
        // The client is set before loadUrl, so the very first load already triggers onPageStarted
        // and shows the progress bar.
        binding.webView.webViewClient = WebTermsAndCondition(this,url,binding)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(url)
        clickListener()
    }

    private fun clickListener() {
        binding.toolbar.btnBack.setOnClickListener(this)
    }

    class WebTermsAndCondition(
        private val activity: Activity,
        private val url: String,
        private val binding: ActivityTermsAndConditionBinding
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.progressBar.visible()
        }

        // Any navigation inside the page reloads the terms page instead
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The result of the super call is ignored. Returning true tells the WebView the app
            // handled the navigation, so the requested address is never loaded. Each tapped link
            // adds another copy of the terms page to the history instead.
            super.shouldOverrideUrlLoading(view, request)
            view?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // This pairs with onPageStarted for every load, including the forced reloads, so the
            // bar is hidden once each page ends.
            binding.progressBar.gone()
        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_back -> onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Because link taps push repeated copies of the terms page, back first walks through those
        // copies. The activity closes only once canGoBack() is false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

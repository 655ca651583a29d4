package com.braroro.aicoolgo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_common_web.*

/**
 * A web page under the common title bar: extra "title" is the heading, extra "url" the page.
 */
class CommonWebActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_common_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = intent.getStringExtra("title")
        btn_back.visibility = View.VISIBLE
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Wide viewport plus overview mode fits the page to the screen width.
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Web links stay in this page; other schemes go to an app that handles them.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webview.loadUrl(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks the page history before it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }
}

/*
 * Lets the user browse a page in an embedded WebView and download a wallpaper at a chosen
 * resolution. The intent supplies the title, the preview image URL, a starting resolution index,
 * the orientation and the page to load. The orientation switch decides which WallpaperDownloader
 * resolution list fills the spinner. A download click puts the selected resolution into the
 * preview URL, then either starts WallpaperDownloader or asks for storage permission. Each click
 * also advances a counter stored under "InterstitialAdCount", which decides when the preloaded
 * interstitial is shown.
 */
package com.weltanor.dailywallpaper.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.mopub.mobileads.MoPubInterstitial
import com.polyak.iconswitch.IconSwitch
import com.weltanor.dailywallpaper.R

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import app.dialog.DismissClickListener
import app.dialog.WebViewAdListener
import app.dialog.WebViewPermissionListener
import app.download.PreferencesManager
import app.download.WallpaperDownloader

class WebView : AppCompatActivity() {

    private lateinit var badaPrachar: MoPubInterstitial
    /**
     * Loaded from preferences in onCreate and written back after every download click. It defaults
     * to 1, so with no stored value the first ad comes on the fourth click.
     */
    private var clickCount: Int = 0


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_layout)

        val resolutionSpinner = findViewById<Spinner>(R.id.resolutionSpinner)
        val deviceTypeSwitch : IconSwitch = findViewById(R.id.deviceType)
        val downloadButton = findViewById<ImageButton>(R.id.download)

        val imageTitle = intent.getStringExtra("ImageTitle")
        val imageUrl = intent.getStringExtra("ImageUrl")
        val resolutionNo = intent.getIntExtra("Resolution",0)
        val deviceType = intent.getBooleanExtra("DeviceType", false)

        val prefs = PreferencesManager.Companion.getInstance(this) as PreferencesManager
        clickCount = prefs.getInt("InterstitialAdCount", 1)

        val downloader = WallpaperDownloader()

        val adapter = ArrayAdapter(this, R.layout.setting_spinner, WallpaperDownloader.portraitResolutions)
        resolutionSpinner.adapter = adapter

        resolutionSpinner.onItemSelectedListener =
            SpinnerSelectionListener()

        // LEFT means portrait and anything else means landscape; each flip installs a fresh
        // adapter over the matching list.
        deviceTypeSwitch.setCheckedChangeListener { checked ->
            if (checked == IconSwitch.Checked.LEFT) {
                val portraitAdapter = ArrayAdapter(
                    this, R.layout.setting_spinner,
                    WallpaperDownloader.portraitResolutions
                )
                resolutionSpinner.adapter = portraitAdapter
            } else {
                val landscapeAdapter = ArrayAdapter(
                    this, R.layout.setting_spinner,
                    WallpaperDownloader.landscapeResolutions
                )
                resolutionSpinner.adapter = landscapeAdapter
            }
        }
        if (deviceType) {
            deviceTypeSwitch.setChecked(IconSwitch.Checked.RIGHT)
        }

        // This runs after the switch is set, so resolutionNo indexes whichever list is installed
        // at this point.
        resolutionSpinner.setSelection(resolutionNo)

        val search = intent.getStringExtra("Search")
        val webView: android.webkit.WebView = findViewById(R.id.webView)

        webView.webViewClient = UrlOverrideClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(search!!)

        badaPrachar = MoPubInterstitial(this, getString(R.string.mobpub_interstitial))
        badaPrachar.load()
        badaPrachar.setInterstitialAdListener(WebViewAdListener(this))

        downloadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Swap the preview resolution in the image URL for the selected one
                val hiResImageUrl = imageUrl!!.replace("1366x768", resolutionSpinner.selectedItem.toString())
                    .replace("1080x1920", resolutionSpinner.selectedItem.toString())
                // When permission is missing, only the request is made and the download is not
                // retried, so the user must click again once permission is granted.
                if (ActivityCompat.checkSelfPermission(
                        this@WebView,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // substringAfter('=') keeps the text after the first '=', or the whole string
                    // if there is none. For example, prefix=path_1366x768.jpg with 1920x1080
                    // selected yields path_1920x1080.jpg, and the file name is the title plus
                    // "_1920x1080".
                    downloader.downloadWallpaper(
                        hiResImageUrl.substringAfter('='),
                        (imageTitle!! + "_" + resolutionSpinner.selectedItem.toString()),
                        R.drawable.ic_notification,
                        this@WebView
                    )
                    Toast.makeText(
                        this@WebView,
                        R.string.download_started,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    requestPermission()

                }
                // Show the interstitial on every fourth click
                if (badaPrachar.isReady) {
                    // If the ad has not finished loading, this click only advances the counter.
                    if (clickCount % 4 == 0)
                        badaPrachar.show()
                }
                // At 10000, which is a multiple of 4 and so may still show an ad, the counter
                // drops to 0 and is then incremented to 1, which restarts the cycle.
                if (clickCount >= 10000) {
                    clickCount = 0
                }
                clickCount++
                prefs.setInt("InterstitialAdCount", clickCount)
            }

        })
    }

    companion object {
        @JvmStatic fun getInterstitialAd(view: WebView) = view.badaPrachar
    }

    override fun onDestroy() {
        badaPrachar.destroy()
        super.onDestroy()
    }

    /**
     * On Android 6.0 and later, when a rationale is due, a dialog explains the need and its accept
     * button goes to WebViewPermissionListener. Otherwise the permission is requested directly
     * with request code 1, which onRequestPermissionsResult matches.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            AlertDialog.Builder(this)
                .setTitle(R.string.storage_permission_title)
                .setMessage(R.string.storage_permission_message)
                .setPositiveButton(
                    R.string.accept,
                    WebViewPermissionListener(this)
                )
                .setNegativeButton(R.string.cancel, DismissClickListener.instance)
                .create()
                .show()

        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                // An empty grantResults array, as from an interrupted request, is treated as
                // denied.
                if (grantResults.isNotEmpty() && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        R.string.permission_granted,
                        Toast.LENGTH_SHORT
                    ).show()

                } else {
                    Toast.makeText(
                        this,
                        R.string.permission_denied,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }


    /**
     * Returning true after loadUrl tells the WebView that the client handled the navigation, so
     * clicked links load inside this view.
     */
    class UrlOverrideClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    /**
     * On each selection, turns the spinner's displayed item black; child 0 is the view showing the
     * current choice, and the cast requires setting_spinner to inflate a TextView.
     */
    class SpinnerSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            if (parent != null) {
                if (parent.getChildAt(0) != null) {
                    val getChildAt = parent.getChildAt(0)
                    (getChildAt as TextView).setTextColor(Color.BLACK)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            TODO("Not yet implemented")
        }
    }
}

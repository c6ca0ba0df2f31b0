/*
 * Shows a wallpaper preview from a URL in the launching intent and gives the wallpaper button to
 * SetWallpaperClickListener. It also preloads a MoPub interstitial whose events go to
 * WallpaperAdListener. onCreate fills sharedPrefs, adCount and badaPrachar, and the listeners
 * reach them through this activity and getInterstitialAd.
 */
package com.weltanor.dailywallpaper.activities

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.mopub.mobileads.MoPubInterstitial
import com.weltanor.dailywallpaper.R

import androidx.appcompat.app.AppCompatActivity

import app.dialog.SetWallpaperClickListener
import app.dialog.WallpaperAdListener
import app.download.PreferencesManager
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import kotlin.jvm.internal.Ref

class SetWallpaper : AppCompatActivity() {

    private lateinit var badaPrachar : MoPubInterstitial
    lateinit var sharedPrefs: PreferencesManager
    /**
     * Starts from the stored "InterstitialAdCount" value, the same key WebView reads and writes,
     * and is 1 when nothing is stored.
     */
    @JvmField var adCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_wallpaper)

        val imageView : ImageView = findViewById(R.id.wallpaper_image)
        val button : Button = findViewById(R.id.wall_button)

        val url = intent.getStringExtra("WallpaperUrl")
        val isLandscape = intent.getBooleanExtra("isLandscape", false)

        sharedPrefs = PreferencesManager.Companion.getInstance(this) as PreferencesManager
        adCount = sharedPrefs.getInt("InterstitialAdCount", 1)
        badaPrachar = MoPubInterstitial(this, getString(R.string.mobpub_interstitial))
        badaPrachar.load()

        val requestCreator: RequestCreator
        // Only portrait images get fit(), which scales the bitmap to the measured ImageView
        // bounds; landscape images are decoded without that resize.
        if(isLandscape) {
            requestCreator = Picasso.get().load(url)
            requestCreator.placeholder(R.drawable.ic_placeholder)
        } else {
            requestCreator = Picasso.get().load(url)
            requestCreator.placeholder(R.drawable.ic_placeholder)
            requestCreator.fit()
        }
        requestCreator.into(imageView, null)

        // The cast requires a layer-list background with a layer whose id is buttonDisable; any
        // other background throws ClassCastException here.
        val buttonDrawables = button.background as LayerDrawable
        // The disabled layer goes into a mutable holder, which the click listener receives
        // together with the whole layer drawable.
        val disabledButtonBackground = Ref.ObjectRef<Drawable>()
        disabledButtonBackground.element = buttonDrawables.findDrawableByLayerId(R.id.buttonDisable)

        badaPrachar.setInterstitialAdListener(WallpaperAdListener(this))

        button.setOnClickListener(SetWallpaperClickListener(this, button,disabledButtonBackground,imageView,buttonDrawables))
    }

    override fun onDestroy() {
        badaPrachar.destroy()
        super.onDestroy()
    }

    fun findCachedView(id: Int): View? = findViewById(id)

    companion object {
        // Gives code outside this class access to the private interstitial.
        @JvmStatic fun getInterstitialAd(wallpaper: SetWallpaper) = wallpaper.badaPrachar
    }

}

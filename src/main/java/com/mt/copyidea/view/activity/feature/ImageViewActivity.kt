package com.mt.copyidea.view.activity.feature

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

/**
 * Full-screen viewer for the image whose address is passed in the "url" extra.
 */
class ImageViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the painter always receives a non-null
        // model.
        val url = intent.getStringExtra("url") ?: ""
        setContent { ImageContent(url = url, activity = this) }
    }
}

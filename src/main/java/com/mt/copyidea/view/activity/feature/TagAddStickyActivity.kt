/*
 * Declares an activity whose onCreate only calls the superclass and sets no content.
 */
package com.mt.copyidea.view.activity.feature

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class TagAddStickyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

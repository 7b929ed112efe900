package com.mt.copyidea.view.activity.feature

import androidx.appcompat.app.AppCompatActivity

class TagAddStickyActivity : AppCompatActivity()

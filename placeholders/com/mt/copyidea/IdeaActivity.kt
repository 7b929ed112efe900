package com.mt.copyidea

import androidx.appcompat.app.AppCompatActivity

class IdeaActivity : AppCompatActivity()

package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.view.base.BaseActivity

/** Placeholder until issue 7 lands the real TagContentActivity. */
class TagContentActivity : BaseActivity()

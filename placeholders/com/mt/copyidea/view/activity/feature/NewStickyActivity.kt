package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.view.base.BaseActivity

/** Placeholder (issue 4's branch only): the real screen comes with its own issue. */
class NewStickyActivity : BaseActivity()

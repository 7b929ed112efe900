package com.mt.copyidea.view.activity.person

import com.mt.copyidea.view.base.BaseActivity

/** Placeholder (issue 4's branch only): the real screen comes with its own issue. */
class CollectionMethodActivity : BaseActivity()

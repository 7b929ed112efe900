package com.mt.copyidea.view.activity.common

import com.mt.copyidea.view.base.BaseActivity

/** Placeholder for issue 4's MainActivity. */
class MainActivity : BaseActivity()

package com.mt.copyidea.view.activity.person

import com.mt.copyidea.view.base.BaseActivity

/** Placeholder for issue 3's EditNameActivity. */
class EditNameActivity : BaseActivity()

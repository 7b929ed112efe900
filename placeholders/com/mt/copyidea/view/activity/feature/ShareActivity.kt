package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.view.base.BaseActivity

// Placeholder: issue 6 delivers ShareActivity.
class ShareActivity : BaseActivity()

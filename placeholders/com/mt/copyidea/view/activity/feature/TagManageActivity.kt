package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.view.base.BaseActivity

class TagManageActivity : BaseActivity()

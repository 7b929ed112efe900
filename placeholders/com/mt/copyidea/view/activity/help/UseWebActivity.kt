package com.mt.copyidea.view.activity.help

import com.mt.copyidea.view.base.BaseActivity

class UseWebActivity : BaseActivity()

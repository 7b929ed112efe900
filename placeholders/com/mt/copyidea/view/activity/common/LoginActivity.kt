package com.mt.copyidea.view.activity.common

import com.mt.copyidea.view.base.BaseActivity

class LoginActivity : BaseActivity()

package com.mt.copyidea.view.activity.person

import com.mt.copyidea.view.base.BaseActivity

class ScanQrcodeActivity : BaseActivity()

/*
 * Receives the result of a WeChat sign-in and turns it into a stored login. On a successful
 * response the returned code is exchanged for an open id, then for a token saved in UserPrefs.
 * loginState then emits 1 or 0 and the activity finishes. Any other response finishes at once.
 * onResume also schedules a finish after 400 ms, so the activity closes even when no response
 * arrives.
 */
package com.mt.copyidea.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.api.OpenApi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.UserPrefs

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private val application:IdeaApplication = IdeaApplication.getInstance()
    private var loginPending = true
    /**
     * Network calls and the delayed finish run on this scope, off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Passes the launching intent to the WeChat API, which calls back onReq or onResp on
            // this activity.
            application.model.wxApi().handleIntent(intent, this)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }



    override fun onReq(req: BaseReq?) {

    }


    override fun onResp(resp: BaseResp) {
        if(resp.errCode == BaseResp.ErrCode.ERR_OK)
        {
            loginPending = false
            (resp as SendAuth.Resp).let {
                scope.launch{
                    val openId = OpenApi(this@WXEntryActivity).getOpenIdAndUnionID(it.code)
                    if(openId!=null){
                        val token = OpenApi(this@WXEntryActivity).goWechatLogin(openId)
                        if(token!=null){
                            UserPrefs(this@WXEntryActivity).setToken(token)
                        }
                    }
                    // Publish the login result: 1 when a token is stored, 0 otherwise
                    if(UserPrefs(this@WXEntryActivity).getToken()!="")
                    {
                        getIdeaApplication().model.loginState().emit(1)
                    }else{
                        getIdeaApplication().model.loginState().emit(0)
                    }
                    finish()
                }
            }
        }else{
            finish()
        }
    }



    override fun onResume() {
        super.onResume()

            scope.launch {
                delay(400)
                finish()
        }
    }

    fun getIdeaApplication():IdeaApplication
    {
        return application
    }

}

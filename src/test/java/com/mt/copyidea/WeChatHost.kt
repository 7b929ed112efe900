package com.mt.copyidea

import android.content.ContextWrapper
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * WeChat's reply to the app's sign-in request. The WeChat app isn't here, so the host sends what it
 * would: a SendAuth.Resp carrying the auth code, packed by the SDK's own classes (the response's
 * bundle, WeChat's token key, and MMessageActV2 with its checksum over content, SDK version and
 * WeChat's package name) to the app's .wxapi.WXEntryActivity.
 */
fun Host.wechatReply(code: String, errCode: Int = BaseResp.ErrCode.ERR_OK) {
    val resp = SendAuth.Resp()
    resp.code = code
    resp.errCode = errCode
    val bundle = Bundle()
    resp.toBundle(bundle)
    // The token key marks the bundle as a WeChat message for the receiving entry.
    bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
    val args = MMessageActV2.Args()
    args.targetPkgName = app.packageName
    args.content = "weixin://sendresp"
    args.bundle = bundle
    // The checksum covers the sender's package name, so this context must report WeChat's package
    // for the app's entry to accept the reply.
    val wechat = object : ContextWrapper(app) {
        override fun getPackageName() = MMessageActV2.MM_ENTRY_PACKAGE_NAME
    }
    // send reports false when nothing was delivered. Failing here keeps a lost reply from looking
    // like an app that ignored it.
    check(MMessageActV2.send(wechat, args)) { "WeChat's reply was not sent" }
    settle()
}

package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.ByteArrayOutputStream

/** Shares a picture to WeChat through the app's registered WeChat API. */
class WechatShareHelper(private val activity: Activity) {

    /** type 0 sends it to a friend (chat), 1 to moments. */
    fun shareImage(bitmap: Bitmap, type: Int) {
        // The WeChat API comes from the app model, where it is registered.
        val api = IdeaApplication.instance.model.wxApi()
        // Stops before any bitmap work when WeChat is missing.
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, activity.getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show()
            return
        }
        val message = WXMediaMessage(WXImageObject(bitmap))
        // WeChat takes a thumbnail of at most 64 KB.
        val thumb = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.height / bitmap.width, true)
        // JPEG at quality 80 keeps the thumbnail bytes small.
        message.thumbData = ByteArrayOutputStream().also { thumb.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        val req = SendMessageToWX.Req()
        // The timestamp gives each request its own transaction.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        // Any type other than 0 goes to moments.
        req.scene = if (type == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }
}

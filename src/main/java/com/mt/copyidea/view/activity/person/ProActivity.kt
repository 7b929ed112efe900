package com.mt.copyidea.view.activity.person

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.api.OpenApi
import com.mt.copyidea.view.base.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Pro offer: the plans and prices the server gives, each bought with an order on the server
 * paid through WeChat. The payment is WeChat's and the billing service's part: an order stays
 * unpaid until the server says otherwise, and Pro stays off.
 */
class ProActivity : BaseActivity() {
    private val price = mutableStateOf<OpenApi.PriceData.PriceItem?>(null)

    override fun onViewCreate(): Boolean {
        launch(Dispatchers.IO) {
            val (msg, data) = OpenApi(this@ProActivity).getPrice() ?: return@launch
            if (data == null) showToast(msg) else price.value = data.data
        }
        return true
    }

    @Composable
    override fun renderHeader() {
        TopAppBar(backgroundColor = MaterialTheme.colors.background, elevation = 0.dp) {
            IconButton(onClick = { finish() }) {
                Icon(painter = painterResource(id = R.drawable.icon_close), contentDescription = null)
            }
            Text(text = getString(R.string.professional), fontSize = 18.sp)
        }
    }

    @Composable
    override fun renderContent() {
        val item = price.value
        Column(modifier = Modifier.fillMaxSize().padding(20.dp)) {
            if (item == null) return@Column
            for ((month, fen) in listOf(1 to item.Yi, 6 to item.Liu, 12 to item.Shier)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { buy(month) }
                        .padding(vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = getString(R.string.pro_month, month), modifier = Modifier.weight(1f), fontSize = 16.sp)
                    Text(text = getString(R.string.pro_price, fen / 100.0), fontSize = 16.sp)
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(text = getString(R.string.pro_buy), color = MaterialTheme.colors.secondary, fontSize = 16.sp)
                }
            }
        }
    }

    private fun buy(month: Int) = launch(Dispatchers.IO) {
        val (msg, order) = Api(this@ProActivity).makeOrder(month)
        val data = order?.data
        if (data == null) {
            showToast(msg)
            return@launch
        }
        val req = PayReq().apply {
            appId = WX_APP_ID
            partnerId = PARTNER_ID
            prepayId = data.prepay_id
            packageValue = "Sign=WXPay"
            nonceStr = data.nonceStr
            timeStamp = data.timesMap
            sign = data.sign
        }
        // WeChat answers the payment to the app later; without WeChat nothing is paid.
        if (!app.model.wxApi().sendReq(req)) showToast(getString(R.string.pro_no_wechat))
    }

    companion object {
        // The app's WeChat id (as registered in IdeaModel) and its merchant id
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        const val PARTNER_ID = "1900000000"
    }
}

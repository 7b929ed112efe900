/*
 * Shows the login screen and moves on to the main screen once the app model reports a logged-in
 * state. onCreate reads the channel meta-data and may open a privacy page first. It then starts a
 * coroutine that suspends until loginState emits 1, calls Api.link on the IO dispatcher, opens
 * MainActivity and finishes. Content draws the page and gates both the WeChat button and the
 * phone-login icon behind the agreement flag held in app.model.shown. isLoading is shared by the
 * coroutine and the UI: while it is true, the button is disabled and shows a spinner.
 */
package com.mt.copyidea.view.activity.common

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.view.base.BaseActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppTheme
import unnamed.FilingDialog

class LoginActivity: BaseActivity() {
  /**
   * Compose state written by the login coroutine and read by Content. It is true only while
   * Api.link runs, so recomposition swaps the WeChat label for a progress indicator and disables
   * the button.
   */
  val isLoading = mutableStateOf(false)
  /**
   * Makes the status bar transparent and lets content lay out behind the navigation bar, and
   * always returns true. onCreate also calls it directly, applying these window flags at that
   * point.
   */
  override fun shouldUseDefaultTheme(): Boolean {
    window.statusBarColor = android.graphics.Color.TRANSPARENT
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

    return true
  }

  @Composable
  fun Title() {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painterResource(id = R.mipmap.login_top),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
      )
    }
  }

  // 登录页不显示标题栏
  @Composable
  override fun Header() {

  }

  /**
   * Distribution channel read from the manifest meta-data in onCreate; it stays empty until then.
   */
  var channel: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initExtras(savedInstanceState)

    val ai = packageManager.getApplicationInfo(
      packageName,
      PackageManager.GET_META_DATA
    )
    // Bundle.get returns null for a missing key, and Kotlin's nullable toString turns that into
    // the text "null", so channel never holds null here.
    channel = ai.metaData["channel"].toString()

    // Only the xiaomi channel opens PrivacyActivity on top of this screen; the login coroutine and
    // content below are still set up either way.
    if (channel == "xiaomi") {
      startActivity(Intent(this, PrivacyActivity::class.java))
    }

    shouldUseDefaultTheme()
    launch {
      // 轮询登录状态，直到用户完成登录或协程被取消
      while (isActive) {
        // 查询用户是否已经登录
        if (app.model.loginState().first { it == 1 } == 1) {
          // Set before the network call and cleared after it, so the button stays disabled for the
          // whole link request.
          isLoading.value = true
          withContext(Dispatchers.IO) { Api(this@LoginActivity).link() }
          isLoading.value = false
          // MainActivity is started before finish, so pressing back from it does not return to
          // this login screen.
          this@LoginActivity.startActivity(Intent(this@LoginActivity, MainActivity::class.java))
          this@LoginActivity.finish()
          return@launch
        }
      }
      // Reached only when the loop exits because the coroutine is no longer active.
      this@LoginActivity.finish()
    }

    setContent {
      val systemUiController = rememberSystemUiController()
      // Bar colors follow the theme's primary color, with dark icons when the theme is light.
      systemUiController.setSystemBarsColor(
        color = MaterialTheme.colors.primary,
        darkIcons = MaterialTheme.colors.isLight,
      )
      AppTheme(true) {
        Page()
      }
    }
  }

  @Composable
  override fun Content() {
    // remember keeps the same state object from app.model across recompositions, so every toggle
    // below writes straight into the model's flag.
    val agreed = remember { app.model.shown }
    // Dark bar color that matches the page background drawn by BoxWithConstraints below.
    rememberSystemUiController().setSystemBarsColor(Color(0xFF11131A))

    BoxWithConstraints(modifier = Modifier
      .fillMaxSize()
      .background(Color(0xFF11131A))
    ) {
      // Title is placed first in the box, so the bottom-aligned column below draws over the top
      // image wherever the two overlap.
      Title()

      // Arrangement.Bottom stacks everything from the titles down against the bottom edge. The
      // fixed spacers set the gaps, ending with 86dp below the last row.
      Column(
        Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Bottom,
      ) {
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 32.dp, vertical = 0.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          Text(
            getString(R.string.login_title_1),
            fontSize = 32.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            letterSpacing = 4.sp,
            fontFamily = FontFamily.SansSerif,
          )

          Text(
            getString(R.string.login_title_2),
            fontSize = 32.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            letterSpacing = 4.sp,
            fontFamily = FontFamily.SansSerif,
          )
        }

        Spacer(Modifier.height(height = 32.dp))

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Center,
        ) {
          Image(
            painterResource(id = R.mipmap.logo),
            contentDescription = "10万+",
            modifier = Modifier
              .width(160.dp)
              .height(45.5.dp)
          )

          Spacer(Modifier.width(12.dp))

          Image(
            painterResource(id = R.mipmap.logo_color),
            contentDescription = "App Store推荐",
            modifier = Modifier
              .width(160.dp)
              .height(45.5.dp)
          )
        }
        Spacer(Modifier.height(height = 60.dp))

        // 登陆按钮
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 0.dp),
          horizontalArrangement = Arrangement.Center,
        ) {
          Button(
            onClick = {
              if (!agreed.value || isLoading.value) {
                Toast.makeText(
                  this@LoginActivity,
                  getString(R.string.agree_before_login),
                  Toast.LENGTH_SHORT
                ).show()
                return@Button
              }

              val req = SendAuth.Req()
              req.scope = "snsapi_userinfo"
              req.state = "wechat_sdk_demo_test"
              app.model.wxApi().sendReq(req)
            },
            modifier = Modifier
              .width(300.dp)
              .height(height = 48.dp),
            enabled = !isLoading.value,
            colors = androidx.compose.material.ButtonDefaults.buttonColors(
              backgroundColor = Color(0xFF8193E0),
            ),
          ) {
            if (isLoading.value) {
              CircularProgressIndicator(modifier = Modifier
                .size(30.dp))
            } else {
              Image(
                painter = painterResource(id = R.mipmap.icon_wx),
                contentDescription = null,
                modifier = Modifier
                  .size(22.33.dp, 20.1.dp)
              )
              Spacer(modifier = Modifier.size(7.dp))
              Text(getString(R.string.wechat_button),
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.Normal)
            }
          }
        }
        Spacer(modifier = Modifier
          .height(20.dp))

        Row(
          modifier = Modifier
            .fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Center,
        ) {
          // Both branches flip the same flag and differ only in their icon. After each tap,
          // recomposition draws the other branch.
          if (agreed.value) {
            Image(
              painterResource(id =
              R.mipmap.selected),
              null,
              modifier = Modifier
                .size(16.dp)
                .clickable {
                  agreed.value = !agreed.value
                },
            )
          } else {
            Image(
              painterResource(id = R.mipmap.not_selected),
              null,
              modifier = Modifier
                .size(16.dp)
                .clickable {
                  agreed.value = !agreed.value
                },
            )
          }
          Spacer(modifier = Modifier
            .size(6.dp))

          Text(
            getString(R.string.read_and_agree_privacy) + " ",
            fontSize = 12.sp,
            color = Color.White,
            modifier = Modifier
              .wrapContentHeight(),
          )

          Text(
            "《${getString(R.string.title_privacy_policy)}》",
            modifier = Modifier
              .wrapContentHeight()
              .clickable {
                // Agreeing inside the dialog sets the flag to true instead of toggling it, so the
                // checkbox ends up checked either way.
                val dialog = FilingDialog()
                dialog.setOnAgree {
                  agreed.value = true
                }
                dialog.show(supportFragmentManager, "FilingDialog")
              },
            fontSize = 12.sp,
            color = Color(0xFF8193E0),
          )
        }

        Spacer(modifier = Modifier
          .height(60.dp))

        Row(
          modifier = Modifier
            .fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Center,
        ) {
          // 其他登录方式
          Image(
            painterResource(id = R.mipmap.other_login),
            null,
            modifier = Modifier
              .size(44.dp)
              .clickable {
                // Phone login is gated by the same agreement flag as the WeChat button, but not by
                // isLoading. The screen finishes after starting PhoneLoginActivity, so back does
                // not return here.
                if (agreed.value) {
                  this@LoginActivity.startActivity(Intent(this@LoginActivity, PhoneLoginActivity::class.java))
                  this@LoginActivity.finish()
                } else {
                  Toast.makeText(
                    this@LoginActivity,
                    getString(R.string.agree_before_login),
                    Toast.LENGTH_SHORT
                  ).show()
                }
              },
          )
        }
        Spacer(modifier = Modifier.height(86.dp))
      }
    }
  }
}

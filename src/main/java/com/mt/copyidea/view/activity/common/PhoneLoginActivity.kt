/*
 * Renders a phone-number and password login screen in Compose and runs the login request from it.
 * Content keeps three remembered states: phone number, password and a loading flag. The phone
 * field passes each edit through applyPhoneFilter before storing it. The login button hides the
 * keyboard, sets the loading flag and calls launchLogin. launchLogin calls OpenApi.passLogin on
 * the IO dispatcher; on a non-null result it calls Api.link, opens MainActivity and finishes, and
 * it always clears the loading flag at the end. The title-bar arrow, the back key and the
 * forget-password and register links each start another activity, and all except the back key call
 * finish.
 */
package com.mt.copyidea.view.activity.common

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.api.OpenApi
import com.mt.copyidea.view.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ExceptionLogger

/**
 * Builds its screen by overriding Content and Header from BaseActivity. Header is left empty, so
 * the visible title bar comes only from the Scaffold topBar inside Content.
 */
class PhoneLoginActivity : BaseActivity() {
    /**
     * 页面主要内容渲染
     */
    @Composable
    override fun Content() {
        //上下文
        val context = LocalContext.current
        //手机号
        val phoneNumber = remember {
            // Holds only text that applyPhoneFilter accepted: an empty string, or the string form
            // of a parsed Long of at most 11 input characters.
            mutableStateOf("")
        }
        //密码
        val password = remember {
            mutableStateOf("")
        }
        //登录加载状态
        val loginLoading = remember {
            // Gates the login button in two ways: it disables the button and is checked again
            // inside onClick. It is set to true only by onClick, and set back to false only in the
            // finally block of launchLogin's coroutine.
            mutableStateOf(false)
        }
        //键盘管理
        val kbManage = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //整体内容
        Scaffold(
            //大小
            modifier = Modifier.fillMaxSize(),
            //背景颜色
            backgroundColor = MaterialTheme.colors.background,
            //标题行
            topBar = {
                //顶部菜单
                TopBarContent(context)
            }) {
            //主要内容行
            Column(
                //大小与内边距
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(48.dp)
            ) {
                //提示标题
                //标题
                Spacer(modifier = Modifier.size(30.dp))
                // Every label on this screen is read with the activity's getString during
                // composition, so labels come from string resources rather than Compose's
                // stringResource.
                Text(
                    //提示文本
                    text = getString(R.string.phone_login_number),
                    //字体大小
                    fontSize = 12.sp,
                    //文本颜色
                    color = MaterialTheme.colors.onBackground.copy(0.4f)
                )
                Spacer(modifier = Modifier.size(16.dp))
                //手机号输入框
                BasicTextField(
                    //文本内容
                    value = phoneNumber.value,
                    //文本变化
                    onValueChange = { text ->
                        applyPhoneFilter(phoneNumber, text)
                    },
                    //宽度
                    modifier = Modifier.fillMaxWidth(),
                    //文本样式
                    textStyle = TextStyle(
                        color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    ),
                    //输入框类型
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    //光标颜色
                    cursorBrush = SolidColor(Color(0xFF8193E0))
                )
                //间隔
                Spacer(modifier = Modifier.size(6.dp))
                //分割线
                Divider(
                    //宽度
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    //颜色
                    color = Color(0xFF37393A)
                )
                // Wide gap between the phone field's divider and the password label row.
                Spacer(modifier = Modifier.size(40.dp))
                //登录密码行
                Box(
                    //宽度
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The Box stacks two full-width rows on top of each other. This row puts the
                    // password label at the start edge, and the next row pushes the forget link to
                    // the end edge, so both share one line.
                    Row(
                        //宽度
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            //提示文本
                            text = getString(R.string.phone_login_pass),
                            //字体大小
                            fontSize = 12.sp,
                            //文本颜色
                            color = MaterialTheme.colors.onBackground.copy(0.4f)
                        )
                    }
                    // Arrangement.End on a full-width row places the forget-password link at the
                    // right edge, overlapping the label row's space without moving the label.
                    Row(
                        //宽度
                        modifier = Modifier.fillMaxWidth(),
                        //靠右排列
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            //提示文本
                            text = getString(R.string.phone_login_forget),
                            //字体大小
                            fontSize = 12.sp,
                            //文本颜色
                            color = Color(0xFF8193E0),
                            //点击事件
                            modifier = Modifier.clickable {
                                // Starts ForgetActivity and then finishes this activity, so this
                                // screen is not kept behind the new one.
                                NavigateToForgetAction(this@PhoneLoginActivity)
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.size(16.dp))
                //密码输入框
                BasicTextField(
                    //文本内容
                    value = password.value,
                    //文本变化
                    onValueChange = { text ->
                        password.value = text
                    },
                    //宽度
                    modifier = Modifier.fillMaxWidth(),
                    //文本样式
                    textStyle = TextStyle(
                        color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    ),
                    //只显示点
                    visualTransformation = PasswordVisualTransformation(),
                    //光标颜色
                    cursorBrush = SolidColor(Color(0xFF8193E0))
                )
                //间隔
                Spacer(modifier = Modifier.size(6.dp))
                //分割线
                Divider(
                    //宽度
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    //颜色
                    color = Color(0xFF37393A)
                )
                Spacer(modifier = Modifier.size(40.dp))
                //登录按钮
                Button(
                    //触发事件
                    onClick = {
                        //隐藏键盘
                        kbManage.hideSoftInputFromWindow(
                            window.decorView.windowToken,
                            0
                        )
                        if (!loginLoading.value) {
                            // The flag is set before the coroutine is launched, so a second tap
                            // arriving before recomposition disables the button still fails the
                            // !loginLoading.value check and starts no second request.
                            loginLoading.value = true
                            // The MutableState holders themselves are passed, not their strings,
                            // so the coroutine reads phone and password when it runs on the IO
                            // thread. Any edit made between the tap and that read would be what
                            // gets sent.
                            launchLogin(
                                //上下文
                                context,
                                //手机号
                                phoneNumber,
                                //密码
                                password,
                                //当前页面
                                this@PhoneLoginActivity,
                                //加载状态
                                loginLoading
                            )
                        }
                    },
                    //大小
                    modifier = Modifier
                        .width(279.dp)
                        .height(48.dp),
                    //不可触点击状态
                    enabled = !loginLoading.value,
                    //按钮颜色
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF8193E0))
                ) {
                    //加载组件
                    if (loginLoading.value) {
                        // While a request is in flight, the spinner takes the place of the button
                        // label. The label comes back once the finally block clears the flag.
                        CircularProgressIndicator(
                            //大小
                            modifier = Modifier.size(30.dp)
                        )
                    } else {
                        // Bold white label shown when no request is running.
                        Text(
                            //提示文本
                            text = getString(R.string.phone_login_login),
                            //文本颜色
                            color = Color.White,
                            //字体大小
                            fontSize = 16.sp,
                            //字体粗细
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                //注册按钮
                Spacer(modifier = Modifier.size(22.dp))
                // A centered full-width row places the register link under the login button.
                Row(
                    //大小
                    modifier = Modifier.fillMaxWidth(),
                    //居中排列
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        //提示文本
                        text = getString(R.string.phone_login_register),
                        //文本大小
                        fontSize = 14.sp,
                        //文本颜色
                        color = Color(0xFF8193E0),
                        //点击跳转注册
                        modifier = Modifier.clickable {
                            // Starts RegisterActivity and then finishes this activity, the same
                            // pattern as the forget link.
                            NavigateToRegisterAction(this@PhoneLoginActivity)
                        }
                    )
                }
            }
        }
    }

    //重写返回事件
    override fun onBackPressed() {
        //返回登录页面
        startActivity(Intent(this, LoginActivity::class.java));
        // LoginActivity is started first, then super runs the default back handling, which
        // finishes this activity. The user therefore lands on the login screen rather than on
        // whatever was below in the stack.
        super.onBackPressed()
    }

    /**
     * 包装所需的Header
     */
    @Composable
    override fun Header() {
    }

    /**
     * 顶部标题栏
     */
    @Composable
    fun TopBarContent(context: Context) {
        // The bar uses the screen background color, so it blends with the page. Its whole content
        // is TitleBoxContent.
        TopAppBar(
            //背景颜色
            backgroundColor = MaterialTheme.colors.background,
            //组件内容
            content = {
                //标题内容
                TitleBoxContent(context)
            }
        )
    }

    //标题栏内容
    @Composable
    fun TitleBoxContent(context: Context) {
        //窗口参数
        BoxWithConstraints(
            //大小与左右内边距
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            //内容对齐
            contentAlignment = Alignment.CenterStart
        ) {
            // BoxWithConstraints stacks two full-size rows. This first row holds only the back
            // icon at the start edge, so the centered title in the second row stays centered on
            // the full bar width whatever the icon's width.
            Row(
                modifier = Modifier.fillMaxSize(),
                //垂直居中
                verticalAlignment = Alignment.CenterVertically
            ) {
                //图标内容
                Icon(
                    //图片资源
                    painter = painterResource(id = R.drawable.icon_next_btn),
                    //描述文本
                    contentDescription = null,
                    modifier = Modifier
                        //大小
                        .size(17.dp)
                        //旋转180度
                        .rotate(180f)
                        //点击返回登录页面
                        .clickable {
                            // The next-arrow icon turned 180 degrees acts as a back arrow. Tapping
                            // it starts LoginActivity and finishes this screen, which matches what
                            // onBackPressed does.
                            startActivity(Intent(context, LoginActivity::class.java))
                            finish()
                        },
                    //图标颜色
                    tint = MaterialTheme.colors.onBackground,
                )
                //宽度间隔
                Spacer(
                    modifier = Modifier.width(7.dp)
                )
            }
            // Second stacked row: the title centered both ways across the whole bar, drawn over
            // the icon row.
            Row(
                modifier = Modifier.fillMaxSize(),
                //水平居中
                horizontalArrangement = Arrangement.Center,
                //垂直居中
                verticalAlignment = Alignment.CenterVertically
            ) {
                //标题
                Text(
                    //提示文本
                    text = getString(R.string.phone_login_title),
                    //字体大小
                    fontSize = 20.sp,
                    //文本颜色
                    color = MaterialTheme.colors.onBackground
                )
            }
        }
    }

    /**
     * 手机号过滤
     */
    private fun applyPhoneFilter(
        //手机号
        phoneNumber: MutableState<String>,
        //文本
        text: String
    ) {
        // Traces of the filter: "" clears the field. "138" is stored as "138". "0138" becomes
        // "138" because the Long round trip drops leading zeros. "13a" throws
        // NumberFormatException and is ignored, so the field keeps its old value. A 12-character
        // string skips the branch and is also dropped, which caps the field at 11 characters.
        // Eleven digits fit well inside Long's range, so parsing cannot overflow here.
        if (text == "") {
            //空字符兼容
            phoneNumber.value = ""
        } else if (text.length <= 11)
        //最长输入 11 位
            try {
                //仅保留可转换为数字的内容
                phoneNumber.value = text.toLong().toString()
            } catch (ex: Exception) {
                //输入异常，不应用设置
            }
    }

    /**
     * 导航至忘记密码事件
     */
    private fun NavigateToForgetAction(
        //上下文
        context: Context
    ) {
        //定义意图，启动界面
        context.startActivity(Intent(context, ForgetActivity::class.java))
        //销毁当前页面
        finish()
    }

    /**
     * 导航至注册事件
     */
    private fun NavigateToRegisterAction(
        //上下文
        context: Context
    ) {
        //定义意图，启动界面
        context.startActivity(Intent(context, RegisterActivity::class.java))
        //销毁当前页面
        finish()
    }


    /**
     * 发起登录请求
     */
    private fun launchLogin(
        //上下文
        context: Context,
        //手机号
        phoneNumber: MutableState<String>,
        //密码
        password: MutableState<String>,
        //当前页面
        activity: PhoneLoginActivity,
        //加载状态
        loginLoading: MutableState<Boolean>
    ) {
        // Runs in lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        // The Dispatchers.IO dispatcher keeps the network call off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // A null result from passLogin only reaches the finally block: loading is cleared and
            // the user stays on this screen, with no message shown.
            try {
                //使用登录接口
                val openApi = OpenApi(context)
                //发起请求
                val accountLogin = openApi.passLogin(
                    phoneNumber.value, password.value
                )
                //判断登录状态
                if (accountLogin != null) {
                    //重新初始化Api
                    val api = Api(context)
                    //更新参数
                    api.link()
                    //前往主界面
                    activity.startActivity(Intent(context, MainActivity::class.java))
                    //销毁当前页面
                    finish()
                }
            } catch (ex: Exception) {
                //登录失败，记录异常
                ExceptionLogger.log(ex)
                ex.fillInStackTrace()
            } finally {
                //关闭加载状态
                loginLoading.value = false
            }
        }
    }
}

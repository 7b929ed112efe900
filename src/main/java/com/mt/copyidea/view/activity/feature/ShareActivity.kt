/*
 * Shows one stored sticky as a card and offers several ways to share it. The sticky is chosen by
 * the "sid" long extra. renderContent builds the page: a top bar with back and copy-text actions,
 * a scrollable area that hosts a ProfileCardView, and a fixed bottom row of four share buttons.
 * The card view's composable content loads the same sticky again and draws its text. Once posted,
 * the view is kept in profileCardState, which captureProfileCard reads to draw the card into a
 * bitmap. That bitmap is sent to the media store, a system chooser or WechatShareHelper, and any
 * exception on those paths is logged and followed by a storage-permission request.
 */
package com.mt.copyidea.view.activity.feature

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppTheme
import unnamed.ExceptionLogger
import unnamed.WechatShareHelper
import java.io.FileNotFoundException
import java.io.OutputStream

class ShareActivity : BaseActivity() {

    /**
     * Holds the hosted card view once its post callback has run. It is null before that, and
     * captureProfileCard silently does nothing while it is null. The view is stored as Compose
     * state so the composition and plain activity methods read the same holder.
     */
    private val profileCardState = mutableStateOf<ProfileCardView?>(null)

    /** The activity's own main scope, ended in onDestroy; database reads hop to IO inside it. */
    private val scope: CoroutineScope = this

    /**
     * Draws no header, because the page builds its own top bar inside renderContent's Scaffold.
     */
    @Composable
    override fun renderHeader() {
    }

    @Composable
    override fun renderOnContent() {
        // The status bar takes the background colour and the navigation bar the surface colour.
        // The dark-icon flag follows isLight, so the bar icons contrast with those colours.
        AppTheme(true) {
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(
                MaterialTheme.colors.background,
                MaterialTheme.colors.isLight
            )
            systemUiController.setNavigationBarColor(
                MaterialTheme.colors.surface,
                MaterialTheme.colors.isLight
            )
            renderPage()
        }
    }

    @Composable
    override fun renderContent() {

        val context = LocalContext.current
        // remember returns the activity field itself rather than a new state, so the AndroidView
        // factory below and captureProfileCard, which runs outside composition, share one holder.
        val cardState = remember { profileCardState }

        val stickyUrl = remember { mutableStateOf("") }
        // Starts empty, so tapping copy-text before the database read finishes copies an empty
        // string.
        val content = remember { mutableStateOf("") }

        // Keyed on Unit, this effect runs once when renderContent enters composition. The load is
        // launched on the activity scope rather than the effect's own scope, so leaving
        // composition does not cancel it.
        LaunchedEffect(Unit) {
            scope.launch {
                val sid = intent.getLongExtra("sid", 0L)
                // getLongExtra returns the 0L default when no sid extra was passed, and the
                // activity then closes instead of showing an empty card.
                if (sid == 0L) {
                    finish()
                    return@launch
                }

                // The DAO read runs on the IO dispatcher. The assignments below run after
                // withContext returns, back in the launching context.
                val sticky = withContext(Dispatchers.IO) { IdeaApplication.getInstance()
                    .model
                    .database
                    .stickyDao()
                    .getStickyNow(sid) }

                // A missing sticky (null) leaves both fields as empty strings; unlike a missing
                // sid, it does not close the page.
                content.value = sticky?.content.orEmpty()
                stickyUrl.value = sticky?.url.orEmpty()
            }
        }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(backgroundColor = MaterialTheme.colors.background) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.size(20.dp))

                            // The back arrow is ic_back drawn rotated by 180 degrees, and tapping
                            // it finishes the activity.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = null,
                                modifier = Modifier
                                    .rotate(180f)
                                    .size(17.dp)
                                    .clickable { finish() },
                                tint = MaterialTheme.colors.onBackground
                            )

                            Spacer(modifier = Modifier.size(6.dp))

                            Text(
                                text = getString(R.string.share_title),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 20.sp
                            )
                        }

                        // ===== 复制文本 =====
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = getString(R.string.share_text),
                                modifier = Modifier
                                    .clickable {
                                        // The copied text is read from content.value at click
                                        // time, so it holds whatever has loaded by then. The
                                        // clip's label is the fixed string "com.mt.copyidea".
                                        val clipboard =
                                            context.getSystemService(Context.CLIPBOARD_SERVICE)
                                                    as ClipboardManager

                                        val clip = ClipData.newPlainText(
                                            "com.mt.copyidea",
                                            content.value
                                        )

                                        clipboard.setPrimaryClip(clip)
                                        // The confirmation toast appears even when the copied text
                                        // is empty.
                                        showToast(context.getString(R.string.copied))
                                    },
                                color = Color(0xFF878787),
                                fontSize = 14.sp
                            )

                            Spacer(modifier = Modifier.size(24.dp))
                        }
                    }
                }
            },
            backgroundColor = MaterialTheme.colors.background
        ) {

            // Both columns fill the same Box. The scrolling card column is drawn first, and the
            // share panel is drawn over it, pushed to the bottom by Arrangement.Bottom.
            Box(modifier = Modifier.fillMaxSize()) {

                // ===== 信息卡片 =====
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center
                ) {
                    Spacer(modifier = Modifier.size(24.dp))

                    // The factory creates the card view once. post queues the store into cardState
                    // on the view's UI thread queue, so the view is exposed only after the factory
                    // has returned it and it has been attached.
                    AndroidView(
                        factory = { ctx ->
                            val view = ProfileCardView(ctx)
                            view.post {
                                cardState.value = view
                            }
                            view
                        },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 24.dp, vertical = 0.dp)
                    )

                    // This trailing 184dp space lets the card scroll clear of the 150dp share
                    // panel that overlays the bottom of this column.
                    Spacer(modifier = Modifier.size(184.dp))
                }

                // ===== 分享区 =====
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // A 140dp card is centred in a 150dp box, which leaves 5dp above and below it.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .background(MaterialTheme.colors.background),
                        contentAlignment = Alignment.Center
                    ) {
                        // The four share buttons split the width equally; for example, a maxWidth
                        // of 360dp gives each a 90dp column.
                        val itemWidth = maxWidth / 4

                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(140.dp),
                            backgroundColor = MaterialTheme.colors.background,
                            elevation = 10.dp
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(MaterialTheme.colors.surface)
                            ) {

                                // 保存到相册
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(itemWidth),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_share_pic),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(60.dp)
                                            .clickable {
                                                // Capture, JPEG encoding and the media-store write
                                                // run in a coroutine on the activity scope, on that
                                                // scope's dispatcher.
                                                scope.launch { saveCardImage() }
                                            }
                                    )
                                    Spacer(modifier = Modifier.size(4.dp))
                                    Text(
                                        text = getString(R.string.share_pic),
                                        color = MaterialTheme.colors.onBackground,
                                        fontSize = 14.sp,
                                        lineHeight = 28.sp
                                    )
                                }

                                // 微信好友
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(itemWidth),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_share_wechat),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(60.dp)
                                            .clickable {
                                                // The integer is passed unchanged to
                                                // WechatShareHelper.shareImage. This button passes 0
                                                // and the next one passes 1.
                                                shareCardToApp(0)
                                            }
                                    )
                                    Spacer(modifier = Modifier.size(4.dp))
                                    Text(
                                        text = getString(R.string.share_wechat),
                                        color = MaterialTheme.colors.onBackground,
                                        fontSize = 14.sp,
                                        lineHeight = 28.sp
                                    )
                                }

                                // 微信朋友圈
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(itemWidth),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_share_friend),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(60.dp)
                                            .clickable {
                                                shareCardToApp(1)
                                            }
                                    )
                                    Spacer(modifier = Modifier.size(4.dp))
                                    Text(
                                        text = getString(R.string.share_friend),
                                        color = MaterialTheme.colors.onBackground,
                                        fontSize = 14.sp,
                                        lineHeight = 28.sp
                                    )
                                }

                                // 更多
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(itemWidth),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_share_more),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(60.dp)
                                            .clickable {
                                                // Saves the card to the gallery first, then offers
                                                // the saved image through the system chooser.
                                                scope.launch { shareCardImage() }
                                            }
                                    )
                                    Spacer(modifier = Modifier.size(4.dp))
                                    Text(
                                        text = getString(R.string.share_more),
                                        color = MaterialTheme.colors.onBackground,
                                        fontSize = 14.sp,
                                        lineHeight = 28.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the card inside ProfileCardView's own composition, which cannot see renderContent's
     * state, so it repeats the sid lookup and database read on its own. Its colours are fixed
     * values rather than theme colours, so the captured image looks the same in any theme. Like
     * renderContent, it finishes the activity when sid is 0, so either loader can close the page.
     */
    @Composable
    private fun callStickyShare() {

        val stickyUrl = remember { mutableStateOf("") }
        val content = remember { mutableStateOf("") }

        LaunchedEffect(Unit) {
            scope.launch {
                val sid = intent.getLongExtra("sid", 0L)
                if (sid == 0L) {
                    finish()
                    return@launch
                }

                val sticky = withContext(Dispatchers.IO) { IdeaApplication
                    .getInstance()
                    .model
                    .database
                    .stickyDao()
                    .getStickyNow(sid) }

                content.value = sticky?.content.orEmpty()
                stickyUrl.value = sticky?.url.orEmpty()
            }
        }

        // The opaque background colour fills the whole card, so the ARGB bitmap captured from it
        // has no transparent areas before JPEG compression.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF5F4F2)
        ) {
            Column {

                // 内容
                Text(
                    text = content.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp, top = 44.dp, end = 32.dp, bottom = 20.dp),
                    color = Color(0xFF333333),
                    fontSize = 14.5.sp,
                    lineHeight = 24.sp
                )

                Spacer(modifier = Modifier.size(40.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The footer shows the app name between two middle dots.
                    Text(
                        text = "· ${getString(R.string.app_name)} ·",
                        color = Color(0xFF878787),
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }

                Spacer(modifier = Modifier.size(24.dp))
            }
        }
    }

    /**
     * Capture happens synchronously. With no card view yet, nothing is saved and nothing is shown.
     * A null uri from the media store also ends quietly without a toast. Any exception is logged
     * and then WRITE_EXTERNAL_STORAGE is requested with request code 1.
     */
    private fun saveCardImage() {
        captureProfileCard { bitmap ->

            try {
                val uri = saveBitmapToMediaStore(bitmap)
                uri?.let {
                    showToast(getString(R.string.share_saved))
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
            }
        }
    }

    // -------------------------
    // 保存到系统相册
    // -------------------------
    @Throws(FileNotFoundException::class)
    private fun saveBitmapToMediaStore(bitmap: Bitmap): Uri? {
        // The name is built from the current milliseconds; for example, 12345 gives
        // "iClip_12345.jpg". Two saves within the same millisecond would get the same display
        // name.
        val fileName = "iClip_" + System.currentTimeMillis() + ".jpg"
        val resolver = application.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH and IS_PENDING exist only from Android Q (API 29). From Q on, the
            // image goes under Pictures and is marked pending while it is written, so other apps
            // do not see a partly written file. Older releases get neither column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // insert can return null. In that case nothing is written and null is returned, which
        // every caller treats as nothing to show or share.
        val uri = resolver.insert(collection, values)
        uri?.let {
            // openOutputStream may throw FileNotFoundException, as declared above. use closes the
            // stream after compress writes the JPEG at quality 100.
            val out: OutputStream? = resolver.openOutputStream(it)
            out?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // The values are cleared so that the update changes only IS_PENDING. Setting it to 0
            // publishes the finished image to other apps.
            values.clear()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(it, values, null, null)
            }
        }
        return uri
    }

    /**
     * Each share writes a new image into the gallery, then sends its content uri as EXTRA_STREAM
     * in an ACTION_SEND intent with MIME type "image/jpg". The chooser is titled with the app
     * name. A null uri ends without opening the chooser. Exceptions are logged and followed by the
     * same permission request as saving.
     */
    private fun shareCardImage() {
        captureProfileCard { bitmap ->
            try {
                val uri = saveBitmapToMediaStore(bitmap)
                uri?.let {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, it)
                        type = "image/jpg"
                    }
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.app_name)
                        )
                    )
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
            }
        }
    }

    /**
     * Passes the bitmap and the caller's type, 0 or 1 in renderContent, straight to
     * WechatShareHelper. A new helper is built from this activity on each tap. As in the other
     * share paths, any exception is logged and followed by a storage-permission request.
     */
    private fun shareCardToApp(type: Int) {
        captureProfileCard {
            try {
                val shareHelper = WechatShareHelper(this)
                shareHelper.shareImage(it, type)

            } catch (e: Exception) {
                ExceptionLogger.log(e)
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
            }
        }
    }

    /**
     * Draws the card synchronously on the calling thread and hands the bitmap to onCaptured. When
     * no card view is stored, onCaptured is never called. The returned value is always null, so
     * the bitmap reaches callers only through the callback. The bitmap uses the view's current
     * pixel size. Bitmap.createBitmap throws IllegalArgumentException when that width or height is
     * 0, and the callers' catch blocks would then log it and request permission.
     */
    private fun captureProfileCard(onCaptured: (Bitmap) -> Unit): Bitmap? {
        profileCardState.value?.let { view ->
            // 获取 View 的确切宽高
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.apply {
                // The view is laid out again at its current bounds before drawing, so draw uses
                // up-to-date child positions.
                layout(left, top, right, bottom) // 强制布局
                draw(canvas)
            }
            // For a 1000 by 2000 pixel card, the ARGB_8888 bitmap handed over takes 4 bytes per
            // pixel, which is 8,000,000 bytes.
            onCaptured(bitmap)
        }
        return null
    }

    /**
     * Declared inner so that Content can reach activity members such as intent, scope and
     * getString, which callStickyShare uses.
     */
    inner class ProfileCardView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : AbstractComposeView(context, attrs, defStyleAttr) {

        @Composable
        override fun Content() {
            callStickyShare()
        }
    }
}

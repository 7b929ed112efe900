/*
 * Shows one linked sticky note as a row inside StickyInfoActivity and lets the user remove or
 * create the link from it. The row loads the sticky named by strand.sticky_id_b from the database
 * and shows nothing until that sticky arrives. Tapping the text replaces the current screen with
 * the same activity opened on that sticky. The icon button sends a pair of strand records to the
 * server on the activity's scope, and removal then deletes the matching local rows.
 */
package unnamed

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.data.room.entity.Strand
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The linked flag picks the text colour and the icon, and chooses whether the button removes or
 * creates the link.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun StrandRow(strand: Strand, linked: Boolean) {
    val database = IdeaApplication.instance.database
    // The flow starts from null, so the first frames and any period with no matching sticky draw
    // an empty row. Each new emission for that id redraws the row with the latest content.
    val stickyData = database.stickyDao().getSticky(strand.sticky_id_b).collectAsState(remember<Sticky?> { null })
    // This composable must be hosted directly in StickyInfoActivity, because any other context
    // makes this cast throw.
    val stickyInfoActivity = LocalContext.current as StickyInfoActivity
    stickyData.value?.let {
        // Both Rows are stacked in this box, so the button row is drawn over the text column
        // rather than after it.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(19.dp, 23.dp, 58.dp, 23.dp)
                ) {
                    Text(
                        text = it.content,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The current page is finished and a fresh one is started for the
                                // tapped sticky, so moving through links does not pile up
                                // StickyInfoActivity instances on the back stack.
                                stickyInfoActivity.finish()
                                stickyInfoActivity.startActivity(
                                    Intent(
                                        stickyInfoActivity,
                                        StickyInfoActivity::class.java
                                    ).apply {
                                        // The sticky id is passed under the "sid" extra key.
                                        putExtra("sid", it.sticky_id)
                                    }
                                )
                            },
                        lineHeight = 20.sp,
                        fontSize = 13.sp,
                        color = if (linked) Color(0xFF8193E0) else Color.Black,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis
                    )
                    // An empty url means the sticky has no image, and then no image or spacer is
                    // emitted.
                    if (it.url != "") {
                        Spacer(modifier = Modifier.width(8.dp))
                        // Coil loads the url asynchronously. FillWidth scales the image to 90dp
                        // wide, so its height follows the image's aspect ratio.
                        Image(
                            rememberAsyncImagePainter(it.url),
                            null,
                            modifier = Modifier.width(90.dp),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                IconButton(
                    onClick = {
                        // Linked: remove the link in both directions on the server, then locally.
                        // Not linked: create the link in both directions on the server.
                        if (linked) {
                            // The work runs on Dispatchers.IO in the activity's mainScope, so the
                            // network call and the database deletes stay off the main thread.
                            stickyInfoActivity.mainScope.launch(Dispatchers.IO) {
                                val list = ArrayList<SyncV2.Strand>()
                                // The existing link_at is sent unchanged, and the final field is 1
                                // here. Creation sends 0 instead.
                                list.add(
                                    SyncV2.Strand(
                                        strand.sticky_id_a,
                                        strand.sticky_id_b,
                                        strand.link_at,
                                        1
                                    )
                                )
                                list.add(
                                    SyncV2.Strand(
                                        strand.sticky_id_b,
                                        strand.sticky_id_a,
                                        strand.link_at,
                                        1
                                    )
                                )
                                // Both directions go in a single SyncV2 request, so the server
                                // gets the pair together.
                                val syncV2 = SyncV2(strands = list)
                                try {
                                    // Local rows are deleted only after the server took the
                                    // change. If the request fails, sync says so and both rows
                                    // stay, so the link still shows as linked.
                                    if (Api(stickyInfoActivity).sync(syncV2)) {
                                        // Both rows, a to b and b to a, are deleted, matching the
                                        // two records sent to the server.
                                        database.StrandDao()
                                            .delete(strand.sticky_id_a, strand.sticky_id_b)
                                        database.StrandDao()
                                            .delete(strand.sticky_id_b, strand.sticky_id_a)
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                        } else {
                            stickyInfoActivity.mainScope.launch(Dispatchers.IO) {
                                val list = ArrayList<SyncV2.Strand>()
                                list.add(
                                    SyncV2.Strand(
                                        strand.sticky_id_a,
                                        strand.sticky_id_b,
                                        System.currentTimeMillis(),
                                        0
                                    )
                                )
                                list.add(
                                    SyncV2.Strand(
                                        strand.sticky_id_b,
                                        strand.sticky_id_a,
                                        System.currentTimeMillis(),
                                        0
                                    )
                                )
                                val syncV2 = SyncV2(strands = list)
                                try {
                                    // This branch ignores the result of sync and writes nothing to
                                    // the local database, so the row keeps showing as not linked
                                    // unless the Strand table changes in some other way.
                                    Api(stickyInfoActivity).sync(syncV2)
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    },
                    modifier = Modifier.width(23.dp)
                ) {
                    // link_done marks an existing link and link_add offers to create one. Both
                    // images have no content description.
                    if (linked) Image(
                        painterResource(R.drawable.link_done),
                        null
                    ) else Image(
                        painterResource(R.drawable.link_add),
                        null
                    )
                }
                // The trailing spacer keeps the button 23dp in from the right edge.
                Spacer(modifier = Modifier.width(23.dp))
            }
        }
    }
}

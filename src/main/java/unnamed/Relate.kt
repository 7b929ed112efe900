/*
 * Renders the related-strands panel for one sticky, shown inside a bottom sheet scaffold. A
 * persisted "just me" preference from StickyPrefs decides what the panel shows. When it is on, the
 * panel shows the sticky's strands and a new-sticky entry; when it is off, it shows only a notice.
 * The preference is read once on entering composition and written back on each toggle. The strand
 * list is a flow from StrandDao collected as Compose state, so rows recompose whenever the
 * database emits. Sheet actions run in a coroutine scope: tapping the header expands the scaffold
 * sheet, and the new-sticky row collapses it before opening the separate modal sheet.
 */
package unnamed

import android.content.Intent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Strand
import com.mt.copyidea.view.activity.feature.SearchActivity
import kotlinx.coroutines.launch

/**
 * moreStatus is the modal sheet opened for a new sticky and sheetStatus supplies the scaffold
 * sheet whose state drives the header. stickyId filters the strands and is also forwarded to
 * SearchActivity, and moreFocusRequest receives focus once the modal is shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Relate(moreStatus: ModalBottomSheetState, sheetStatus: BottomSheetScaffoldState,
           stickyId:Long,
           moreFocusRequest: FocusRequester
){
    val sheetState = sheetStatus.bottomSheetState
    val scope  = rememberCoroutineScope()
    val context = LocalContext.current
    // flag starts false, so the hidden notice and the unchecked toggle show until the stored value
    // arrives. Keying the effect on Unit runs the read once per entry into composition, so later
    // recompositions do not overwrite a toggle the user has made.
    var flag by remember{ mutableStateOf(false)}
    LaunchedEffect(Unit){
        flag = StickyPrefs(context).isJustMe()
    }
    // The remembered empty list keeps one initial instance across recompositions. It is what the
    // panel shows until the first emission, so the strand section starts with only its footer.
    val list = IdeaApplication.getInstance().model.database.StrandDao().getStickyStrand(stickyId).collectAsState(initial=remember{ listOf<Strand>() })
    Card(modifier = Modifier
        .fillMaxWidth()
        .height(500.dp),
        backgroundColor = MaterialTheme.colors.secondaryVariant,
        elevation = 0.dp){
        Column(modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally){
            Spacer(modifier = Modifier.size(8.dp))
            // A 44 by 3 dp rounded bar drawn above the header as a grab handle.
            Surface(modifier = Modifier.size(44.dp,3.dp),
                shape = RoundedCornerShape(2.dp),
                color = Color(0xFFBCBCBC)){}
            // the header only expands the sheet while it is collapsed
            Box(modifier = if(sheetState.isCollapsed){
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() },
                        indication = null) {
                        scope.launch{
                            sheetState.expand()
                        }
                    }
            }else{
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            }){
                // This Row and the next both fill the same 50 dp Box and overlap. Their
                // arrangements keep the title at the start edge and the controls at the end edge.
                Row(modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically){
                    Text(text = context.getString(R.string.relate),
                        fontSize = 16.sp,
                        color = MaterialTheme.colors.onSurface)
                }
                Row(modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically){
                    BoxWithConstraints(modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterEnd){
                        // The arrow gets visible = !isExpanded and the toggle gets visible =
                        // isExpanded. The two blocks therefore swap whenever the sheet changes
                        // state.
                        AnimatedSpeed(visible = !sheetState.isExpanded) {
                            // While this block is visible the sheet is collapsed, so the arrow
                            // sits at -90 degrees. The 90 degree target, animated linearly over
                            // 400 ms, applies only once the sheet is expanded, which is when this
                            // block's visible flag is false.
                            val rotation by animateFloatAsState(
                                targetValue = if(sheetState.isCollapsed) -90f else 90f,
                                animationSpec = tween(durationMillis = 400, easing = LinearEasing))
                            Icon(painter = painterResource(id = R.drawable.ic_arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(10.dp)
                                    .rotate(rotation),
                                tint = MaterialTheme.colors.onSurface)
                        }
                        AnimatedSpeed(visible = sheetState.isExpanded) {
                            BoxWithConstraints(modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.CenterEnd){
                                Row(modifier = Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null) {
                                    // Local state is flipped before it is persisted so the
                                    // checkbox, label colour and the sections below recompose
                                    // right away. Turning the flag on reveals the new-sticky row
                                    // and the strand list.
                                    flag = !flag
                                    StickyPrefs(context).setJustMe(flag)
                                }, verticalAlignment = Alignment.CenterVertically){
                                    if(flag){
                                        CheckedIcon()
                                    }else{
                                        UncheckedIcon()
                                    }
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(text = context.getString(R.string.just_me),
                                        fontSize = 12.sp,
                                        color = Color(if(flag) 0xFF8193E0 else 0xFF999999))
                                }
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.size(9.dp))
            // Divider colours here and below switch on isDarkTheme, giving a near-black line in
            // dark mode and a near-white one otherwise.
            Divider(modifier = Modifier.fillMaxWidth(),
                color = if(isDarkTheme()) Color(0xFF1F1F1F) else Color(0xFFF8F8F8),
                thickness = 1.dp)
            // The new-sticky entry exists only in just-me mode.
            if(flag){
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 20.dp, vertical = 0.dp)
                    .clickable {
                        // These steps run in sequence inside one coroutine, and collapse() and
                        // show() are suspend calls that return when their animations end. As a
                        // result the scaffold sheet is fully collapsed before the modal opens, and
                        // focus is requested only after show() has returned.
                        scope.launch{
                            sheetState.collapse()
                            moreStatus.show()
                            moreFocusRequest.requestFocus()
                        }
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically){
                    Image(painter = painterResource(id = R.drawable.ic_new_sticky),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp))
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = context.getString(R.string.new_sticky),
                        fontSize = 12.sp,
                        color = Color.Gray)
                }
            }
            Divider(modifier = Modifier.fillMaxWidth(),
                color = if(isDarkTheme()) Color(0xFF1F1F1F) else Color(0xFFF8F8F8),
                thickness = 0.5.dp)
            // The list scrolls on its own inside the fixed 500 dp card, so a long strand list
            // never grows the card.
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally){
                if(flag){
                    // Each strand gets a row followed by a 0.5 dp divider. With an empty list the
                    // loop draws nothing and only the footer remains.
                    list.value.forEach {
                        StrandRow(strand = it,true)
                        Divider(modifier = Modifier.fillMaxWidth(),
                            color = if(isDarkTheme()) Color(0xFF1F1F1F) else Color(0xFFF8F8F8),
                            thickness = 0.5.dp)
                    }
                    Spacer(modifier = Modifier.size(15.dp))
                    Row(modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center){
                        // The footer is two texts on one centred line. Only the second, tinted
                        // text is clickable.
                        Text(text = "\u00B7 ${context.getString(R.string.passed_strand)}, ",
                            fontSize = 12.sp,
                            color = Color(0xFFAAADBC))
                        Text(text = " ${context.getString(R.string.delete_strand)} \u00B7",
                            fontSize = 12.sp,
                            color = Color(0xFF8193E0),
                            modifier = Modifier.clickable {
                                // The sticky id is passed as a Long under the "sid" key, so the
                                // receiver has to read it as a long extra.
                                val intent = Intent(context,SearchActivity::class.java).apply {
                                    putExtra("sid",stickyId)
                                }
                                context.startActivity(intent)
                            })
                    }
                    Spacer(modifier = Modifier.size(15.dp))
                }else{
                    // With just-me off, the strands and the new-sticky row are not composed at all
                    // and this single padded notice takes their place.
                    Text(text = "\u00B7 ${context.getString(R.string.hide_related)} \u00B7",
                        fontSize = 12.sp,
                        color = Color.Gray,
                        modifier = Modifier.padding(15.dp))
                }
            }
        }
    }
}

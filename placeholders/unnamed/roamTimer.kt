package unnamed

import androidx.compose.runtime.mutableStateOf
import com.mt.copyidea.IdeaApplication

// Placeholder: issue 4 delivers the roam card times RoamLoop reads (application.roamTimer).
class RoamTimer {
    val currentTime = mutableStateOf(0L)
    val firstTime = mutableStateOf(0L)
    val secondTime = mutableStateOf(0L)
    val thirdTime = mutableStateOf(0L)
}

val IdeaApplication.roamTimer: RoamTimer get() = RoamTimer()

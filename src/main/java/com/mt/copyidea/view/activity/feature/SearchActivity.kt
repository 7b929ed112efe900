package com.mt.copyidea.view.activity.feature

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.base.BaseActivity
import unnamed.SearchHeader
import unnamed.SearchIdeaCard
import unnamed.SearchInput

/**
 * Finds stickies to link to the sticky "sid": the chosen ones gather in stickyIdState, and
 * SearchHeader's button links them both ways.
 */
class SearchActivity : BaseActivity() {
    var stickyId = 0L
    val stickyIdState = mutableStateListOf<Long>()

    override fun initExtras(savedInstanceState: Bundle?) {
        stickyId = intent.getLongExtra("sid", 0L)
    }

    @Composable
    override fun renderHeader() {
        SearchHeader()
    }

    @Composable
    override fun renderContent() {
        val query = remember { mutableStateOf("") }
        val stickies = remember(query.value) { app.database.stickyDao().search(query.value) }
            .collectAsState(initial = remember { listOf<Sticky>() })
        Column(Modifier.fillMaxSize().padding(horizontal = 15.dp)) {
            SearchInput(query, getString(R.string.search_sticky))
            LazyColumn(Modifier.fillMaxSize()) {
                items(stickies.value, key = { it.sticky_id }) { SearchIdeaCard(it) }
            }
        }
    }
}

/*
 * Checks the sticky DAO. A saved sticky comes back as the first value of getAll's Flow. Inserting
 * another sticky with the same first argument replaces the row rather than adding one, so the list
 * holds one entry and getStickyNow(1L) finds the new content.
 */
package com.mt.copyidea

import com.mt.copyidea.data.room.entity.Sticky
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickyDaoTest {
    @Test
    fun savedStickyComesBackThroughFlowAndSavingAgainReplacesIt() = runBlocking(Dispatchers.IO) {
        val dao = IdeaApplication.instance.database.stickyDao()
        dao.insertAll(Sticky(1L, 1L, "first", 1L, 0, 0, ""))
        assertEquals(listOf("first"), dao.getAll().first().map { it.content })
        dao.insertAll(Sticky(1L, 2L, "second", 1L, 0, 0, ""))
        assertEquals(listOf("second"), dao.getAll().first().map { it.content })
        assertEquals("second", dao.getStickyNow(1L).content)
    }
}

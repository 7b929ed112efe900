/*
 * Shared helpers for the home tests. One signs a user up and opens home. The others seed or read
 * the Room database through the application's DAOs, blocking on the IO dispatcher so each write or
 * read has finished before the test goes on.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.common.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** A signed-up user who was offered Pro before, at home. */
fun Host.home(phone: String = "13800000000"): MainActivity {
    signUp(phone)
    // The has_shown_pro flag keeps home from routing to the Pro offer, as ProOfferTest shows
    // without it; commit writes it before the activity starts.
    app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_pro", true).commit()
    return start(MainActivity::class.java) as MainActivity
}

fun stickies(vararg texts: String) = runBlocking(Dispatchers.IO) {
    // The numeric fields are 1000 plus the text's position, so stickies("a", "b") uses 1000 and
    // 1001. A second call in the same test would reuse those numbers.
    texts.forEachIndexed { i, t -> IdeaApplication.instance.database.stickyDao().insertAll(Sticky(1000L + i, 1000L + i, t, 1000L + i, 0, 0, "")) }
}

fun folders(vararg names: String) = runBlocking(Dispatchers.IO) {
    // Folders use 2000 plus their position, a range kept apart from the stickies' numbers.
    names.forEachIndexed { i, n -> IdeaApplication.instance.database.folderDao().insertAll(Folder(2000L + i, 2000L + i, 2000L + i, 0, n)) }
}

fun localStickies(): List<String> = runBlocking(Dispatchers.IO) {
    IdeaApplication.instance.database.stickyDao().getAllNow().map { it.content }
}

package com.mt.copyidea

import stubs.backend.BackendStub
import unnamed.UserPrefs

/** What the stand-in keeps for the app's signed-in user. */
fun Host.serverUser(): BackendStub.User = backend.userByToken(UserPrefs(app).token) ?: error("no signed-in user")

/** The stand-in's records of the signed-in user, one line each: stickies, folders, tags, strands. */
fun Host.serverLines(): List<String> = serverUser().let { u ->
    u.stickies.values.map { "sticky ${it.sticky_id} deleted=${it.is_delete}: ${it.content}" } +
        u.folders.values.map { "folder ${it.folder_id} deleted=${it.is_delete}: ${it.name}" } +
        u.tags.values.map { "tag sticky ${it.sticky_id} folder ${it.folder_id} deleted=${it.is_delete}" } +
        u.strands.values.map { "strand ${it.sticky_id_a} -> ${it.sticky_id_b} deleted=${it.is_delete}" }
}

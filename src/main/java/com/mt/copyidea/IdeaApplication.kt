/*
 * Keeps process-wide objects: an IO coroutine scope, plus a Room database and an IdeaModel that
 * are built on first use. It exposes the Application through companion accessors that work only
 * after onCreate.
 */
package com.mt.copyidea

import android.app.Application
import androidx.room.Room
import com.mt.copyidea.data.room.AppDatabase
import com.mt.copyidea.model.IdeaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.litepal.LitePal

class IdeaApplication : Application() {
    val applicationScope = CoroutineScope(Dispatchers.IO)
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "userdata.db").build()
    }
    /**
     * initModel runs once, inside the lazy block, so callers never see an uninitialized model.
     */
    val model: IdeaModel by lazy {
        IdeaModel(this).also {
            it.initModel()
        }
    }

    fun dataManager() = model

    override fun onCreate() {
        super.onCreate()
        that = this
        // The old screens keep their ideas (IdeaData) in LitePal, which needs the app's context.
        LitePal.initialize(this)
    }

    companion object {
        private lateinit var that: IdeaApplication

        /**
         * The JvmName keeps this getter from clashing with the getInstance function on the JVM.
         */
        @get:JvmName("instanceOf")
        val instance: IdeaApplication get() = requireInstance()

        @JvmStatic
        fun getInstance(): IdeaApplication = requireInstance()

        @Synchronized
        fun requireInstance(): IdeaApplication {
            // Throws IllegalStateException if reached before onCreate assigns that.
            check(::that.isInitialized) { "Application not initialized yet!" }
            return that
        }
    }
}

/*
 * A Quick Settings tile that starts or stops CuttingService and shows whether it is running. The
 * tile's current state decides what a click does, and the shared companion flag isRunning is set
 * on each click. When the tile becomes visible, that flag is read, so the tile shows the last
 * state this class recorded.
 */
package com.mt.copyidea.service

import android.content.Intent
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

class CollectionService : TileService() {


    override fun onStartListening() {
        //当从状态栏显示开始时 ，更新QS状态
        try {
            if (isRunning){
                qsTile.state=Tile.STATE_ACTIVE
            }else{
                qsTile.state=Tile.STATE_INACTIVE
            }
            qsTile.updateTile()
        }catch (e:Exception){
        }
    }

    override fun onClick() {
        // Any state other than inactive, such as unavailable, is handled like active, so the
        // service is stopped and the tile is shown as inactive.
        when (qsTile.state) {
            Tile.STATE_INACTIVE -> {
                startService(Intent(this, CuttingService::class.java))
                isRunning = true
                qsTile.state=Tile.STATE_ACTIVE
            }
            Tile.STATE_ACTIVE -> {
                stopService(Intent(this, CuttingService::class.java))
                isRunning = false
                qsTile.state=Tile.STATE_INACTIVE
            }
            else-> {
                stopService(Intent(this, CuttingService::class.java))
                isRunning = false
                qsTile.state=Tile.STATE_INACTIVE
            }
        }
        qsTile.updateTile()
    }
    companion object {
        @JvmField
        var isRunning = false
    }
}

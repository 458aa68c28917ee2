package ui

import android.app.Activity
import android.content.pm.ActivityInfo
import org.joor.Reflect

/**
 * Gives an Activity built by its constructor (not started by the system) what the system's attach
 * would: its ActivityInfo (screen orientation, hardware acceleration) and its UI thread.
 */
object ActivityInitHelper {
    fun init(activity: Activity, screenOrientation: Int, hardwareAccelerated: Boolean) {
        val info = ActivityInfo().apply {
            applicationInfo = activity.applicationInfo
            packageName = activity.packageName
            name = activity.javaClass.name
            this.screenOrientation = screenOrientation
            if (hardwareAccelerated) flags = flags or ActivityInfo.FLAG_HARDWARE_ACCELERATED
        }
        Reflect.on(activity).set("mActivityInfo", info).set("mUiThread", Thread.currentThread())
    }
}

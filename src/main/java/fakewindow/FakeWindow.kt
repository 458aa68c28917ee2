package fakewindow

import android.app.Activity
import com.android.internal.policy.PhoneWindow
import com.vivo.game.smartwindow.SmartWinServiceImpl

/**
 * The Window of a FakeActivity: the platform's window keeps the page's attributes and reports
 * their changes to the activity (its callback), which hands them to the smart window.
 */
class FakeWindow(activity: Activity, winManager: SmartWinServiceImpl) : PhoneWindow(activity)

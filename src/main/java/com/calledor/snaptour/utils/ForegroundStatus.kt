/*
 * Turns activity lifecycle callbacks into a foreground/background signal. Each pause schedules a
 * task 1500 ms ahead, and a resume inside that window cancels it, so switching between activities
 * emits nothing. A pause with no resume in time sets isBackground and emits false, and the next
 * resume emits true. isBackground starts true, so the first resume also emits true. Observers
 * subscribe through getChangeCallback.
 */
package com.calledor.snaptour.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask

/**
 * Foreground/Background check class.
 *
 * Checks current application status is foreground or background.
 * If there is more than 1.5 seconds between onPause and onResume step,
 * we pick it act as background in other way foreground.
 *
 */
class ForegroundStatus : Application.ActivityLifecycleCallbacks {
    private val mChangeCallback = PublishSubject.create<Boolean>()
    private lateinit var mTimer: Timer
    private lateinit var mTimerTask: TimerTask
    private val MAX_BACKGROUND_TIME = 1500L
    private var isBackground = true

    override fun onActivityPaused(activity: Activity) {
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, so subscribers receive the false value on
                // that thread.
                isBackground = true
                mChangeCallback.onNext(false)
            }
        }
        mTimer.schedule(mTimerTask, MAX_BACKGROUND_TIME)
    }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        if (isBackground)
            mChangeCallback.onNext(true)

        stopTimer()
        isBackground = false
    }

    private fun stopTimer() {
        if (::mTimer.isInitialized) mTimer.cancel()
        if (::mTimerTask.isInitialized) mTimerTask.cancel()
    }

    fun getChangeCallback(): Observable<Boolean> {
        return mChangeCallback
    }
}

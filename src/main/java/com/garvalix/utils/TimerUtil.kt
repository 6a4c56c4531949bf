package com.garvalix.utils

import android.os.SystemClock

/**
 * [TimerUtil] class represents a stopwatch timer
 */
class TimerUtil {

    /**
     * [startTime] time at which the timer started
     */
    private var startTime: Long = 0

    /**
     * [totalTime] total time for which the timer ran after multiple pause, resume or stop instructions
     */
    private var totalTime: Long = 0

    /**
     * [isRunning] flag to verify if a timer is already running or not
     */
    var isRunning: Boolean = false
        private set

    /**
     * [start] function to start the timer if not already running
     */
    fun start() {
        if (!isRunning) {
            startTime = SystemClock.elapsedRealtime()
            isRunning = true
        }
    }

    /**
     * [pause] function to pause the timer if not already paused
     */
    fun pause() {
        if (isRunning) {
            totalTime += SystemClock.elapsedRealtime() - startTime
            isRunning = false
        }
    }

    /**
     * [resume] function to resume the timer if already paused and saved values
     */
    fun resume() {
        start()
    }

    /**
     * [stop] function to stop the timer and retrieve the total time ran, till the last pause() call
     * or if other resume() and pause() calls have been made, the total time is stored after the last pause() call
     */
    fun stop(): Long {
        pause()
        return totalTime
    }

    /**
     * [reset] function to stop the timer and clear the start time and the total time ran,
     * as if this timer was never run at all (hard reset)
     */
    fun reset() {
        startTime = 0
        totalTime = 0
        isRunning = false
    }


    /**
     * [getElapsedMillis] function to return timer run till now in milliseconds
     */
    fun getElapsedMillis(): Long {
        return if (isRunning) {
            totalTime + (SystemClock.elapsedRealtime() - startTime)
        } else {
            totalTime
        }
    }

    /**
     * [getElapsedSeconds] function to return timer run till now in seconds
     */
    fun getElapsedSeconds(): Long {
        return getElapsedMillis() / 1000
    }

    /**
     * [getElapsedHMS] function to return timer run till now in H:M:S format
     */
    fun getElapsedHMS(): String {
        val elapsedMillis = getElapsedMillis()
        val elapsedSeconds = elapsedMillis / 1000
        val hours = elapsedSeconds / 3600
        val minutes = (elapsedSeconds % 3600) / 60
        val seconds = elapsedSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

}

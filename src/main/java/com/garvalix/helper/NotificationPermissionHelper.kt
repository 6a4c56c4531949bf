/*
 * Wraps the Android 13 notification-permission request for a fragment. Call registerLauncher
 * first: it stores the callback and registers the launcher, and AndroidX requires that before the
 * fragment is started. requestPermissionIfNeeded then reports true at once on older versions or
 * when permission is already granted. Otherwise it opens the system dialog, and the answer reaches
 * the same callback.
 */
package com.garvalix.helper

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class NotificationPermissionHelper(private val fragment: Fragment) {

    private var onPermissionResult: ((Boolean) -> Unit)? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    fun registerLauncher(onResult: (Boolean) -> Unit) {
        onPermissionResult = onResult
        permissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            onPermissionResult?.invoke(granted)
        }
    }

    /**
     * Does nothing if registerLauncher was never called.
     */
    fun requestPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onPermissionResult?.invoke(true) // Always granted below Android 13
            return
        }

        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionResult?.invoke(true)
        } else {
            permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

interface CallbackManager {
    /**
     * Call this to pass on the activity result to any pending callbacks.
     * @param requestCode The request code
     * @param resultCode The result code
     * @param data The result data
     * @return True if the result was handled
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * Factory class to help creating classes implementing CallbackManager interface
     */
    object Factory {
        /**
         * Static factory method to create CallbackManager
         * @return An instance of CallbackManager
         */
        @JvmStatic
        fun create(): CallbackManager {
            return CallbackManagerImpl()
        }
    }

    data class ActivityResultParameters(val requestCode: Int, val resultCode: Int, val data: Intent?)
}

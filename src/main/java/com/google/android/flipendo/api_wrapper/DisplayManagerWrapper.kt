package com.google.android.flipendo.api_wrapper

import android.view.Display

/**
 * A wrapper class of android.hardware.display.DisplayManager, which is a system service used to
 * manage displays.
 *
 * For internal use only.
 */
internal interface DisplayManagerWrapper {
    /**
     * Disable the display device which displayId refers to
     *
     * @param displayId The id of the display device
     */
    fun disableConnectedDisplay(displayId: Int)

    /**
     * Returns information about the current logical displays.
     *
     * @return The current logical displays.
     */
    fun getDisplays(): Array<Display>
}

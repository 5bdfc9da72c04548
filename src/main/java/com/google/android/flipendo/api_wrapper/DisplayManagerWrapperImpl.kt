/*
 * Forwards each call unchanged to the supplied DisplayManager, so code that holds the interface
 * can be given another implementation.
 */
package com.google.android.flipendo.api_wrapper

import android.hardware.display.DisplayManager
import android.view.Display

internal class DisplayManagerWrapperImpl
constructor(private val displayManager: DisplayManager) : DisplayManagerWrapper {
    override fun disableConnectedDisplay(displayId: Int) {
        displayManager.disableConnectedDisplay(displayId)
    }

    override fun getDisplays(): Array<Display> {
        return displayManager.getDisplays()
    }
}

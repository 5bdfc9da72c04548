/*
 * Forwards every received broadcast, without checking its action, to the suspension manager as a
 * work-profile-turned-off event.
 */
package com.google.android.flipendo.workprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.flipendo.suspend.SuspensionManager;

public final class WorkProfileTurnedOffBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(
        "WorkProfileOffBR", "onReceive");
    SuspensionManager.getInstance(context).onWorkProfileTurnedOff();
  }
}

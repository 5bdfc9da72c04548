/*
 * Supplies the preference-screen factory map with a single entry, under
 * extreme_battery_saver_screen, whose factory builds a new ExtremeBatterySaverScreen on each call.
 */
package com.google.android.flipendo.settings;

import com.android.settingslib.metadata.FixedArrayMap;
import com.android.settingslib.metadata.PreferenceScreenCollectorProvider;
import com.android.settingslib.metadata.PreferenceScreenMetadataFactory;

import java.util.function.Consumer;

public final class ExtremeBatterySaverScreen_PreferenceScreenCollector implements PreferenceScreenCollectorProvider {
  @Override
  public FixedArrayMap getScreenFactories() {
    // Returns a newly built map on every call.
    return get();
  }

  public static FixedArrayMap get() {
    // The size of 1 matches the single put in init, which is the callback that fills the map.
    return new FixedArrayMap(1, (Consumer<FixedArrayMap.OrderedInitializer>) ExtremeBatterySaverScreen_PreferenceScreenCollector::init);
  }

  private static void init(
      FixedArrayMap.OrderedInitializer init) {
    init.put("extreme_battery_saver_screen", (PreferenceScreenMetadataFactory) context -> {
      return new ExtremeBatterySaverScreen();
    });
  }
}

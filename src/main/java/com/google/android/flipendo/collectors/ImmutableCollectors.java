package com.google.android.flipendo.collectors;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/** A stream collector utility class that is primarily intended to collect to Guava immutable collections. */
public abstract class ImmutableCollectors {

  /** Collect into an immutable set. */
  public static <T> Collector<T, ?, ImmutableSet<T>> toImmutableSet() {
    // Elements are gathered into a HashSet before copying, so duplicates collapse and the result's
    // iteration order follows the hash set, not the stream's encounter order.
    return Collectors.collectingAndThen(Collectors.toCollection(HashSet::new), ImmutableSet::copyOf);
  }

  /** Collect into an immutable list. */
  public static <T> Collector<T, ?, ImmutableList<T>> toImmutableList() {
    // The finisher copies the gathered ArrayList, so the result keeps encounter order and
    // duplicates.
    return Collectors.collectingAndThen(
        Collectors.toCollection(ArrayList::new), ImmutableList::copyOf);
  }
}

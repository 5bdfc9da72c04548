package com.google.android.setupdesign.view

/**
 * Observes the `uiState` flow from the [SetupProgressViewModel] and notifies of state changes.
 */
internal suspend fun SetupProgressBottomSheet.observeUiState() {
  // Suspends for as long as the flow keeps emitting; cancel the caller to stop.
  viewModel
    .uiState
    .collect(SheetUiStateCollector(this@observeUiState))
}

package com.google.android.setupdesign.template

/**
 * Collects the `uiState` flow from the mixin's [SetupProgressViewModel] and notifies of state
 * changes. Returns right away when there is no view model or no `uiState` flow.
 */
internal suspend fun FloatingSetupProgressIndicatorMixin.collectUiState() {
  val viewModel = setupProgressViewModel ?: return

  // collect returns only when the flow completes; the elvis return applies just to a null flow.
  viewModel.uiState?.collect(MixinUiStateCollector(this@collectUiState)) ?: return
}

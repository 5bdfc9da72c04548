/*
 * First onboarding step: inflates a setup-wizard layout and wires its footer Cancel and Next
 * buttons. Cancel logs the click and closes the whole task. Next first asks the activity to exit
 * if Battery Saver is off. It then logs the click, swaps in OnboardingAllowAppsPreferenceFragment
 * on the back stack and logs that page as shown.
 */
package com.google.android.flipendo.onboarding;

import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.Action;
import android.hardware.google.pixel.vendor.PixelAtoms.FlipendoUIElementAction.UIElement;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.flipendo.R;
import com.google.android.flipendo.logging.WestworldLogger;
import com.google.android.setupcompat.template.FooterBarMixin;
import com.google.android.setupcompat.template.FooterButton;
import com.google.android.setupdesign.GlifLayout;

public final class OnboardingIntroductionFragment extends Fragment {

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    GlifLayout layout = (GlifLayout) inflater.inflate(
        R.layout.onboarding_introduction_fragment, container, /* attachToRoot= */ false);

    FooterBarMixin footerBarMixin = layout.getMixin(FooterBarMixin.class);
    footerBarMixin.setSecondaryButton(
        new FooterButton.Builder(getContext())
            .setText(R.string.cancel_btn_label)
            .setListener(v -> onCancelButtonClicked())
            .setButtonType(7)
            .setTheme(R.style.SudGlifButton_Secondary)
            .build());
    footerBarMixin.setPrimaryButton(
        new FooterButton.Builder(getContext())
            .setText(R.string.next_btn_label)
            .setListener(v -> onNextButtonClicked())
            .setButtonType(FooterButton.ButtonType.NEXT)
            .setTheme(R.style.SudGlifButton_Primary)
            .build());

    return layout;
  }

  private void onCancelButtonClicked() {
    WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_INTRO,
        Action.CANCEL_CLICKED);
    getActivity().finishAndRemoveTask();
  }

  private void onNextButtonClicked() {
    // Returns early when the activity has already closed because Battery Saver was turned off.
    if (((OnboardingActivity) getActivity()).exitIfBatterySaverDisabled()) return;

    WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_INTRO,
        Action.NEXT_CLICKED);

    // addToBackStack lets Back return from the allow-apps page to this introduction instead of
    // leaving onboarding.
    getParentFragmentManager()
        .beginTransaction()
        .replace(
            R.id.settings_activity_fragment_container, new OnboardingAllowAppsPreferenceFragment())
        .addToBackStack(null)
        .commit();

    // Logged when the transaction is queued; commit runs asynchronously, so this comes before the
    // page actually appears.
    WestworldLogger.logFlipendoUIElementAction(UIElement.ONBOARDING_ALLOW_APPS,
        Action.SHOWN);
  }
}

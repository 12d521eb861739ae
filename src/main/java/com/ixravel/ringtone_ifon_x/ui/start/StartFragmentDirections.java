/*
 * Wraps each start-screen navigation action ID in an argument-free ActionOnlyNavDirections, which
 * StartFragment.onClick passes to the NavController. The four methods differ only in which action
 * ID they wrap, so adding a destination means adding one more such method.
 */
package com.ixravel.ringtone_ifon_x.ui.start;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixravel.ringtone_ifon_x.R;

public class StartFragmentDirections {

  public static NavDirections getRingtonesAction() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_ringtonesFragment);
  }

  public static NavDirections getAboutDialogAction() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_aboutDialogFragment);
  }

  public static NavDirections getShareDialogAction() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_shareDialogFragment);
  }

  public static NavDirections getPrivacyDialogAction() {
    return new ActionOnlyNavDirections(R.id.action_startFragment_to_privacyDialogFragment);
  }
}

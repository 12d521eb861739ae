/*
 * Gives the ringtones screen one factory per destination (app dialog, ringtone dialog, reorder
 * screen, vote dialog), each an action with no arguments.
 */
package com.ixravel.ringtone_ifon_x.ui.ringtone;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixravel.ringtone_ifon_x.R;

public class RingtonesNavActions {
    public static NavDirections toAppDialog() {
        return new ActionOnlyNavDirections(R.id.action_ringtonesFragment_to_appDialogFragment);
    }

    public static NavDirections toRingtoneDialog() {
        return new ActionOnlyNavDirections(R.id.action_ringtonesFragment_to_ringtoneDialogFragment);
    }

    public static NavDirections toReorderFragment() { return new ActionOnlyNavDirections(R.id.action_ringtonesFragment_to_ringtonesReorderFragment);
    }

    public static NavDirections toVoteDialog() { return new ActionOnlyNavDirections(R.id.action_ringtonesFragment_to_voteDialogFragment);
    }
}

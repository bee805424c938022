package com.draranor.elitefood.Utils;

import android.support.v4.app.DialogFragment;
import android.widget.Button;

/**
 * A dialog fragment whose buttons report to the screen that implements its listener.
 */
public class GeneralDialogFragment extends DialogFragment {

    public interface OnDialogFragmentClickListener {
        void onRedeemClicked(GeneralDialogFragment dialogFragment, String emailId, int selfUse, Button back);

        void onCancelClicked(GeneralDialogFragment dialogFragment);

        void onClosedClicked(GeneralDialogFragment dialogFragment);

        void onOkClicked(GeneralDialogFragment dialogFragment);
    }
}

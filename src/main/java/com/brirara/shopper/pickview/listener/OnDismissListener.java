package com.brirara.shopper.pickview.listener;

/**
 * Callback to detect when the pop-up Dismiss
 */
public interface OnDismissListener {
    /**
     * The argument is a plain Object, so implementations cast it themselves.
     */
    void onDismiss(Object o);
}

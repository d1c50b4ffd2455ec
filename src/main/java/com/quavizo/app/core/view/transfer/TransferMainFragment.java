/*
 * A PlainFragment page that only hands its label, 转游中心, to the superclass constructor.
 */
package com.quavizo.app.core.view.transfer;

import com.quavizo.app.base.PlainFragment;

public class TransferMainFragment extends PlainFragment {

    public TransferMainFragment() {
        super("转游中心");
    }
}

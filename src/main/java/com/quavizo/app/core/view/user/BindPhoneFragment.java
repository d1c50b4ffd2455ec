/*
 * A PlainFragment page labelled 绑定手机, plus a factory that attaches two arguments.
 */
package com.quavizo.app.core.view.user;

import com.quavizo.app.base.PlainFragment;

public class BindPhoneFragment extends PlainFragment {

    public BindPhoneFragment() {
        super("绑定手机");
    }

    /**
     * Passes isChange and phone to the superclass's with as alternating key and value pairs, and
     * casts the result back to this type.
     */
    public static BindPhoneFragment newInstance(boolean isChange, String phone) {
        return (BindPhoneFragment) new BindPhoneFragment().with("isChange", isChange, "phone", phone);
    }
}

/*
 * A PlainFragment labelled 消息 (messages); newInstance attaches the int type through with("type",
 * type).
 */
package com.quavizo.app.core.view.message;

import com.quavizo.app.base.PlainFragment;

public class MessageListFragment extends PlainFragment {
    public MessageListFragment() {
        super("消息");
    }

    public static MessageListFragment newInstance(int type) {
        return (MessageListFragment) new MessageListFragment().with("type", type);
    }
}

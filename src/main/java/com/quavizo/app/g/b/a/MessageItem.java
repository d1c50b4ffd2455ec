package com.quavizo.app.g.b.a;

/** One kind of the user's messages with its unread count. */
public class MessageItem {
    public int type;
    public String title;
    public int count;
}

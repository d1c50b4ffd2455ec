package com.quavizo.app.g.b.a;

import com.quavizo.app.network.Api;
import com.quavizo.app.utils.l.RxBus;

import java.util.ArrayList;
import java.util.List;

/** The user's message kinds; marks kinds read on the API. */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public List<MessageItem> items = new ArrayList<>();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** Marks the type 2 messages read. */
    public void readType2() {
        read(2);
    }

    /** Marks the type 5 messages (questions and answers) read. */
    public void readType5() {
        read(5);
    }

    private void read(int type) {
        Api.post("message/read", Api.params("type", type), Object.class, new Api.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                for (MessageItem item : items) {
                    if (item.type == type) {
                        item.count = 0;
                    }
                }
                RxBus.getDefault().post("UPDATE_MESSAGE", type);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}

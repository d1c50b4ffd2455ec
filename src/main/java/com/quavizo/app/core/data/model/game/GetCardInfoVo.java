package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

/** The answer to a gift-code claim: the code. */
public class GetCardInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String card;

        public String getCard() {
            return card;
        }
    }
}

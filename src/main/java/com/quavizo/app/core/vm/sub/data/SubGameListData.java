package com.quavizo.app.core.vm.sub.data;

import java.util.List;

/** One page of reservable games. status: 0 open to reserve, 1 reserved, 10 online; onlineDate in seconds. */
public class SubGameListData {
    public List<SubGameItem> list;
    public List<SubGameItem> onlineList;
    public int position;

    public static class SubGameItem {
        public int gameid;
        public int type;
        public String name;
        public int status;
        public String onlineDate;
        public int reserveCount;
    }
}

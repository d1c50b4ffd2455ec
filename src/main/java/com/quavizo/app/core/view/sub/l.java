package com.quavizo.app.core.view.sub;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.vm.c.a.d_2;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.h.g;
import com.quavizo.app.utils.i.ResourceUtils;

/** The detail page's toggle answer: sets the page's status and button, and keeps the launch reminder as the list does. */
public class l implements d_2.d_3 {
    private final GameDetailSubFragment page;
    private final d_2 presenter;

    public l(GameDetailSubFragment page, d_2 presenter) {
        this.page = page;
        this.presenter = presenter;
    }

    @Override
    public void a() {
        page.loading("处理中...");
    }

    @Override
    public void onError(String msg) {
        page.loadingComplete();
        ToastUtil.a(msg);
    }

    @Override
    public void a(SubData data) {
        page.loadingComplete();
        page.isOk = "reserve".equals(data.op);
        page.status = page.isOk ? 1 : 0;
        page.setSub();
        if (!page.isOk) {
            ToastUtil.b("已取消预约");
        }
        String title = page.gameInfoVo.gameName + "-上线提醒";
        if (page.begintime > 0) {
            presenter.a(!page.isOk, page.getActivity(), () -> {
                if (page.isOk) {
                    new g().a(page.getActivity(), title, "您预约的游戏今日上线啦~快来" + ResourceUtils.a() + "体验吧！", page.begintime);
                    ToastUtil.b("预约成功~将在上线10分钟前提醒你哦！");
                } else {
                    new g().a(page.getActivity(), title);
                }
            });
        } else if (page.isOk) {
            ToastUtil.b("预约成功");
        }
    }
}

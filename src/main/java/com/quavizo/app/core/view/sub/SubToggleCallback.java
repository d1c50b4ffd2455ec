/*
 * Handles SubPresenter's reserve-or-cancel result for a GameDetailSubFragment and writes the
 * page's fields directly. A loading indicator runs from onStart until onError or onSuccess. On
 * success it sets isOk and status from data.op and refreshes the button through setSub. When
 * begintime is positive, it then asks presenter.requestCalendar to add or remove a launch
 * reminder.
 */
package com.quavizo.app.core.view.sub;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.vm.c.a.SubPresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.h.CalendarReminder;
import com.quavizo.app.utils.i.ResourceUtils;

/** The detail page's toggle answer: sets the page's status and button, and keeps the launch reminder as the list does. */
public class SubToggleCallback implements SubPresenter.SubCallback {
    private final GameDetailSubFragment page;
    private final SubPresenter presenter;

    public SubToggleCallback(GameDetailSubFragment page, SubPresenter presenter) {
        this.page = page;
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        page.loading("处理中...");
    }

    @Override
    public void onError(String msg) {
        page.loadingComplete();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(SubData data) {
        page.loadingComplete();
        // Only op "reserve" counts as reserved; any other op is treated as a cancellation, so
        // status becomes 1 or 0.
        page.isOk = "reserve".equals(data.op);
        page.status = page.isOk ? 1 : 0;
        page.setSub();
        if (!page.isOk) {
            ToastUtil.show("已取消预约");
        }
        String title = page.gameInfoVo.gameName + "-上线提醒";
        // With no positive begintime no calendar step runs; a cancellation has already shown its
        // toast above.
        if (page.begintime > 0) {
            // The first argument is true when cancelling. The reminder is added or removed with
            // the same title string, so removal uses the title given when it was added.
            presenter.requestCalendar(!page.isOk, page.getActivity(), () -> {
                if (page.isOk) {
                    new CalendarReminder().add(page.getActivity(), title, "您预约的游戏今日上线啦~快来" + ResourceUtils.getAppName() + "体验吧！", page.begintime);
                    ToastUtil.show("预约成功~将在上线10分钟前提醒你哦！");
                } else {
                    new CalendarReminder().remove(page.getActivity(), title);
                }
            });
        } else if (page.isOk) {
            ToastUtil.show("预约成功");
        }
    }
}

/*
 * Shows the recycle rules page and turns text appended to one line into a tappable link. Tapping
 * the link shows a game-list dialog through RecycleDialog.showRuleList. The list is fetched
 * through MainPageRequest on the first tap and cached in temp for later taps.
 */
package com.quavizo.app.core.view.recycle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.recycle.m.RecycleDialog;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.network.request.MainPageRequest;
import com.quavizo.app.utils.i.ResourceUtils;
import com.quavizo.app.core.f.ToastUtil;

import java.util.List;

public class RecycleRuleFragment extends BaseFragment {
    /**
     * temp stays null until a fetch returns at least one game, so a failed or empty fetch is
     * retried on the next tap.
     */
    private List<MainPageData.GameItemData> temp;

    private void init() {
        showSuccess();
        initActionBackBarAndTitle("规则");
        TextView textView = (TextView) findViewById(R.id.line3_click);
        StringBuilder builder = new StringBuilder(textView.getText().toString());
        // The span covers only the appended text. For example, a line of 10 characters grows to
        // 15, and the link spans offsets 10 to 15.
        int start = builder.length();
        builder.append("请详见>>");
        int end = builder.length();
        SpannableString spn = new SpannableString(builder);
        // The span draws its text in the color_ff8f19 resource with fake bold, and a tap calls
        // showNoData.
        spn.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showNoData();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.color_ff8f19));
                ds.setFakeBoldText(true);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spn);
        // LinkMovementMethod lets the TextView pass touches on to the ClickableSpan; without it,
        // tapping the link would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void showNoData() {
        // A cached non-empty list is shown right away without a network call.
        if (temp != null && temp.size() > 0) {
            RecycleDialog.showRuleList(temp, activity);
        } else {
            new MainPageRequest().requestGameList(new MainPageRequest.GameListCallback() {
                @Override
                public void onSuccess(List<MainPageData.GameItemData> dataList) {
                    // An empty or null reply shows nothing and does not fill the cache.
                    if (dataList != null && dataList.size() > 0) {
                        temp = dataList;
                        RecycleDialog.showRuleList(temp, activity);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        init();
    }

    @Override
    public int getContentResId() {
        return R.id.content;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recylce_rule;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}

/*
 * Shows the details of one gift pack. The pack arrives as a JSON string argument, which Gson turns
 * into a GameCardPack.Item. init parses the item and fills the views. Any exception during parsing
 * or view setup ends in an error state instead of a crash. setView fills the labels by card type
 * and sets the action button to sold out, "淘号" or claim, choosing from the type and stock. Both
 * actions need a login and a bound phone before the view model request is sent. The returned card
 * is shown in GiftCodeDialog.
 */
package com.quavizo.app.core.view.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.e.ResultCallback;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.game.i0.GiftCodeDialog;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.utils.TimeUtils;
import com.quavizo.app.utils.i.ResourceUtils;

public class GamePackageDetailFragment extends BaseFragment<GameViewModel> {

    /**
     * Filled by init and null until then; setView dereferences it without a check.
     */
    public GameCardPack.Item item;

    private void getCard() {
        if (checkLogin()) {
            // When UserInfoManager.getInstance().isBindPhone() is false, the claim is not sent and BindPhoneFragment opens
            // instead.
            if (UserInfoManager.getInstance().isBindPhone()) {
                if (mViewModel != null) {
                    // The claim is keyed by the pack's gameid and cardid.
                    mViewModel.getCard(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                        @Override
                        public void onResult(GetCardInfoVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    // A successful response without card data shows nothing and
                                    // does not reload.
                                    if (data.getData() != null && data.getData().getCard() != null) {
                                        GiftCodeDialog.showClaimed(_mActivity,data.getData().getCard());
                                        // init parses the same arguments string again, so the
                                        // redrawn view shows values from that JSON, not from the
                                        // claim response.
                                        init();
                                    }
                                } else {
                                    ToastUtil.show(data.getMsg());
                                }
                            }
                        }
                    });
                }
            } else {
                startFragment(BindPhoneFragment.newInstance(false, ""));
                ToastUtil.show("请先绑定手机");
            }
        }
    }

    private void init() {
        // If the arguments are missing, item stays null. If the string is null, Gson returns null.
        // Either way setView throws, and this catch turns that into showError("数据异常").
        try {
            if (getArguments() != null) {
                item = new Gson().fromJson(getArguments().getString("data"), GameCardPack.Item.class);
            }
            showSuccess();
            setView();
        } catch (Exception e) {
            e.printStackTrace();
            showError("数据异常");
        }

    }

    /**
     * data must be a JSON form of GameCardPack.Item, because init deserializes it into that class.
     */
    public static GamePackageDetailFragment newInstance(String data) {
        GamePackageDetailFragment fragment = new GamePackageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void setView() {
        initActionBackBarAndTitle(item.cardname);
        TextView help_hint = findViewById(R.id.help_hint);
        TextView content = findViewById(R.id.content);
        TextView useage = findViewById(R.id.useage);
        TextView cost = findViewById(R.id.cost);
        TextView activity_limit = findViewById(R.id.activity_limit);
        TextView store = findViewById(R.id.store);
        TextView package_limit = findViewById(R.id.package_limit);
        TextView action = findViewById(R.id.action);

        content.setText(item.cardcontent);
        if (!TextUtils.isEmpty(item.cardusage)) {
            useage.setText("使用说明：" + item.cardusage);
        } else {
            useage.setText("使用说明：游戏内进行兑换使用");
        }
        // Only card_type 2 gets the second hint text; every other type gets hint_package_1.
        if (item.card_type == 2) {
            help_hint.setText(ResourceUtils.getString(R.string.hint_package_2));
        } else {
            help_hint.setText(ResourceUtils.getString(R.string.hint_package_1));
        }

        // For type 1 the cost shows points, or the free text when need_jifen is 0. The limit text
        // is set but hidden.
        if (item.card_type == 1) {
            cost.setText(item.need_jifen == 0 ? "领取要求：免费领取" : "领取要求：" + item.need_jifen + "积分");
            activity_limit.setText("领取限制：当日仅限领取一次");
            activity_limit.setVisibility(View.GONE);
        } else {
            // A need_pay_end of 0 means no end time. Otherwise both times are in seconds and are
            // multiplied by 1000 for the millisecond formatter, so 1000 s becomes 1,000,000 ms.
            if (item.need_pay_end == 0L) {
                activity_limit.setText("活动时间：长期有效");
            } else {
                activity_limit.setText("活动时间：" + TimeUtils.format(item.need_pay_begin * 1000L, "yyyy-MM-dd HH:mm") + " 至 " + TimeUtils.format(item.need_pay_end * 1000L, "yyyy-MM-dd HH:mm"));
                activity_limit.setVisibility(View.VISIBLE);
            }
            // For every type other than 1, the cost line shows item.label instead of points.
            cost.setText("领取要求：活动期间" + item.label);
        }

        store.setText("礼包库存：" + item.libaokucun);

        if (!TextUtils.isEmpty(item.youxiaoqi)) {
            package_limit.setText("礼包有效：" + item.youxiaoqi);
        } else {
            package_limit.setText("礼包有效：暂无");
        }

        // Both states after the first check occur at zero stock. Non-type-1 packs with no stock
        // are sold out; type-1 packs with no stock reach the "淘号" branch. For example, card_type 2
        // with cardkucun 0 shows sold out, and card_type 1 with cardkucun 0 shows "淘号".
        if (item.card_type != 1 && item.cardkucun == 0) {
            action.setText("已领完");
            action.setTextColor(ResourceUtils.getColor(R.color.color_d6d6d6));
            action.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
            action.setOnClickListener(v -> ToastUtil.show("礼包已经领完请领取其他礼包"));
        } else if (item.cardkucun == 0) {
            // 库存为 0 时改为淘号
            action.setText("淘号");
            action.setTextColor(ResourceUtils.getColor(R.color.white));
            action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
            action.setOnClickListener(v -> taoCard());
        } else {
            // Any pack with stock above zero gets the normal claim button, whatever its type.
            action.setText("领取");
            action.setTextColor(ResourceUtils.getColor(R.color.white));
            action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
            action.setOnClickListener(v -> getCard());
        }
    }

    /**
     * Same login and bind checks as getCard, but it calls GameViewModel.taoCard and passes the card to GiftCodeDialog.showTao. It does
     * not reload afterwards.
     */
    private void taoCard() {
        if (checkLogin()) {
            if (UserInfoManager.getInstance().isBindPhone()) {
                if (mViewModel != null) {
                    mViewModel.taoCard(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                        @Override
                        public void onResult(GetCardInfoVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    if (data.getData() != null && data.getData().getCard() != null) {
                                        GiftCodeDialog.showTao(_mActivity,data.getData().getCard());
                                    }
                                } else {
                                    ToastUtil.show(data.getMsg());
                                }
                            }
                        }
                    });
                }
            } else {
                startFragment(BindPhoneFragment.newInstance(false, ""));
                ToastUtil.show("请先绑定手机");
            }
        }
    }

    @Override
    public void initView(Bundle state) {
        // The base setup runs first, because init's findViewById calls need the inflated layout.
        super.initView(state);
        init();
    }

    @Override
    public int getContentResId() {
        return R.id.layout_main;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_pack_detail;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}

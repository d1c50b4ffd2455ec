/*
 * Builds the user's personal-center screen: it binds the layout views, wires each tile to the
 * screen it opens along with tracking events, and fills the header, balances, badges and message
 * list from user data. Loading runs through init. When UserInfoManager reports a login, init asks
 * UserPresenter for messages and user info and hands the result to setData; otherwise initStart
 * draws the signed-out layout. Two RxBus keys drive later refreshes: "UPDATE_USER" rebuilds
 * everything through initUser, and "UPDATE_MESSAGE", registered on the first setData, rebuilds
 * only the message list through initData. onDestroyView disposes both subscriptions and clears the
 * observable fields so that a recreated view registers again.
 */
package com.quavizo.app.core.view.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.game.GameWallFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.message.MessageListFragment;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.recycle.NewRecycleMainFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.view.vip.VipShowFragment;
import com.quavizo.app.core.vm.user.a.UserPresenter;
import com.quavizo.app.g.b.a.MessageItem;
import com.quavizo.app.g.b.a.MessageManager;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.l.o.EventTracker;
import com.quavizo.app.utils.DimenUtils;
import com.quavizo.app.utils.i.ResourceUtils;
import com.quavizo.app.utils.l.RxBus;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserMainFragment extends BaseFragment<Object> {
    /**
     * Replaced with a new instance in initView and again in initUser; init, setData and initData
     * all read messages and user info through whichever instance is current.
     */
    private UserPresenter userPresenter;
    private ScrollView scrollView;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_main_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.root_area;
    }

    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout gameArea, ticketArea, backArea, kefuArea, taskArea, subArea, rankArea, anliArea;
    private LinearLayout moneyArea, pointArea, msgArea, userLevelArea;
    private RecyclerView messageList;

    private ImageView userHead, levelbg,vipMark;
    private TextView userName,  levelText,vipBtn;
    private TextView point, money, hint;
    /**
     * Badges whose visibility setData drives from coupon_number and rebate_apply; initStart hides
     * them with INVISIBLE, so the layout keeps their space.
     */
    private TextView backFlag, ticketNum;
    private View login_area;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        userPresenter = new UserPresenter();

        initViews();

        init();
        // The null check gives one "UPDATE_USER" subscription per view; onDestroyView sets
        // observable2 back to null, so the next view registers anew.
        if (observable2 == null) {
            observable2 = RxBus.getDefault().register("UPDATE_USER");
            disposable2 = observable2.observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                initUser();
            });
        }
        showSuccess();
    }

    /**
     * Backs the message adapter, and messageJump indexes into it by adapter position, so setData
     * and initData always replace this field together with the adapter.
     */
    private List<MessageItem> list = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are disposed before their keys are unregistered, so neither callback runs
        // against a destroyed view.
        if(disposable != null){
            disposable.dispose();
        }
        if(disposable2 != null){
            disposable2.dispose();
        }
        RxBus.getDefault().unregister("UPDATE_MESSAGE");
        RxBus.getDefault().unregister("UPDATE_USER");
        // Resetting both fields re-arms the null guards in initView and setData for the next view.
        observable = null;
        observable2 = null;
    }

    /**
     * Runs on every "UPDATE_USER" event: it rebinds all views and click handlers, then reloads, so
     * the screen switches between the signed-in and signed-out layouts.
     */
    private void initUser() {
        userPresenter = new UserPresenter();
        initViews();
        init();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        msgArea = findViewById(R.id.msg_area);
        moneyArea = findViewById(R.id.money_area);
        pointArea = findViewById(R.id.point_area);
        messageList = findViewById(R.id.message_list);
        userHead = findViewById(R.id.user_head);
        userName = findViewById(R.id.user_name);
        levelbg = findViewById(R.id.iv_user_level);
        levelText = findViewById(R.id.tv_user_level);
        userLevelArea=findViewById(R.id.user_level_area);
        point = findViewById(R.id.point);
        money = findViewById(R.id.money);
        hint = findViewById(R.id.hint);

        gameArea = findViewById(R.id.game_area);
        ticketArea = findViewById(R.id.ticket_area);
        backArea = findViewById(R.id.back_area);
        kefuArea = findViewById(R.id.kefu_area);
        backFlag = findViewById(R.id.back_flag);
        ticketNum = findViewById(R.id.ticket_num);
        login_area = findViewById(R.id.login_area);
        taskArea = findViewById(R.id.task_area);
        subArea = findViewById(R.id.sub_area);
        rankArea = findViewById(R.id.rank_area);
        anliArea = findViewById(R.id.anli_area);
        vipBtn=this.findViewById(R.id.vip_btn);
        vipMark=this.findViewById(R.id.vip_mark);

        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner stops at once instead of waiting for the load; a reload happens only
            // when checkLogin returns true.
            swipeRefreshLayout.setRefreshing(false);
            if (checkLogin()) {
                init();
            }
        });

        // Each guarded tile follows the same order: the EventType is tracked on every tap, and the
        // screen opens and track(6, n) is sent only after checkLogin passes. This tile and
        // ticketArea open the same welfare screen, at index 0 and 2.
        gameArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.H);
            if (checkLogin()) {
                startFragment(GameWelfareFragment.newInstance(0));
                EventTracker.getInstance().track(6, 85);
            }
        });
        ticketArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.I);
            if (checkLogin()) {
                startFragment(GameWelfareFragment.newInstance(2));
                EventTracker.getInstance().track(6, 85);
            }
        });
        backArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.J);
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(activity, new RebateMainFragment());
                EventTracker.getInstance().track(6, 86);
            }
        });

        // The kefu, sub, rank, anli and VIP tiles open their screens without a login check.
        kefuArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.K);
            FragmentHolderActivity.startFragment(getActivity(), new KefuHelperFragment());
            EventTracker.getInstance().track(6, 93);
        });

        taskArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.L);
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(getActivity(), new NewRecycleMainFragment());
            }
            // Unlike the other guarded tiles, this second tracking call sits outside the login
            // check, so it is sent even when checkLogin fails.
            EventTracker.getInstance().track(6, 89);
        });
        subArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.M);
            FragmentHolderActivity.startFragment(getActivity(), new GameSubFragment());
        });
        rankArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.N);
            FragmentHolderActivity.startFragment(getActivity(), GameRankingFragment.newInstance(1));
        });
        anliArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.O);
            FragmentHolderActivity.startFragment(getActivity(), new GameWallFragment());
        });

        moneyArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.G);
            if (checkLogin()) {
                startFragment(TopUpFragment.newInstance());
                EventTracker.getInstance().track(6, 79);
            }
        });

        pointArea.setOnClickListener(view -> {
            EventTracker.track(EventTracker.EventType.F);
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(activity, new TaskCenterFragment());
                EventTracker.getInstance().track(6, 80);
            }
        });

        vipBtn.setOnClickListener(view->{
            EventTracker.track(EventTracker.EventType.E);
            FragmentHolderActivity.startFragment(activity, new VipShowFragment());
        });
        messageList.setFocusable(false);
    }

    /**
     * The pair for "UPDATE_MESSAGE", created lazily in setData; observable2 and disposable2 below
     * hold "UPDATE_USER", created in initView.
     */
    private Observable<Integer> observable;
    private Disposable disposable;

    private Observable<Integer> observable2;
    private Disposable disposable2;

    private void init() {
        // Each load starts from the top of the page.
        scrollView.smoothScrollTo(0, 0);
        // When UserInfoManager.getInstance().isLogin() is true the data is fetched from the presenter. Otherwise the
        // signed-out layout is shown at once.
        if (UserInfoManager.getInstance().isLogin()) {
            // Messages are requested before user info; setData later reads them back with
            // getMessages.
            userPresenter.loadMessages();
            userPresenter.loadUserInfo(new UserPresenter.UserInfoCallback() {
                @Override
                public void onSuccess(UserInfoVo.DataBean data) {
                    showSuccess();
                    // The fresh record keeps the token, uid and username already stored locally
                    // before it is saved and shown. If nothing is stored, or the stored token is
                    // empty, the result is neither saved nor shown.
                    UserInfoVo.DataBean localData = UserInfoManager.getInstance().getUserInfo();

                    if (localData != null && !TextUtils.isEmpty(localData.getToken())) {
                        data.setToken(localData.getToken());
                        data.setUid(localData.getUid());
                        data.setUsername(localData.getUsername());
                        userPresenter.saveUserInfo(data);
                        setData(data);
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(String msg) {

                }
            });
        } else {
            showSuccess();
            initStart();
        }
    }

    private void initStart() {
        userLevelArea.setVisibility(View.GONE);
        userName.setText("请点击登录/注册");
        // An empty URL together with the placeholder resource shows the default login icon.
        ImageLoader.load(_mActivity, "", userHead,R.mipmap.ic_user_login);
        // These header taps go through post, which debounces them before calling checkLogin.
        userName.setOnClickListener(view -> post());
        userHead.setOnClickListener(view -> post());
        login_area.setOnClickListener(view -> post());
        hint.setVisibility(View.VISIBLE);
        hint.setText("登录享福利，快点我啦~");
        // 未登录时点击提示文字不做处理
        hint.setOnClickListener(view -> {
        });
        // Placeholders stand in for the balances until a signed-in load replaces them in setData.
        point.setText("--");
        money.setText("--");
        ticketNum.setVisibility(View.INVISIBLE);
        backFlag.setVisibility(View.INVISIBLE);
        msgArea.setVisibility(View.GONE);
        this.initVipBtn(false);
    }

    private static final int FAST_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * Drops taps closer together than FAST_CLICK_DELAY_TIME. For example, a tap at 5000 ms is
     * accepted and recorded, one at 5600 ms is ignored (600 < 1000), and one at 6100 ms passes
     * (1100 ≥ 1000). Because lastClickTime starts at 0, the first tap always passes.
     */
    private void post() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;

        checkLogin();
    }

    private void setData(UserInfoVo.DataBean data) {
        userLevelArea.setVisibility(View.VISIBLE);
        userName.setText(data.getUser_nickname());
        ImageLoader.load(_mActivity, data.getUser_icon(), userHead,R.mipmap.ic_user_login);
        // The risk prompt appears when real name, ID card or mobile is empty, or when
        // password_empty equals 1; only a complete profile gets the plain edit hint.
        if (TextUtils.isEmpty(data.getReal_name()) || TextUtils.isEmpty(data.getIdcard()) || TextUtils.isEmpty(data.getMobile()) || data.password_empty == 1) { // 用户没有真实姓名、身份证、手机号或未设置密码
            SpannableStringBuilder textSpan = new SpannableStringBuilder();
            textSpan.append("(有风险)");
            // end marks the length of the first segment, 5 chars for "(有风险)", so the red span
            // covers indices 0 to 5 and leaves the rest of the text in the default style.
            int end = textSpan.length();
            textSpan.append("前往安全绑定 >");
            // The size is passed in pixels through dp2px(12f); the null family keeps the view's
            // font.
            TextAppearanceSpan textStyleSpan = new TextAppearanceSpan(null, Typeface.NORMAL, DimenUtils.dp2px(12f), ResourceUtils.getColorStateList(R.color.red), null);
            textSpan.setSpan(textStyleSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hint.setText(textSpan);
        } else {
            hint.setText("查看并编辑个人资料");
        }
        point.setText(String.valueOf(data.getIntegral()));
        money.setText(String.valueOf(data.getPingtaibi()));
        //刷新用户等级view
        UserInfoManager.setUserLevel(data.isShow(),data.getUser_level(),levelbg,levelText,null);
        // A count of zero or less hides the badge rather than showing "0".
        if (data.coupon_number > 0) {
            ticketNum.setVisibility(View.VISIBLE);
            ticketNum.setText(String.valueOf(data.coupon_number));
        } else {
            ticketNum.setVisibility(View.INVISIBLE);
        }
        if (data.rebate_apply > 0) { //有返利申请
            backFlag.setVisibility(View.VISIBLE);
        } else {
            backFlag.setVisibility(View.INVISIBLE);
        }

        // These handlers replace the ones initStart set, so a signed-in tap opens UserInfoFragment
        // instead of the debounced post.
        hint.setOnClickListener(view -> {
            if (checkLogin()) {
                startFragment(new UserInfoFragment());
            }
        });
        userName.setOnClickListener(view -> {
            if (checkLogin()) {
                startFragment(new UserInfoFragment());
            }
        });
        login_area.setOnClickListener(view -> {
            if (checkLogin()) {
                startFragment(new UserInfoFragment());
            }
        });
        userHead.setOnClickListener(view -> {
            if (checkLogin()) {
                startFragment(new UserInfoFragment());
            }
        });


        // data.isShow() drives both the VIP button and the level view above.
        initVipBtn(data.isShow());
        list = userPresenter.getMessages();
        // Here the area is only made visible; hiding it for an empty list is left to initStart and
        // initData.
        if (list != null && list.size() > 0) {//显示消息列表区域
            msgArea.setVisibility(View.VISIBLE);
        }
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        messageList.setAdapter(new MessageAdapter(list, position -> {
            messageJump(position);
        }));


        // Only the first setData of a view registers "UPDATE_MESSAGE"; later calls find observable
        // set and skip this.
        if (observable == null) {
            observable = RxBus.getDefault().register("UPDATE_MESSAGE");
            disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                initData();
            });
        }
    }

    /**
     * Both states use the same background and text color; they differ in label and icon, and only
     * the false branch sets the text size to 11 sp.
     */
    private void initVipBtn(boolean isShow) {
        if(isShow){
            vipBtn.setText("已开通·续费");
            vipBtn.setBackgroundResource(R.drawable.shape_btn_gradient_black);
            vipBtn.setTextColor(ResourceUtils.getColor(R.color.vip_yellow));
            vipMark.setImageResource(R.mipmap.ic_vip_true);
         }else{
            vipBtn.setText("未开通");
            vipBtn.setTextSize(11);
            vipBtn.setTextColor(ResourceUtils.getColor(R.color.vip_yellow));
            vipBtn.setBackgroundResource(R.drawable.shape_btn_gradient_black);
            vipMark.setImageResource(R.mipmap.ic_vip_false);
        }


    }

    /**
     * Unlike setData, this also hides the area when the list is null or empty, and it reuses the
     * layout manager already set on messageList.
     */
    private void initData() {
        list = userPresenter.getMessages();
        if (list != null && list.size() > 0) {//显示消息列表区域
            msgArea.setVisibility(View.VISIBLE);
        } else {
            msgArea.setVisibility(View.GONE);
        }


        messageList.setAdapter(new MessageAdapter(list, position -> {
            messageJump(position);
        }));
    }

    /**
     * Types 1 to 4 open MessageListFragment with the same number, so a type-3 item calls
     * newInstance(3). Type 5 opens the QA center. Types 2 and 5 also call their MessageManager
     * read method, and any other type does nothing.
     */
    private void messageJump(int position) {
        switch (list.get(position).type) {
            case 1:
                startFragment(MessageListFragment.newInstance(1));
                break;
            case 2:
                startFragment(MessageListFragment.newInstance(2));
                MessageManager.getInstance().readType2();
                break;
            case 3:
                startFragment(MessageListFragment.newInstance(3));
                break;
            case 4:
                startFragment(MessageListFragment.newInstance(4));
                break;
            case 5:
                startFragment(UserQaCollapsingCenterFragment.newInstance());
                MessageManager.getInstance().readType5();
                break;
        }
    }
}

/*
 * Shows the detail page of a game that can be reserved, with a reserve button and an app bar whose
 * collapse drives the title. initView reads the arguments and creates the presenter, then binds
 * views, creates GameViewCreator and requests the game info. On success the header and content are
 * rebuilt from NewAgeGameData, and the reservation status from the response drives the button. The
 * same request runs again on pull-to-refresh, on a state refresh and after the user logs in again.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.game.h0.GameViewCreator;
import com.quavizo.app.core.view.game.j0.ShareHelper;
import com.quavizo.app.core.vm.c.a.SubPresenter;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.a.GamePresenter;
import com.quavizo.app.e.StateEventKeys;
import com.quavizo.app.utils.ActivityUtils;
import com.quavizo.app.widget.c.AppBarStateChangeListener;

public class GameDetailSubFragment extends BaseFragment<GameViewModel> {
    private GameViewCreator creator;
    private GamePresenter gamePresenter;

    /**
     * Taken from the onlineDate argument.
     */
    protected long begintime;
    protected int gameid;
    /**
     * 1 means reserved, as setSub reads it; starts from the argument and is replaced by
     * reserveStatus after each successful load.
     */
    protected int status;//预约状态

    private View errorBack;
    private View errorTitle;
    Button subBtn;

    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout content;
    private LinearLayout detailInfo;

    /**
     * The last loaded game data; null until the first success, which is why the collapsed title
     * falls back to a placeholder.
     */
    NewAgeGameData gameInfoVo;

    protected int game_type;

    boolean isOk = false;

    /**
     * Packs everything into the arguments Bundle, which initView reads back.
     */
    public static GameDetailSubFragment newInstance(int gameid, int gameTypeSub, long onlineDate, int status) {
        Bundle args = new Bundle();
        GameDetailSubFragment fragment = new GameDetailSubFragment();
        args.putInt("gameid", gameid);
        args.putInt("game_type", gameTypeSub);
        args.putLong("onlineDate", onlineDate);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return StateEventKeys.GAME_DETAIL_SUB;
    }

    @Override
    protected String getStateEventTag() {
        // The game id as text; gameid is only set in initView, so before that this returns "0".
        return String.valueOf(gameid);
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_sub_info;
    }


    @Override
    public void initView(Bundle state) {
        // Arguments are read before super.initView, so gameid is already set when the base setup
        // runs.
        if (getArguments() != null) {
            gameid = getArguments().getInt("gameid");
            begintime = getArguments().getLong("onlineDate");
            status = getArguments().getInt("status");
        }
        super.initView(state);
        // Must exist before init(), because getNewWorkData uses it straight away.
        gamePresenter = new GamePresenter();
        init();
    }

    private void init() {
        bindView();
        creator = new GameViewCreator(_mActivity, this);
        getNewWorkData();
    }

    private void bindView() {
        subBtn = (Button) findViewById(R.id.btn_sub);
        errorTitle = findViewById(R.id.error_title);
        errorBack = findViewById(R.id.error_back);
        // The error view's back control closes this fragment.
        errorBack.setOnClickListener(view -> pop());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            getNewWorkData();
        });
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        detailInfo = (LinearLayout) findViewById(R.id.detail_info);
        content = (LinearLayout) findViewById(com.mobile.auth.R.id.content);
        ImageView ivDownloadManager = (ImageView) findViewById(R.id.iv_download_manager);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
        // Passes whatever gameInfoVo holds when tapped, which is null before the first load.
        ivShare.setOnClickListener(view -> ShareHelper.share(mShareHelper,_mActivity,this,gameInfoVo));
        ivDownloadManager.setVisibility(View.GONE);
        initActionBackBarAndTitle("");
        setAppBarLayout();
    }

    /**
     * On each successful load: rebuilds the header, stops the refresh spinner, then replaces the
     * content. removeAllViews comes first so a refresh does not stack a second copy. After that it
     * hides the error title, shows the success state, re-enables app bar dragging and refreshes
     * the reserve button.
     */
    private void getGameInfoData() {
        // Stops without touching any view when ActivityUtils.isActivityAlive(_mActivity) returns false.
        if (!ActivityUtils.isActivityAlive(_mActivity)) return;
        creator.buildHeader(detailInfo,gameInfoVo);
        mSwipeRefreshLayout.setRefreshing(false);
        content.removeAllViews();
        content.addView(creator.buildContent(gameInfoVo));
        errorTitle.setVisibility(View.GONE);
        showSuccess();
        initAppbar();
        // The server's reserveStatus overrides the status passed in the arguments.
        status = gameInfoVo.reserveStatus;
        setSub();
    }

    /**
     * 获取游戏数据
     */
    private void getNewWorkData() {
        // onError shows the error state and a toast with the message; onSuccess stores the data
        // before building views from it.
        gamePresenter.getGameInfo(gameid, new GamePresenter.GameCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
                showError(msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(NewAgeGameData newWorkData) {
                gameInfoVo = newWorkData;
                getGameInfoData();
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        getNewWorkData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        getNewWorkData();
    }


    //初始化AppBarLayout
    private void setAppBarLayout() {
        // A collapsed app bar puts the game name in the title, an idle one clears it, and every
        // other state leaves the title as it is.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                switch (state) {
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded; any scroll gives a negative
                // value, such as -40, which turns pull-to-refresh off so the swipe does not
                // compete with collapsing the bar.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
    }

    private void setCollapsedTitleView() {
        if (gameInfoVo != null) {
            setTitle(gameInfoVo.gameName);
        } else {
            setTitle("游戏名称");
        }
    }

    /**
     * The Behavior can be absent, hence the null check; returning true from canDrag allows the app
     * bar to be dragged directly by touch. Each successful load installs the callback again.
     */
    public void initAppbar() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Also clears Jzvd's user action listener when the fragment stops.
        Jzvd.I();
        Jzvd.setJzUserAction(null);
    }

    /**
     * Status 1 shows the reserved text and background, and any other value shows the reserve
     * state. Each call builds a new SubPresenter and replaces the click listener. A tap toggles
     * the reservation only after checkLogin passes, handing the result to SubToggleCallback
     * together with this fragment and that presenter.
     */
    public void setSub() {
        SubPresenter subPresenter = new SubPresenter();
        if (status == 1) {
            subBtn.setText("已预约");
            subBtn.setBackgroundResource(R.drawable.btn_sub_diable);
        } else {
            subBtn.setText("预约");
            subBtn.setBackgroundResource(R.drawable.btn_sub_enable);
        }
        subBtn.setOnClickListener(v -> {
            if(checkLogin()){
                subPresenter.toggleSub(gameid, new SubToggleCallback(GameDetailSubFragment.this,subPresenter));
            }
        });
    }

}

/*
 * Base for the app's pages, typed by a view model class that onCreate builds by reflection.
 * onCreateView stacks the shared title bar over the layout from getLayoutResId. initView then
 * wraps the view from getContentResId in a FrameLayout with a state layer on top and starts in
 * loading, and subclasses later switch to success, error or empty. Each page is registered on the
 * default EventBus from onCreate to onDestroy and reacts to the login event through onUserReLogin.
 * It also opens pages in FragmentHolderActivity, closes itself, shows a progress dialog and checks
 * sign-in, phone binding and real name.
 */
package com.quavizo.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailFragment;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.view.user.LoginFragment;
import com.quavizo.app.core.view.user.RealNameFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.i.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every page: its layout under a title bar, a state layer (loading, success, error with
 * retry, empty) over the view of getContentResId, navigation and the sign-in checks.
 */
public abstract class BaseFragment<T> extends Fragment {

    protected FragmentActivity activity;
    /**
     * Both fields hold the same activity, set once in onCreate.
     */
    protected FragmentActivity _mActivity;
    /**
     * Pixels per dp of the screen, read in onCreate.
     */
    protected float density;
    protected Object mShareHelper;
    /**
     * An instance of T built by createViewModel, or null when T is not found as a concrete class.
     */
    protected T mViewModel;

    /**
     * The LinearLayout built in onCreateView; findViewById searches only under it.
     */
    private View rootView;
    private View contentView;
    private View stateLayer;
    private ProgressDialog progressDialog;

    public abstract int getLayoutResId();

    public abstract int getContentResId();

    public abstract Object getStateEventKey();

    /** The tag of this page's state events under getStateEventKey(). */
    protected String getStateEventTag() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        _mActivity = activity;
        density = getResources().getDisplayMetrics().density;
        // Built before any view exists, so view code can use mViewModel right away.
        mViewModel = createViewModel();
        // Pairs with unregister in onDestroy. EventBus rejects a subscriber with no @Subscribe
        // method, and onEvent supplies one.
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        // Walks up plain superclasses until it reaches a parameterized type. For A extends B
        // extends BaseFragment<Vm>, it steps from B to BaseFragment<Vm> and instantiates Vm. A raw
        // subclass such as PlainFragment stops at BaseFragment.class and gets null.
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != BaseFragment.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // Only a class argument can be instantiated; a type variable or nested generic leaves
            // mViewModel null.
            if (arg instanceof Class) {
                try {
                    // Needs an accessible no-argument constructor. Any failure becomes an
                    // IllegalStateException thrown out of onCreate.
                    return (T) ((Class<?>) arg).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Attached at once so the title bar is the root's first child.
        inflater.inflate(R.layout.common_title_bar, root, true);
        // The root is used here only for layout params. The page is then added with zero height
        // and weight 1, so it fills what the title bar leaves.
        View page = inflater.inflate(getLayoutResId(), root, false);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    /**
     * Lays the state layer over the content view and shows loading.
     */
    public void initView(Bundle state) {
        // If the layout has no view with getContentResId, no layer is added here.
        contentView = rootView.findViewById(getContentResId());
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content view moves into a new FrameLayout placed at its old index with its old
            // layout params, so the holder takes its exact place among its siblings.
            parent.removeView(contentView);
            FrameLayout holder = new FrameLayout(getContext());
            holder.setId(View.generateViewId());
            holder.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the content, so the layer draws on top of it.
            stateLayer = LayoutInflater.from(getContext()).inflate(R.layout.common_state_layer, holder, false);
            holder.addView(stateLayer);
            parent.addView(holder, index, params);
            // Only the error view retries. A tap calls onStateRefresh, which by default just shows
            // loading again.
            stateLayer.findViewById(R.id.state_error).setOnClickListener(v -> onStateRefresh());
        }
        showLoading();
    }

    public <V extends View> V findViewById(int id) {
        // Null until onCreateView has run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    private void showState(int visibleId, String text) {
        // Returns early while no state layer exists, so every show method does nothing then.
        if (stateLayer == null) {
            return;
        }
        // 0 means success: the content shows and the layer is gone. Any other id hides the content
        // with INVISIBLE, so it keeps its layout space.
        contentView.setVisibility(visibleId == 0 ? View.VISIBLE : View.INVISIBLE);
        stateLayer.setVisibility(visibleId == 0 ? View.GONE : View.VISIBLE);
        int[] ids = {R.id.state_loading, R.id.state_error, R.id.state_empty};
        for (int id : ids) {
            // Only the child whose id equals visibleId stays visible; for 0, all three are hidden
            // along with the layer.
            stateLayer.findViewById(id).setVisibility(id == visibleId ? View.VISIBLE : View.GONE);
        }
        // The text goes to the child with id visibleId, which is cast to TextView; of the callers
        // here, only showError passes text.
        if (text != null) {
            ((TextView) stateLayer.findViewById(visibleId)).setText(text);
        }
    }

    public void showLoading() {
        showState(R.id.state_loading, null);
    }

    public void showSuccess() {
        showState(0, null);
    }

    public void showError(String msg) {
        // A null or empty message becomes 加载失败 before the retry hint is appended, so
        // showError(null) shows 加载失败，点击重试.
        showState(R.id.state_error, (TextUtils.isEmpty(msg) ? "加载失败" : msg) + "，点击重试");
    }

    public void showErrorTag1() {
        showError(null);
    }

    public void showEmptyData() {
        showState(R.id.state_empty, null);
    }

    public void showEmptyData(String tag) {
        showEmptyData();
    }

    /**
     * The error state's retry.
     */
    protected void onStateRefresh() {
        showLoading();
    }

    public void initActionBackBarAndTitle(String title) {
        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        // The bar's back button first lets the page handle it through onBackPressedSupport, and
        // closes the page only if it did not.
        findViewById(R.id.title_back).setOnClickListener(v -> {
            if (!onBackPressedSupport()) {
                pop();
            }
        });
        setTitle(title);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    public void loading(String msg) {
        if (progressDialog == null) {
            // Made once and reused, so later calls only change the message.
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void loadingComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void startFragment(Fragment fragment) {
        FragmentHolderActivity.startFragment(activity, fragment);
    }

    /**
     * Closes this page.
     */
    public void pop() {
        // A page hosted by FragmentHolderActivity closes by finishing that activity. Otherwise it
        // is removed from its manager, allowing state loss so this also works after state is
        // saved.
        if (activity instanceof FragmentHolderActivity) {
            activity.finish();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * @return true when the page handled the back press itself.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * True when a user is signed in; otherwise opens the login page.
     */
    public boolean checkLogin() {
        if (UserInfoManager.getInstance().isLogin()) {
            return true;
        }
        // Returns false after opening login, so callers stop their action; the user repeats it
        // once signed in.
        startFragment(new LoginFragment());
        return false;
    }

    public boolean checkUserBindPhoneTips1() {
        if (UserInfoManager.getInstance().isBindPhone()) {
            return true;
        }
        // Follows checkLogin's pattern, with a toast before opening the bind page.
        ToastUtil.show("请先绑定手机");
        startFragment(BindPhoneFragment.newInstance(false, ""));
        return false;
    }

    public boolean checkUserHasRealName() {
        UserInfoVo.DataBean user = UserInfoManager.getInstance().getUserInfo();
        // Both the real name and the ID number must be non-empty, and a null user counts as not
        // verified.
        if (user != null && !TextUtils.isEmpty(user.getReal_name()) && !TextUtils.isEmpty(user.getIdcard())) {
            return true;
        }
        ToastUtil.show("请先实名认证");
        startFragment(new RealNameFragment());
        return false;
    }

    public void goGameDetail(int gameid, int type) {
        startFragment(GameDetailFragment.newInstance(gameid, type));
    }

    /**
     * Called when a user has signed in while this page is open.
     */
    protected void onUserReLogin() {
    }

    /**
     * MAIN delivers on the UI thread, so onUserReLogin may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Every EventMessage posted on the default bus reaches each registered page, but only
        // LOGIN_EVENT is acted on here.
        if (event.getCode() == UserInfoManager.LOGIN_EVENT) {
            onUserReLogin();
        }
    }

    public void listBackTop() {
    }

    public void onRecyclerViewScrolled(RecyclerView recyclerView, int state, int dx, int dy) {
    }

    @Override
    public void onDestroy() {
        // Unregisters so no events reach a destroyed page. It also dismisses any open progress
        // dialog so the dialog does not outlive the page.
        EventBus.getDefault().unregister(this);
        loadingComplete();
        super.onDestroy();
    }
}

/*
 * Builds the wall home screen from one WallPresenter.getHome request. onCreate creates the view
 * creator and presenter. initView then binds the views and starts the request, and pull-to-refresh
 * repeats it. A success stops the refresh spinner, stores the response's tag list in the static
 * TAG_LIST and has WallViewCreator fill the content layout. The pending request is disposed in
 * onDestroyView.
 */
package com.quavizo.app.aprajna.view.wall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.mobile.auth.R;
import com.quavizo.app.aprajna.data.wall.WallMainPage;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.c.a.WallPresenter;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFirstFragment extends BaseFragment {
    /**
     * Holds only the latest request; each refresh overwrites it, so onDestroyView disposes just
     * that one.
     */
    private Disposable disposable;

    private WallViewCreator viewCreator;
    private LinearLayout content;
    private RecyclerScrollView scrollView;
    private VerticalSwipeRefreshLayout refreshLayout;
    private WallPresenter mainRequest;
    /**
     * Static and public, so shared by every instance; replaced wholesale by the lx_list of the
     * most recent successful response.
     */
    public static List<WallMainPage.Tag> TAG_LIST = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return com.jywsy.jiaoyiwan.R.layout.aop_common_layout_net;
    }

    private void bindView(){
        content = (LinearLayout) findViewById(R.id.content);
        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(com.jywsy.jiaoyiwan.R.id.refresh);
        scrollView = (RecyclerScrollView) findViewById(com.jywsy.jiaoyiwan.R.id.scrollview);

        refreshLayout.setScrollUpChild(scrollView);
        // A pull reruns initData, which also shows the loading state again through onStart.
        refreshLayout.setOnRefreshListener(this::initData);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindView();
        initData();
    }

    private void init() {
        viewCreator = new WallViewCreator(activity);
        mainRequest = new WallPresenter();
    }

    private void initData() {
        disposable = mainRequest.getHome(new WallPresenter.HomeCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
                // The spinner is stopped on both error and success so that a pull never leaves it
                // running.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(WallMainPage data) {
                showSuccess();
                refreshLayout.setRefreshing(false);
                setData(data);
            }
        });
    }


    private void setData(WallMainPage page) {
        TAG_LIST = page.lx_list;
        viewCreator.build(content, page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData depends on mainRequest and setData depends on viewCreator, so this setup must
        // run before initView.
        init();
    }

    @Override
    public int getContentResId() {
        return com.jywsy.jiaoyiwan.R.id.refresh;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

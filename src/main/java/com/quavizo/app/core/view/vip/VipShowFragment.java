/*
 * Shows the VIP landing page: a purchase counter, a promo block, a package list and a status area,
 * each depending on the user's VIP state. loadData fetches VipNum through VipPresenter and passes
 * has_buy (the server value when logged in, the last stored value otherwise) to isGetFisrt, which
 * fills the promo, may open dialogs and builds the list through initList. initVip separately
 * switches the start, continue and expired areas from cached user info. Buy actions go through
 * goBuy, which opens VipBuyFragment with a package id, and an RxBus "UPDATE_USER" subscription
 * reruns both loaders after a purchase.
 */
package com.quavizo.app.core.view.vip;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.g.a.CustomDialog;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.kefu.FeedBackFragment;
import com.quavizo.app.core.vm.d.a.VipPresenter;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.core.vm.vip.data.VipNum;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.utils.i.ResourceUtils;
import com.quavizo.app.utils.l.RxBus;
import com.quavizo.app.utils.n.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

public class VipShowFragment extends BaseFragment {

    private TextView blank1,blank2,blank3,blank4,blank5;

    private TextView goBtn;

    private TextView buyNum;

    private LinearLayout vip_list;

    /**
     * Registered once in initView and released in onDestroyView; the disposable is what stops
     * reload calls.
     */
    private Observable<Integer> observable;
    private Disposable disposable;

    /**
     * Set by isGetFisrt for users who never bought and whose has_buy is not 1; once true, both
     * back and pop show the exit dialog instead of closing.
     */
    private boolean isShowExit = false;

    private VipPresenter vipPresenter;

    private ViewGroup startArea;
    private ViewGroup continueArea;
    private ViewGroup overArea;

    private Button startBtn;
    private Button continueBtn;
    private Button overBtn;
    private TextView limitTime;

    /**
     * Id of the first package, captured in isGetFisrt and handed to the exit dialog.
     */
    private String vid="";
    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vip_show;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        init();
        // The null check prevents a second subscription if initView runs again; onDestroyView
        // clears observable so the next view subscribes afresh.
        if (observable == null) {
            observable = RxBus.getDefault().register("UPDATE_USER");
            disposable =observable.observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                reload();
            });
        }
    }

    private void init() {
        vipPresenter =new VipPresenter();
        initActionBackBarAndTitle("");
        blank1 = (TextView) findViewById(R.id.blank1);
        blank2 = (TextView) findViewById(R.id.blank2);
        blank3 = (TextView) findViewById(R.id.blank3);
        blank4 = (TextView) findViewById(R.id.blank4);
        blank5 = (TextView) findViewById(R.id.blank5);

        goBtn = (TextView) findViewById(R.id.go_btn);

        vip_list = (LinearLayout) findViewById(R.id.vip_list);

        buyNum = (TextView) findViewById(R.id.buy_num);

        startArea = (ViewGroup) findViewById(R.id.start_area);
        continueArea = (ViewGroup) findViewById(R.id.continue_area);
        overArea = (ViewGroup) findViewById(R.id.continue_over_area);

        startBtn = (Button) findViewById(R.id.start_btn);
        continueBtn = (Button) findViewById(R.id.continue_btn);
        overBtn = (Button) findViewById(R.id.continue_over_btn);

        limitTime = (TextView) findViewById(R.id.limit_time);

        loadData();

        initVip();

    }

    /**
     * When has_buy is not 1 the first package is removed from the list itself, so it is listed
     * only for has_buy 1. isGetFisrt reads its vid before calling this, so the promo button still
     * targets that entry.
     */
    private void initList(List<VipData> datas,int has_buy){
         if(has_buy!=1){
             datas.remove(0);
         }
        // Clearing first keeps repeated loads from stacking duplicate rows.
        vip_list.removeAllViews();
        for(int j = 0;j<datas.size();j++){
            View view = LayoutInflater.from(activity).inflate(R.layout.vip_list_item,null,false);

            TextView name = view.findViewById(R.id.name);
            TextView money = view.findViewById(R.id.money);
            TextView money2 = view.findViewById(R.id.money2);

            TextView num = view.findViewById(R.id.num);
            TextView payBtn = view.findViewById(R.id.pay_btn);

            name.setText(datas.get(j).title);
            money.setText(datas.get(j).total);
            // Shows total with ".00" stripped plus shengqian; "30.00" and "20" give "50".
            money2.setText(addInteger(datas.get(j).total.replace(".00",""),datas.get(j).shengqian));
            num.setText(addInteger(datas.get(j).more,datas.get(j).daynum));

            // Copies j into a variable the lambda can capture, so each row's button keeps its own
            // index.
            int n = j;
            payBtn.setOnClickListener(view1 -> {

                goBuy(datas.get(n).vid);
            });

            // The button label follows the cached VIP status; logged out, the layout's own text
            // stays.
            if(UserInfoManager.getInstance().isLogin()){
                int status = UserInfoManager.getInstance().getUserInfo().vip.status;
                if(status==1){
                    payBtn.setText("");
                }else{
                    payBtn.setText("");
                }
            }
            vip_list.addView(view);
        }
    }

    /**
     * The login check runs first. An id that matches no entry, such as the empty one used below,
     * makes the buy screen fall back to its first package.
     */
    private void goBuy(String vid){
        if(checkLogin()){
            VipBuyFragment fragment =  new VipBuyFragment();
            Bundle args = new Bundle();
            args.putString("",vid);
            fragment.setArguments(args);
            FragmentHolderActivity.startFragment(activity,fragment);
        }
    }

    /**
     * Status values outside 0 to 2 leave the areas as laid out; a logged-out user gets the same
     * start area as status 0.
     */
    private void initVip(){
        if(UserInfoManager.getInstance().isLogin()){
            // 0 未购买 1 有效期内 2 已过期
            int status = UserInfoManager.getInstance().getUserInfo().vip.status;
            String endtime = UserInfoManager.getInstance().getUserInfo().vip.endtime;
            int type = UserInfoManager.getInstance().getUserInfo().vip.type;

            switch (status){
                case 0:
                    startArea.setVisibility(View.VISIBLE);
                    continueArea.setVisibility(View.GONE);
                    overArea.setVisibility(View.GONE);
                    startBtn.setOnClickListener(view -> {
                        goBuy("");
                    });
                    break;
                case 1:
                    startArea.setVisibility(View.GONE);
                    continueArea.setVisibility(View.VISIBLE);
                    overArea.setVisibility(View.GONE);
                    limitTime.setText(endtime);
                    continueBtn.setOnClickListener(view -> {

                        goBuy("");
                    });
                    break;
                case 2:
                    startArea.setVisibility(View.GONE);
                    continueArea.setVisibility(View.GONE);
                    overArea.setVisibility(View.VISIBLE);
                    // For an expired membership of type 1 a warning dialog comes first, and its
                    // confirm button leads on to goBuy.
                    overBtn.setOnClickListener(view -> {
                        if (checkLogin()) {
                            if(type==1){
                                showDialog();
                            }else{
                                goBuy("");
                            }
                        }

                    });
                    break;
            }

        }else{
            startArea.setVisibility(View.VISIBLE);
            continueArea.setVisibility(View.GONE);
            overArea.setVisibility(View.GONE);
            startBtn.setOnClickListener(view -> {
                goBuy("");
            });
        }
    }

    /**
     * Status here is has_buy, not the VIP status. Any value other than 1 shows a promo bound to
     * the first package; 1 points the button at the task page in the browser. Afterwards the VIP
     * status decides whether a game dialog or an expiry dialog opens.
     */
    private void isGetFisrt(int status,List<VipData> datas,List<MainPageData.GameItemData> games){
        // 免费领新手任务 status=1
        if(status!=1){
            blank1.setText("");
            blank2.setVisibility(View.VISIBLE);
            blank3.setText("连续3天每日领");
            blank4.setText("");
            blank5.setText("");
            goBtn.setText("");
            vid = datas.get(0).vid;
            goBtn.setOnClickListener(view -> {
                goBuy(vid);
            });
        }else{
            blank1.setText("");
            blank2.setVisibility(View.GONE);
            blank3.setText("");
            blank4.setText("");
            blank5.setVisibility(View.GONE);
            goBtn.setText("");
            goBtn.setOnClickListener(view -> {
                // 链接到任务详情
                BrowserActivity.start(activity, ResourceUtils.getString(R.string.url_task));
            });
        }


        if(UserInfoManager.getInstance().isLogin()){
            // 0 未购买 1 有效期内 2 已过期
            int status2 = UserInfoManager.getInstance().getUserInfo().vip.status;
            switch (status2){
                case 0:

                    if(status!=1){
                        isShowExit = true;
                    }
                    if(games!=null&&games.size()>0){
                        VipDialogs.showGames(games,activity);
                    }

                    break;
                case 1:
                    break;
                case 2:
                    VipDialogs.showExpired(activity, new VipDialogs.OnChoiceListener() {
                        @Override
                        public void onBuy(String vid) {
                            // An empty id from the expiry dialog leads, after a login check, to
                            // the feedback page instead of a purchase.
                            if(vid.equals("")){
                                if (checkLogin()) {
                                    startFragment(new FeedBackFragment());
                                }
                            }else{
                                goBuy(vid);
                            }
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    break;
            }
        }

        // Runs last because initList may drop the first entry, which vid was read from above.
        initList(datas,status);
    }

    private void loadData() {
        vipPresenter.getVipInfo(new VipPresenter.InfoCallback() {
            @Override
            public void onSuccess(final VipNum data) {
                showSuccess();

                // Counts of 10000 or more are passed scaled to units of ten thousand as a float,
                // so 25000 becomes 2.5.
                if(data.num>=10000){
                    buyNum.setText(String.format(Locale.CHINA,"",data.num/10000f));
                }else{
                    buyNum.setText(String.valueOf(data.num));
                }

                // A logged-in load stores has_buy, so a later logged-out visit reuses the last
                // known value, defaulting to 0.
                SPUtils spUtils = new SPUtils("SP_COMMON_NAME");

                if(UserInfoManager.getInstance().isLogin()){
                    isGetFisrt(data.has_buy,data.list,data.games);
                    spUtils.putInt("HAS_BUY", data.has_buy);
                }else{
                    int status = spUtils.getInt("HAS_BUY",0);
                    isGetFisrt(status,data.list,data.games);
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                showErrorTag1();
            }
        });

    }

    /**
     * Called by the "UPDATE_USER" subscription so the page reflects the new purchase.
     */
    private void reload(){
        loadData();
        initVip();
    }

    private CustomDialog dialog;
    /**
     * The dialog is built once and reused, and its confirm listener is rebound on every show. Back
     * cancels it, but touching outside does not.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_warn_vip, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            goBuy("");
        });
        dialog.show();
    }

    /**
     * Returning true consumes the back press. The dialog's close path calls super.pop directly,
     * which bypasses this class's pop and so does not reopen the dialog.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(isShowExit){
            VipDialogs.showExit(vid,activity, new VipDialogs.OnChoiceListener() {
                @Override
                public void onBuy(String vid) {
                    goBuy(vid);
                 }

                 @Override
                 public void onClose() {
                     VipShowFragment.super.pop();
                 }
            });
            return true;
        }
        return super.onBackPressedSupport();

    }

    /**
     * Disposing and unregistering stop reload from touching views that are gone, and nulling
     * observable lets the next initView subscribe again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        RxBus.getDefault().unregister("UPDATE_USER");
        observable = null;
    }

    /**
     * Gives programmatic closes the same exit-dialog interception as the back button.
     */
    @Override
    public void pop() {
        if(isShowExit){
            VipDialogs.showExit(vid,activity, new VipDialogs.OnChoiceListener() {
                @Override
                public void onBuy(String vid) {
                    goBuy(vid);
                }

                @Override
                public void onClose() {
                    VipShowFragment.super.pop();
                }
            });

        }else{
            super.pop();
        }

    }


    /**
     * Returns the sum when both strings parse as ints; otherwise joins them in reverse order, so
     * "30.5" and "20" give "20+30.5".
     */
    public String addInteger(String num1,String num2){
        String s="";
        try{
            s=String.valueOf(Integer.parseInt(num1)+Integer.parseInt(num2));
        }catch(Exception e){
            s=num2+"+"+num1;
        }
        return s;
    }
}

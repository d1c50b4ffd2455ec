/*
 * Lets a logged-in user pick a VIP package and pay for it by Alipay, WeChat or in-app balance.
 * init wires the three payment-method rows and the pay button, loads the package list through
 * VipPresenter and preselects the entry whose vid came in the arguments. The pay button goes
 * through the real-name gate in checkReal; doPay then asks the presenter for an order and hands it
 * to AliPayUtils or WxPayUtils, and WeChat results come back later through onEvent. Successful
 * payments end in paySuccess, which reloads user info, posts "UPDATE_USER" on RxBus and closes the
 * fragment; the fields type and select carry the user's choices between these steps.
 */
package com.quavizo.app.core.view.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Log;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.e.AliPayCallback;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.core.g.b.RechargeEvent;
import com.quavizo.app.core.pay.BaseWxPayReceiver;
import com.quavizo.app.core.pay.b.AliPayUtils;
import com.quavizo.app.core.vm.d.a.VipPresenter;
import com.quavizo.app.core.vm.user.a.UserModel;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.l.o.EventTracker;
import com.quavizo.app.utils.k.WxPayUtils;
import com.quavizo.app.utils.l.RxBus;
import com.quavizo.app.utils.n.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipBuyFragment extends BaseFragment {
    // 支付方式编号
    private static final int TOP_UP_TYPE_PACK = 1;

    private static final int TOP_UP_TYPE_ALIPAY = 3;
    private static final int TOP_UP_TYPE_WECHAT = 5;

    private ViewGroup alipayArea;
    private ViewGroup wechatArea;
    private ViewGroup packArea;

    private ImageView alipayCheck;
    private ImageView wechatCheck;
    private ImageView packCheck;

    private TextView payBtn;
    private TextView moneyNum;

    private RecyclerView vipList;

    /**
     * Package to buy, set to the default entry by initList and replaced by the adapter's tap
     * callback; it stays null until a non-empty list arrives.
     */
    private VipData select;

    private int type;

    /**
     * Package id from the arguments, used only to choose the default row; it stays empty when
     * there are no arguments.
     */
    private String vid="";


    private VipPresenter vipPresenter ;
    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vip_buy;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        init();
    }

    private void init() {
        if(getArguments()!=null){
            vid = getArguments().getString("");
        }

        vipPresenter = new VipPresenter();

        initActionBackBarAndTitle("");

        alipayArea = (ViewGroup) findViewById(R.id.alipay_layout);
        wechatArea = (ViewGroup) findViewById(R.id.wechat_layout);
        packArea = (ViewGroup) findViewById(R.id.money_layout);

        alipayCheck = (ImageView) findViewById(R.id.alipay_check);
        wechatCheck = (ImageView) findViewById(R.id.wechat_check);
        packCheck = (ImageView) findViewById(R.id.pack_check);

        moneyNum = (TextView) findViewById(R.id.money_num);
        payBtn = (TextView) findViewById(R.id.pay_btn);

        vipList = (RecyclerView) findViewById(R.id.vip_list);

        // All three rows share initClick, which tells them apart by comparing the clicked view
        // with the stored fields.
        alipayArea.setOnClickListener(view -> initClick(view));
        wechatArea.setOnClickListener(view -> initClick(view));
        packArea.setOnClickListener(view -> initClick(view));

        payBtn.setOnClickListener(view -> checkReal());



        // Balance and list load only for a logged-in user; otherwise the page stays empty until
        // onUserReLogin runs init again.
        if (UserInfoManager.getInstance().isLogin()) {
            moneyNum.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getPingtaibi()));

             getBuyList();

             // Preselecting Alipay keeps type non-zero, so pressing pay straight away does not hit
             // the "choose a method" toast.
             initClick(alipayArea);
        }

    }

    /**
     * Sets type and marks exactly one check icon as chosen; a view that is none of the three rows
     * changes nothing.
     */
    private void initClick(View view){
         if(view.equals(alipayArea)){
             type = TOP_UP_TYPE_ALIPAY;

             alipayCheck.setImageResource(R.mipmap.ic_vip_chose);
             wechatCheck.setImageResource(R.mipmap.ic_vip_chose_false);
             packCheck.setImageResource(R.mipmap.ic_vip_chose_false);

         }else if(view.equals(wechatArea)){
             type = TOP_UP_TYPE_WECHAT;

             alipayCheck.setImageResource(R.mipmap.ic_vip_chose_false);
             wechatCheck.setImageResource(R.mipmap.ic_vip_chose);
             packCheck.setImageResource(R.mipmap.ic_vip_chose_false);
         }else if(view.equals(packArea)){
             type = TOP_UP_TYPE_PACK;

             alipayCheck.setImageResource(R.mipmap.ic_vip_chose_false);
             wechatCheck.setImageResource(R.mipmap.ic_vip_chose_false);
             packCheck.setImageResource(R.mipmap.ic_vip_chose);
         }
    }


    /**
     * On a null or empty list nothing is built and select stays null, so pay then shows the
     * "choose an item" toast.
     */
    private void initList(List<VipData> datas) {
        if (datas == null||datas.size()==0) {
            return;
        }
        vipList.setLayoutManager(new LinearLayoutManager(activity));

        int defaultSelect = 0;

        // The loop does not break, so if several entries share vid the last one wins; with no
        // match the first entry is used. Example: vids a, b, c with vid "b" give defaultSelect 1.
        for (int i=0;i<datas.size();i++){
            if(datas.get(i).vid.equals(vid)){
                defaultSelect = i;
            }
        }

        if(datas.size()>0){
            select = datas.get(defaultSelect);
        }

        // The adapter gets defaultSelect so its highlighted row matches select, and its callback
        // passes the tapped index back into select.
        VipItemAdapter adapter = new VipItemAdapter(datas,index->{
            select = datas.get(index);
        },defaultSelect);

        vipList.setAdapter(adapter);
     }

    /**
     * Reads two flags from the "SP_COMMON_NAME" preferences. SHOW_NEXT defaults to 1 when absent,
     * which always requires checkUserHasRealName to return true; any other value lets SHOW_REAL
     * true skip that check.
     */
    private void checkReal(){
        SPUtils spUtils = new SPUtils("SP_COMMON_NAME");

        int status = spUtils.getInt("SHOW_NEXT",1);

        if(status==1){
            if(checkUserHasRealName()){
                doPay();
            }
        }else{
            boolean status2 = spUtils.getBoolean("SHOW_REAL");
            if(status2){
                doPay();
            }else{
                if(checkUserHasRealName()){
                    doPay();
                }
            }
        }
    }


    /**
     * Validates package and method, then lets the presenter create the order; its callback shows
     * loading on start and clears it on error or success.
     */
    private void doPay(){
        if(select==null){
            ToastUtil.show("请选择付费的项目");
            return;
        }

        if(type==0){
            ToastUtil.show("请选择付费的方式");
            return;
        }

        vipPresenter.pay(select,type,new VipPresenter.PayCallback(){

            @Override
            public void onStart() {
                loading("");
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(PayInfoVo.DataBean payInfo) {
                // A non-null payInfo means an external payment step is needed; select.total must
                // parse as a float, since it becomes the tracked price.
                if(payInfo!=null){
                    doPay(payInfo, Float.parseFloat(select.total));
                }else{
                    // A null payInfo with any other method type shows nothing beyond closing the
                    // loading indicator.
                    if(type==TOP_UP_TYPE_PACK){
                        ToastUtil.show("购买成功，省钱卡服务已生效！");
                        paySuccess();
                    }
                }
                // Runs after the payment SDK has been launched, so the indicator closes while the
                // payment may still be in progress.
                loadingComplete();
            }
        });
    }

    /**
     * For Alipay the result arrives through the callback below; for WeChat only the payment is
     * started here, and its result comes back through onEvent. payType stays null for any other
     * type.
     */
    private void doPay(final PayInfoVo.DataBean payInfoBean, float price) {
        String payType = null;
        if (type == TOP_UP_TYPE_ALIPAY) {
            // 支付宝支付
            payType = "";
            AliPayCallback callback = new AliPayCallback() {
                @Override
                public void onFail(String resultStatus) {
                    Log.d("VipBuyFragment", "resultStatus:" + resultStatus);
                    ToastUtil.show("");
                }

                @Override
                public void onSuccess() {
                    // 刷新一下界面
                    ToastUtil.show("购买成功，省钱卡服务已生效！");
                    paySuccess();
                }

                @Override
                public void onCancel() {
                    ToastUtil.show("");
                }
            };
            if ("".equalsIgnoreCase(payInfoBean.getVersion())) {
                AliPayUtils.getInstance().payV2(_mActivity, payInfoBean.getPay_str(), callback);
            } else if ("".equalsIgnoreCase(payInfoBean.getVersion())) {
                AliPayUtils.getInstance().pay(_mActivity, payInfoBean.getPay_str(), callback);
            }
        } else if (type == TOP_UP_TYPE_WECHAT) {
            // 微信支付
            payType = "";
            WxPayUtils.getInstance().pay(_mActivity, payInfoBean);
        }
        // The order is tracked right after launch; the price is cut to an int, so 19.9 becomes 19.
        // Tracking errors are swallowed so they cannot stop the payment flow.
        try {
            EventTracker.trackOrder(payInfoBean.getOut_trade_no(),(int)price,payType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The login check is repeated because onStateRefresh also calls this method, not only init.
     */
    private void getBuyList(){
        if (UserInfoManager.getInstance().isLogin()) {
            vipPresenter.getVipList(new VipPresenter.ListCallback() {
                @Override
                public void onSuccess(List<VipData> data) {
                    showSuccess();
                    initList(data);
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.show(msg);
                    showErrorTag1();
                }
            });
        }

    }

    /**
     * Reloads user info, keeps the current session's token, uid and username on the fresh record
     * before saving it, and posts "UPDATE_USER" so listeners such as VipShowFragment refresh. The
     * fragment is popped whether the reload succeeds or fails.
     */
    private void paySuccess(){
        UserModel model = new UserModel();

        model.loadUserInfo(new UserModel.UserCallback() {
            @Override
            public void onStart() {
                loading("用户数据重新加载中..");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show("加载失败，请刷新用户界面或重新登录查看");
                loadingComplete();

                pop();
            }
            @Override
            public void onSuccess(UserInfoVo.DataBean dataBean) {

                UserInfoVo.DataBean userData = UserInfoManager.getInstance().getUserInfo();

                dataBean.setToken(userData.getToken());
                dataBean.setUid(userData.getUid());
                dataBean.setUsername(userData.getUsername());
                model.saveUserInfo(dataBean);

                RxBus.getDefault().post("UPDATE_USER",0);

                // The balance is read back from UserInfoManager after saving.
                moneyNum.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getPingtaibi()));
                loadingComplete();
                pop();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Only WeChat payment results are handled here, and event data with this code is assumed
        // to be a RechargeEvent. Statuses are compared case-insensitively, and any other status is
        // ignored.
        if (event.getCode() == BaseWxPayReceiver.PAY_RESULT_CODE) {
            RechargeEvent rechargeEvent = (RechargeEvent) event.getData();
            if ("SUCCESS".equalsIgnoreCase(rechargeEvent.getStatus())) {
                ToastUtil.show("购买成功，省钱卡服务已生效！");
                paySuccess();
            } else if ("CANCEL".equalsIgnoreCase(rechargeEvent.getStatus())) {
                ToastUtil.show("");
            } else if ("FAIL".equalsIgnoreCase(rechargeEvent.getStatus())) {
                Log.d("VipBuyFragment", "resultStatus:" + rechargeEvent.getResult());
                ToastUtil.show("");
            }
        }
    }
    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();

        getBuyList();
    }

    /**
     * Running init again after a login loads the balance and list that were skipped while logged
     * out; it also builds a new presenter and rebinds the listeners.
     */
    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();

        init();
    }
}

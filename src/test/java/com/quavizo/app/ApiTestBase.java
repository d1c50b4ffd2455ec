package com.quavizo.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.network.Api;
import com.quavizo.stub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in on a free port for each test and points the app at it; requests run
 * at once and their answers wait on the main looper until idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        UserInfoManager.getInstance().saveUserInfo(null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        RxJavaPlugins.reset();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the API as the app's login page does. */
    protected UserInfoVo.DataBean signIn(String username, String password) {
        UserInfoVo.DataBean[] user = new UserInfoVo.DataBean[1];
        Api.post("user/login", Api.params("username", username, "password", password), UserInfoVo.DataBean.class,
                new Api.Callback<UserInfoVo.DataBean>() {
                    @Override
                    public void onSuccess(UserInfoVo.DataBean data) {
                        user[0] = data;
                    }

                    @Override
                    public void onError(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        idle();
        UserInfoManager.getInstance().saveUserInfo(user[0]);
        return user[0];
    }

    /** The activity that the last startActivity asked for, started and shown. */
    protected <A extends android.app.Activity> A startNext(Class<A> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the page through FragmentHolderActivity, as the app does. */
    protected <F extends Fragment> F open(F fragment) {
        FragmentHolderActivity.startFragment(RuntimeEnvironment.getApplication(), fragment);
        startNext(FragmentHolderActivity.class);
        return fragment;
    }

    /** The page that the last startFragment opened. */
    protected Fragment openedPage() {
        FragmentHolderActivity holder = startNext(FragmentHolderActivity.class);
        return holder.getSupportFragmentManager().getFragments().get(0);
    }
}

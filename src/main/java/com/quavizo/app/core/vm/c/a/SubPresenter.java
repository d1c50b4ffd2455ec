/*
 * Posts the reservation list and toggle requests. Each calls onStart before posting, then forwards
 * the parsed reply or the error text unchanged. requestCalendar runs the task at once when both
 * calendar permissions are held. Otherwise it adds an Asker fragment to the activity and asks
 * through it. When the answer arrives, the Asker runs the task or shows a toast, then removes
 * itself. isCancel only chooses which toast text is shown.
 */
package com.quavizo.app.core.vm.c.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.network.Api;

/** Reservations: the paged list, the reserve/cancel toggle, and the calendar permission for reminders. */
public class SubPresenter {

    /**
     * Both permissions are required: granted returns false if either one is missing.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public interface ListCallback {
        void onStart();

        void onError(String msg);

        void onSuccess(SubGameListData data);
    }

    public interface SubCallback {
        void onStart();

        void onError(String msg);

        void onSuccess(SubData data);
    }

    public void getSubList(int page, ListCallback callback) {
        callback.onStart();
        Api.post("sub/list", Api.params("page", page), SubGameListData.class, new Api.Callback<SubGameListData>() {
            @Override
            public void onSuccess(SubGameListData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void toggleSub(int gameid, SubCallback callback) {
        callback.onStart();
        Api.post("sub/toggle", Api.params("gameid", gameid), SubData.class, new Api.Callback<SubData>() {
            @Override
            public void onSuccess(SubData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** Runs callback once the calendar permission is granted, asking for it first if needed. */
    public void requestCalendar(boolean isCancel, FragmentActivity activity, Runnable callback) {
        if (granted(activity)) {
            callback.run();
            return;
        }
        Asker asker = new Asker();
        asker.isCancel = isCancel;
        asker.callback = callback;
        // commitNow attaches the fragment synchronously, so it is already added when
        // requestPermissions is called on it. The answer then comes back to its
        // onRequestPermissionsResult. That handler does not check the request code 1.
        activity.getSupportFragmentManager().beginTransaction().add(asker, "calendar").commitNow();
        asker.requestPermissions(CALENDAR, 1);
    }

    private static boolean granted(Context context) {
        for (String permission : CALENDAR) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permission and hears the answer. */
    public static class Asker extends Fragment {
        /**
         * Both fields are set by requestCalendar right after construction, before the fragment is
         * added.
         */
        boolean isCancel;
        Runnable callback;

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
            // This rechecks both permissions instead of reading results, so the outcome rests on
            // the current grant state. For example, granting read but denying write still shows
            // the toast.
            if (granted(getActivity())) {
                callback.run();
            } else {
                ToastUtil.show(isCancel ? "未授予日历权限，无法删除上线提醒" : "未授予日历权限，无法添加上线提醒");
            }
            // commitAllowingStateLoss lets the removal go through even if the activity's state has
            // already been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

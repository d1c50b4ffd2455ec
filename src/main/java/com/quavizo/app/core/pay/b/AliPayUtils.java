/*
 * Runs an Alipay PayTask on an io thread, reduces its answer to a status string, and hands that
 * status to an AliPayCallback on the main thread. The two public methods differ only in how they
 * extract the status. Both go through the private pay, which maps 9000 to onSuccess, 6001 to
 * onCancel and anything else to onFail.
 */
package com.quavizo.app.core.pay.b;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quavizo.app.core.e.AliPayCallback;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Alipay: pays an order string off the main thread and hands the result status to the callback. */
public class AliPayUtils {

    private static final AliPayUtils INSTANCE = new AliPayUtils();

    public static AliPayUtils getInstance() {
        return INSTANCE;
    }

    /** Pays through payV2. */
    public void payV2(Activity activity, String payStr, AliPayCallback callback) {
        // payV2 answers with a map, and its resultStatus entry is the status.
        pay(() -> new PayTask(activity).payV2(payStr, true).get("resultStatus"), callback);
    }

    /** Pays through pay; its answer reads resultStatus={..};memo={..};result={..}. */
    public void pay(Activity activity, String payStr, AliPayCallback callback) {
        pay(() -> {
            String result = new PayTask(activity).pay(payStr, true);
            // Takes the text between the first { and the first }, which is the resultStatus value:
            // resultStatus={9000};memo={};result={} gives 9000.
            return result.substring(result.indexOf('{') + 1, result.indexOf('}'));
        }, callback);
    }

    private void pay(Callable<String> task, AliPayCallback callback) {
        // fromCallable defers the blocking PayTask call until subscription, subscribeOn runs it on
        // an io thread, and observeOn brings the status back to the main thread.
        Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if ("9000".equals(status)) {
                        callback.onSuccess();
                    } else if ("6001".equals(status)) {
                        callback.onCancel();
                    } else {
                        callback.onFail(status);
                    }
                });
    }
}

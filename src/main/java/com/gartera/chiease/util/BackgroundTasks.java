/*
 * Runs one-off background jobs. A caller builds a BackgroundTask subclass and passes it to
 * runTask, which injects a Context and hands the task to one of AsyncTask's shared executors. Each
 * task's run method makes a server or billing call and reacts in its callback by posting EventBus
 * string events, writing local SQLite rows through the DAOs, logging into IM or showing toasts. A
 * single slow-request upload that fails is inserted into the same SlowRequest table whose pending
 * rows the batch task later resends.
 */
package com.gartera.chiease.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.page.pay.GooglePayManager;
import com.gartera.chiease.sqlite.CrashLog;
import com.gartera.chiease.sqlite.CrashLogDao;
import com.gartera.chiease.sqlite.CrashLogDatabase;
import com.gartera.chiease.sqlite.SlowRequest;
import com.gartera.chiease.sqlite.SlowRequestDao;

import app.net.NetResponse;

import java.util.List;
import java.util.concurrent.Executor;

import org.simple.eventbus.EventBus;

public class BackgroundTasks {

    /**
     * The context must be set here before execution, because every task's run reads it; a task run
     * any other way sees a null context. PRIORITY_REPORT tasks go to the serial executor, so they
     * run one at a time in submission order. Every other priority goes to the thread pool and may
     * run concurrently, and that includes every subclass in this class.
     */
    public static void runTask(Context context, BackgroundTask task) {
        task.context = context;
        Executor executor = task.priority == BackgroundTask.PRIORITY_REPORT ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(task);
    }

    /**
     * Sends the device id through the error-report call, using the application instance as the
     * context, and ignores the result.
     */
    public static void reportDevice(String deviceId) {
        MiscServerApi api = new MiscServerApi(MyApplication.getInstance(), true);
        api.reportError(deviceId, (success) -> {

        });
    }

    /**
     * Priority is fixed at construction and is read only by runTask to pick an executor; context
     * stays unset until runTask fills it.
     */
    public static abstract class BackgroundTask implements Runnable {
        public static final int PRIORITY_REPORT = 1;
        public static final int PRIORITY_NORMAL = 2;
        private final int priority;
        protected Context context;

        public BackgroundTask(int priority){
            this.priority = priority;
        }
    }

    public static class PunchTask extends BackgroundTask {
        private String punchId;

        public PunchTask(String punchId){
            super(PRIORITY_NORMAL);
            this.punchId = punchId;
        }
        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context, true);
            api.increaseTime(punchId, new JsonResultParser<Void>() {
                @Override
                public void onResponse(NetResponse<Void> response) {
                    // The event is posted without checking the response, so listeners refresh even
                    // when the call reported an error.
                    EventBus.getDefault().post("event_punch_update");
                }
            });
        }
    }

    /**
     * Sends the stored content string through the logout call and discards the response.
     */
    public static class SyncPunchTask extends BackgroundTask {
        private String content;

        public SyncPunchTask(String content){
            super(PRIORITY_NORMAL);
            this.content = content;
        }
        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context, true);
            api.logout(content, new JsonResultParser<Void>() {
                @Override
                public void onResponse(NetResponse<Void> response) {

                }
            });
        }
    }

    /**
     * Resends each pending SlowRequest row with one report call per row. A row is written back
     * only when its report succeeds, and a null or empty pending list returns before any network
     * work.
     */
    public static class UploadCrashLogsTask extends BackgroundTask {
        public UploadCrashLogsTask(){
            super(PRIORITY_NORMAL);
        }

        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context);
            SlowRequestDao dao = CrashLogDatabase.getInstance(context).slowRequestDao();
            List<SlowRequest> pendingItems = dao.getPending();
            if(pendingItems == null || pendingItems.isEmpty()) return;
            for(SlowRequest item : pendingItems) {
                api.reportSlowLog(item, (success) -> {
                    if(success) {

                        dao.update(item);
                    }
                });
            }
        }
    }

    /**
     * Reports one slow-request record built from the uri, time and success flag, and stores the
     * record locally only when this immediate upload fails.
     */
    public static class UploadCrashLogTask extends BackgroundTask {
        private SlowRequest logEntry;

        public UploadCrashLogTask(String uri, long time, boolean success){
            super(PRIORITY_NORMAL);
            this.logEntry = new SlowRequest(uri, time, success);
        }

        private void onUploaded(Boolean uploaded) {
            if(!uploaded) {
                SlowRequestDao logDao = CrashLogDatabase.getInstance(context).slowRequestDao();
                logDao.insert(logEntry);
            }
        }

        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context, true);
            api.reportSlowLog(logEntry, this::onUploaded);
        }
    }

    /**
     * Fetches IM account info and logs the live controller in with it; a failed call or null info
     * does nothing, and the login result is ignored.
     */
    public static class FetchUserTask extends BackgroundTask {

        public FetchUserTask(){
            super(PRIORITY_NORMAL);
        }

        @Override
        public void run() {
            IMManager lc = MyApplication.getLiveController();
            MiscServerApi api = new MiscServerApi(context, true);
            api.getImInfo((success, imInfo) -> {
                if (success && imInfo != null) {
                    // The server id is copied onto the cached user only when the user has no IM id
                    // yet, so an existing id is never overwritten.
                    if (TextUtils.isEmpty(MyApplication.getUser().getImid())) {
                        MyApplication.getUser().setImid(imInfo.getId());
                    }
                    lc.login(imInfo, (e) -> {
                    });
                }
            });
        }
    }

    /**
     * Pushes a user profile and retries on error responses; userApi is created in run, so
     * submitWithRetry depends on run having been called.
     */
    public static class SubmitWithRetryTask extends BackgroundTask {
        private UserProfile profile;
        private transient UserApi userApi;
        private int retryCount;

        public SubmitWithRetryTask(UserProfile user){
            super(PRIORITY_NORMAL);
            this.profile = user;
        }
        private void submitWithRetry() {
            userApi.updateUserInfo(profile, new JsonResultParser<Void>() {
                @Override
                public void onResponse(NetResponse<Void> response) {
                    if (!response.hasError()) {
                        MyApplication.getLiveController().refreshSelfInfo();
                    } else {
                        // retryCount starts at 0 and is never reset, so one instance makes at most
                        // four attempts: the first plus three retries (the count goes 1, 2, 3, and
                        // a fourth error stops). A final error is dropped.
                        if (retryCount < 3) {
                            ++retryCount;
                            submitWithRetry();
                        }
                    }

                }
            });
        }

        @Override
        public void run() {
            userApi = new UserApi(context);
            submitWithRetry();
        }
    }

    /**
     * Restores existing purchases, sends qualifying ones to the server for verification, and holds
     * its worker thread until the second restore callback clears waiting or 30 000 ms pass.
     */
    public static class VerifyPurchaseTask extends BackgroundTask {
        private boolean waiting = true;

        public VerifyPurchaseTask(){
            super(PRIORITY_NORMAL);
        }

        /**
         * Only a valid result shows the success toast and posts event_purchase_success.
         */
        private void onPurchaseVerified(Boolean valid) {
            if (valid) {
                Toast.makeText(context, R.string.successful_purchase, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("event_purchase_success");
            }
        }

        private void handlePurchase(MiscServerApi api, Purchase purchase) {
            // State 2 only shows the unsettled-purchase toast. State 1 is sent only with a
            // non-empty account identifier, which paySuccess receives together with the order id
            // and purchase token. Every other case is skipped.
            if (purchase.getPurchaseState() == 2) {
                Toast.makeText(context, R.string.msg_unsettled_purchase, Toast.LENGTH_SHORT).show();
            } else if (purchase.getPurchaseState() == 1 && purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) ) {
                api.paySuccess(purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getPurchaseToken(), this::onPurchaseVerified).setSilent(true);
            }
        }

        private void onPurchaseTimeout(GooglePayManager paymentManager) {
            waiting = false;
            paymentManager.endConnection();
        }

        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context);
            long t0 = System.currentTimeMillis();
            GooglePayManager paymentManager = new GooglePayManager(context, null, null);
            paymentManager.restorePurchases((purchase) -> {
                handlePurchase(api, purchase);
            }, () -> {
                onPurchaseTimeout(paymentManager);
            });
            // The loop exits at whichever comes first, waiting turning false or 30 000 ms since
            // t0; with no timeout callback the thread is held the full 30 seconds.
            while (waiting) {
                if (System.currentTimeMillis() - t0 >= 30_000) {
                    break;
                }
            }
        }
    }

    /**
     * Resends the stack trace of each pending CrashLog row. A row is marked resolved and written
     * back only after its report succeeds, so rows that fail keep their state for a later run.
     */
    public static class UploadPendingLogsTask extends BackgroundTask {

        public UploadPendingLogsTask(){
            super(PRIORITY_NORMAL);
        }
        @Override
        public void run() {
            MiscServerApi api = new MiscServerApi(context);
            CrashLogDao dao = CrashLogDatabase.getInstance(context).crashLogDao();
            List<CrashLog> pendingItems = dao.getPending();
            if(pendingItems == null || pendingItems.isEmpty()) return;
            for(CrashLog item : pendingItems) {
                api.reportError(item.getStackTrace(), (success) -> {
                    if(success) {
                        item.markResolved();
                        dao.update(item);
                    }
                });
            }
        }
    }
}

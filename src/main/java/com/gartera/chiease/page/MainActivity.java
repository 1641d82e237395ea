package com.gartera.chiease.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.Action;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.main.HomeFragment;
import com.gartera.chiease.page.main.StudyHomeFragment;
import com.gartera.chiease.page.mine.MineFragment;
import com.gartera.chiease.page.misc.UpdateDialog;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.BackgroundTasks;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sobot.chat.api.model.ZhiChiPushMessage;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The main screen: the home, study, social and "me" tabs. It keeps the unread counts that the
 * social tab shows, and the profiles of other users looked up by their IM id.
 */
public class MainActivity extends BaseActivity {

    private static final String PARAM_TAB = "param_tab";
    /**
     * Sent by the customer service chat with its unread count and latest message.
     */
    private static final String ACTION_SOBOT_UNREAD = "sobot_unreadCountBrocast";

    private static final int[] TAB_IDS = {R.id.menu_main_home, R.id.menu_main_study,
            R.id.menu_main_contact_list, R.id.menu_main_mine};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, StudyHomeFragment.class,
            SocialFragment.class, MineFragment.class};

    private static final HashMap<String, UserProfile> profiles = new HashMap<>();

    /**
     * Unread messages of the message center.
     */
    public int unreadCount;
    /**
     * Unread messages of the customer service, with its latest message.
     */
    public int sobotUnreadCount;
    public ZhiChiPushMessage sobotMessage;
    public String lastMessageContent;

    private BottomNavigationView tabBar;
    private int currentTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen as the only screen of the task.
     */
    public static void launchWithMode(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen with the extras the app was launched with.
     */
    public static void launchWithIntent(Context context, Intent launchIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        if (launchIntent != null) {
            intent.putExtras(launchIntent);
        }
        context.startActivity(intent);
    }

    public static MiscServerApi getServerApi(Context context) {
        return new MiscServerApi(context != null ? context : MyApplication.getInstance());
    }

    public static UserProfile getCachedUserProfile(String imId) {
        return profiles.get(imId);
    }

    /**
     * Gives the profile of the user of this IM id, from the cache unless reload is set; null when
     * the server has none. It always answers later on the main thread, as list rows ask for it
     * while they are bound.
     */
    public static void loadUserProfile(Context context, String imId, boolean reload, Action<UserProfile> callback) {
        UserProfile cached = profiles.get(imId);
        if (cached != null && !reload) {
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(cached));
            return;
        }
        getServerApi(context).getSocialUser(imId, (success, profile) -> {
            if (success && profile != null) {
                profiles.put(imId, profile);
            }
            callback.accept(profile);
        });
    }

    private final BroadcastReceiver sobotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sobotUnreadCount = intent.getIntExtra("noReadCount", 0);
            lastMessageContent = intent.getStringExtra("content");
            if (intent.hasExtra("msg")) {
                sobotMessage = (ZhiChiPushMessage) intent.getSerializableExtra("msg");
            }
            EventBus.getDefault().post("event_sobot_new_message");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        tabBar.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        int tab = getIntent().getIntExtra(PARAM_TAB, R.id.menu_main_home);
        tabBar.setSelectedItemId(indexOfTab(tab) >= 0 ? tab : R.id.menu_main_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sobotReceiver, new IntentFilter(ACTION_SOBOT_UNREAD), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sobotReceiver, new IntentFilter(ACTION_SOBOT_UNREAD));
        }
        UpdateDialog.checkUpdate(this, false, "launch");
        // A logged-in user's IM account is fetched and logged in, for the social tab and live classes.
        if (MyApplication.isLoggedIn()) {
            BackgroundTasks.runTask(this, new BackgroundTasks.FetchUserTask());
        }
        // Sends the crash and slow-request logs that earlier runs could not send.
        BackgroundTasks.runTask(this, new BackgroundTasks.UploadPendingLogsTask());
        BackgroundTasks.runTask(this, new BackgroundTasks.UploadCrashLogsTask());
    }

    private int indexOfTab(int id) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each tab's fragment is made once and then shown or hidden.
     */
    private void showTab(int id) {
        int index = indexOfTab(id);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_FRAGMENTS[i].getName());
            if (i == index) {
                if (fragment == null) {
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[i].getName());
                    ft.add(R.id.main_tab_content, fragment, TAB_FRAGMENTS[i].getName());
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitNow();
        currentTab = id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isLoggedIn()) {
            new UserApi(this).getUnreadCount((success, count) -> {
                if (success && count != null) {
                    unreadCount = count;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sobotReceiver);
        super.onDestroy();
    }

    /**
     * The IM's total of unread messages, shown on the social tab.
     */
    @Subscriber(tag = "event_tim_message_update")
    private void onImUnreadUpdate(Long count) {
        String title = getString(R.string.tab_social);
        tabBar.getMenu().findItem(R.id.menu_main_contact_list)
                .setTitle(count != null && count > 0 ? title + " (" + count + ")" : title);
    }

    /**
     * A login from another screen (e.g. the "me" tab) fetches the user's IM account and logs it
     * in, as the start does for a logged-in user.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_user_login".equals(event)) {
            BackgroundTasks.runTask(this, new BackgroundTasks.FetchUserTask());
        }
    }

    /**
     * Starts the main screen anew, after a login, logout or language change, on the tab of the
     * given id or else on the tab that was shown.
     */
    @Subscriber(tag = "event_restart")
    private void onRestart(Integer id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(PARAM_TAB, id != null && indexOfTab(id) >= 0 ? id : currentTab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

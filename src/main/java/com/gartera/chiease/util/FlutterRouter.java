/*
 * Connects the native app to a cached Flutter engine over two method channels. initFlutter starts
 * the engine and stores it under default_engine_id. It answers calls from Dart on
 * flutter_to_chiease through handleFlutterCall, and it keeps chiease_to_flutter in the static
 * channel that every send method uses, so it must run before any of them. openFlutterPage launches
 * MyFlutterActivity on that engine and then tells Dart which route to show. Dart can ask for
 * native pages in turn, which openNativePage resolves through the static routes table, sometimes
 * behind a login prompt.
 */
package com.gartera.chiease.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.page.base.MyFlutterActivity;
import com.gartera.chiease.page.mine.ActivationCodeActivity;
import com.gartera.chiease.page.mine.SettingActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.google.gson.Gson;

import app.callback.Transformer;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FlutterRouter {
    /**
     * Maps the route strings Dart sends to native screens; openNativePage ignores any key not
     * found here.
     */
    private static final HashMap<String, RouteEntry> routes = new HashMap<>();
    /**
     * Incremented for each opened Flutter page so each one gets a distinct opener id.
     */
    private static int requestCounter;
    private static MethodChannel channel;
    static {
        routes.put("/settings", new RouteEntry(SettingActivity.class));
        routes.put("/activation", new RouteEntry(ActivationCodeActivity.class).requireLogin());
        // Builds the intent from the courseId parameter; without courseId the factory returns null
        // and nothing opens.
        routes.put("/lessDetail", new RouteEntry(params -> {
            if (params.containsKey("courseId")) {
                return MeetDetailActivity.createIntent(MyFlutterActivity.getTopInstance(), params.get("courseId"));
            } else {
                return null;
            }
        }));
    }

    /**
     * Sends {type: activation_result, value: {edId, status}} through invoke_flutter_command.
     */
    public static void sendActivationResult(String id, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("edId", id);
        params.put("status", status);
        HashMap<String, Object> argument = new HashMap<>();
        argument.put("type", "activation_result");
        argument.put("value", params);
        sendFlutterCommand("invoke_flutter_command", argument);
    }

    private static void handleFlutterCall(MethodCall call, MethodChannel.Result callback) {
        try {
            // Each known method answers exactly once, and unknown ones go to
            // callback.notImplemented(). A thrown exception is only printed.
            switch (call.method) {
                case "open_native_page":
                    // The whole argument map, native_route included, becomes the page parameters,
                    // so class routes also receive native_route as an extra.
                    openNativePage((String) call.argument("native_route"), (Map<String, String>) call.arguments());
                    callback.success(null);
                    break;
                case "get_language":
                    callback.success(AppLanguage.current().getCode());
                    break;
                case "get_base_url":
                    callback.success(ApiConfig.getApiUrl());
                    break;
                case "get_http_headers":
                    callback.success(ApiConfig.getCommonHeaders());
                    break;
                case "get_user_info":
                    Gson gson = new Gson();
                    // Converts the user to JSON and back into a plain Map, because the channel
                    // codec carries only standard types. Gson parses the numbers in such a Map as
                    // Double.
                    callback.success(gson.fromJson(gson.toJson(MyApplication.getUser()), Map.class));
                    break;
                case "trace_flutter":
                    String route = call.argument("flutter_route");
                    String title = call.argument("flutter_title");
                    callback.success(null);
                    break;
                case "close_flutter":
                    String opener = call.argument("native_opener");
                    // Posts, under the event_close tag, the opener id that openFlutterPage placed
                    // in the page parameters.
                    EventBus.getDefault().post(opener, "event_close");
                    callback.success(null);
                    break;
                case "native_pay":
                    String type = call.argument("type");
                    String id = call.argument("edId");
                    String channel = call.argument("payChannelItem");
                    MyFlutterActivity act = MyFlutterActivity.getTopInstance();
                    if (act != null) {
                        // Payment starts only when a Flutter activity is on top, but the reply is
                        // sent either way.
                        act.startPayment(id, channel);
                    }
                    callback.success("");
                    break;
                case "native_published":
                    callback.success("YES");
                    break;
                default:
                    callback.notImplemented();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initFlutter(Context context) {
        FlutterEngine engine = new FlutterEngine(context);
        // The Dart entrypoint runs once here, and later pages open on this already running cached
        // engine.
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("default_engine_id", engine);
        MethodChannel channel = new MethodChannel(engine.getDartExecutor(), "flutter_to_chiease");
        channel.setMethodCallHandler((call, result) -> handleFlutterCall(call, result));
        FlutterRouter.channel = new MethodChannel(engine.getDartExecutor(), "chiease_to_flutter");
    }

    public static void sendLoginCommand() {
        HashMap<String, Object> argument = new HashMap<>();
        argument.put("type", "login");
        sendFlutterCommand("invoke_flutter_command", argument);
    }

    public static void sendLogoutCommand() {
        HashMap<String, Object> argument = new HashMap<>();
        argument.put("type", "logout");
        sendFlutterCommand("invoke_flutter_command", argument);
    }

    /**
     * 向 Flutter 发送指令
     *
     * @param method   函数名
     * @param argument 参数
     */
    public static void sendFlutterCommand(String method, Map<String, ?> argument) {
        // Throws NullPointerException if initFlutter has not yet set channel.
        channel.invokeMethod(method, argument);
    }

    public static void openFlutterPage(Context context, String route, Map<String, String> params) {
        Intent intent = new FlutterActivity.CachedEngineIntentBuilder(MyFlutterActivity.class, "default_engine_id").build(context);
        // Post-increment: the first page gets "0" and the next gets "1".
        String requestId = String.valueOf(requestCounter++);
        intent.putExtra("flutter_container", requestId);
        context.startActivity(intent);
        // A map the caller passes in is filled in place, so it must be mutable. It gains
        // flutter_route and native_opener, which replace any keys of the same name.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("flutter_route", route);
        params.put("native_opener", requestId);
        // The route is sent to Dart after startActivity is called; the activity and the command
        // share the one cached engine.
        sendFlutterCommand("open_flutter_page", params);
    }

    /**
     * Pairs up alternating key, value strings and drops a trailing odd one, so ("id","7","x")
     * gives {id=7}. The page opens even when there are no parameters.
     */
    public static void openFlutterPageWithArgs(Context context, String route, String... params) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (params != null && params.length > 1) {
            for (int i = 0; i < params.length - 1; i += 2) {
                paramsMap.put(params[i], params[i + 1]);
            }
        }
        openFlutterPage(context, route, paramsMap);
    }

    private static void openNativePage(String route, Map<String, String> params) {
        Activity activity = MyFlutterActivity.getTopInstance();
        RouteEntry entry = routes.get(route);
        // Returns without doing anything if no Flutter activity is on top or the route is unknown.
        if (activity == null || entry == null) {
            return;
        }
        Intent intent = null;
        // A class entry copies every parameter into the intent as string extras. Otherwise the
        // factory builds the intent and may return null, which cancels the navigation.
        if (entry.activityClass != null) {
            intent = new Intent(activity, entry.activityClass);
            if (params != null) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry1 : params.entrySet()) {
                    bundle.putString(entry1.getKey(), entry1.getValue());
                }
                intent.putExtras(bundle);
            }
        } else if (entry.intentFactory != null) {
            intent = entry.intentFactory.apply(params);
        }
        if (intent != null) {
            // If login is required and no user is logged in, the intent goes to LoginPromptDialog
            // instead of being started.
            if (entry.loginRequired && !MyApplication.isLoggedIn()) {
                LoginPromptDialog.showWithIntent(activity, intent);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void sendPayResult(String id, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("edId", id);
        params.put("status", status);
        HashMap<String, Object> argument = new HashMap<>();
        argument.put("type", "pay_result");
        argument.put("value", params);
        sendFlutterCommand("invoke_flutter_command", argument);
    }

    /**
     * Holds either an activity class or an intent factory, and openNativePage checks the class
     * first. requireLogin returns the entry itself so it can be chained in the routes table.
     */
    private static class RouteEntry {
        Class<?> activityClass;
        Transformer<Map<String, String>, Intent> intentFactory;
        boolean loginRequired;

        RouteEntry(Class<?> clazz) {
            this.activityClass = clazz;
        }

        RouteEntry(Transformer<Map<String, String>, Intent> factory) {
            this.intentFactory = factory;
        }

        RouteEntry requireLogin() {
            loginRequired = true;
            return this;
        }
    }
}

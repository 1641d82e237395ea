/*
 * A scanner screen that turns a scanned course link into an unlock. onScanResult matches the text
 * against qrcodePattern and passes the captured code to fetchCourse. fetchCourse shows a progress
 * dialog while CourseApi.getActive runs, then hands the JSON to handleResponse. That method
 * branches on the response code and on data.courseType: online courses get a poster dialog, and
 * custom courses go to the success screen or a coin-unlock dialog. Each outcome finishes the
 * activity, either at once or when the dialog is dismissed.
 */
package com.gartera.chiease.page.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.net.NetResponse;
import app.scan.core.ui.BaseScanActivity;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseUnlockQrcodeActivity extends BaseScanActivity {
    // Captures the code after '#' in a qrcode_dl link
    private static final Pattern qrcodePattern = Pattern.compile("\\s*http.+/qrcode_dl\\.htm#(\\w+)\\s*");

    private void handleResponse(JsonObject jsonObject) {
        // A missing or non-numeric code throws here, and the catch in fetchCourse turns that into
        // finish.
        int asInt = jsonObject.get("code").getAsInt();
        String str = null;
        // The message is used only when it is a JSON primitive; objects, arrays and absence leave
        // it null.
        if (jsonObject.has("msg")) {
            JsonElement jsonElement = jsonObject.get("msg");
            if (jsonElement.isJsonPrimitive()) {
                str = jsonElement.getAsString();
            }
        }
        // Code 621 is handled like 0 in that it still carries course data, but it shows the
        // message and a different dialog instead of the success path.
        if (asInt == 0 || asInt == 621) {
            SingleInstanceDialog posterDialog;
            DialogInterface.OnDismissListener onDismissListener;
            JsonObject asJsonObject = jsonObject.get("data").getAsJsonObject();
            String asString = asJsonObject.get("courseType").getAsString();
            if ("online".equals(asString)) {
                CourseInfo courseInfo = new Gson().fromJson(asJsonObject, CourseInfo.class);
                if (asInt == 0) {
                    int i = 0;
                    // Reads data.extra.vipday, defaulting to 0 when either extra or vipday is
                    // absent.
                    int asInt2 = asJsonObject.has("extra") ? asJsonObject.get("extra").getAsJsonObject().has("vipday") ? asJsonObject.get("extra").getAsJsonObject().get("vipday").getAsInt() : 0 : 0;
                    String str2 = "";
                    // Reads formData.formcode and formData.needsubmit, defaulting to "" and 0 when
                    // absent.
                    if (asJsonObject.has("formData")) {
                        if (asJsonObject.get("formData").getAsJsonObject().has("formcode")) {
                            str2 = asJsonObject.get("formData").getAsJsonObject().get("formcode").getAsString();
                        }
                        if (asJsonObject.get("formData").getAsJsonObject().has("needsubmit")) {
                            i = asJsonObject.get("formData").getAsJsonObject().get("needsubmit").getAsInt();
                        }
                    }
                    posterDialog = new PosterActionDialog(this, courseInfo, asInt2, i, str2);
                    onDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            CourseUnlockQrcodeActivity.this.onOnlineDismiss(dialogInterface);
                        }
                    };
                } else {
                    if (!TextUtils.isEmpty(str)) {
                        showToast(str);
                    }
                    posterDialog = new PosterDialog(this, courseInfo);
                    onDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            CourseUnlockQrcodeActivity.this.onErrorDismiss(dialogInterface);
                        }
                    };
                }
                // Both online branches share this listener setup, and each dismissal only finishes
                // the activity.
                posterDialog.setOnDismissListener(onDismissListener);
                posterDialog.show();
                return;
            }
            if ("custom".equals(asString)) {
                // Custom courses are parsed as the course2 Course type, which
                // CourseUnlockSuccessActivity.start and CoinUnlockDialog accept.
                Course course = new Gson().fromJson(asJsonObject, Course.class);
                if (asInt == 0) {
                    finish();
                    // Type 1 is set on the parsed course before it is handed to the success
                    // screen.
                    course.setType(1);
                    CourseUnlockSuccessActivity.start(this, course);
                    return;
                }
                if (!TextUtils.isEmpty(str)) {
                    showToast(str);
                }
                CoinUnlockDialog coinUnlockDialog = new CoinUnlockDialog(this, course);
                coinUnlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        CourseUnlockQrcodeActivity.this.onCustomDismiss(dialogInterface);
                    }
                });
                coinUnlockDialog.show();
                return;
            }
            // Any other courseType closes the scanner without a message.
            finish();
            return;
        }
        // Every other code shows the server message, when there is one, and closes the scanner.
        if (!TextUtils.isEmpty(str)) {
            showToast(str);
        }
        finish();
    }

    private void onOnlineDismiss(DialogInterface dialogInterface) {
        finish();
    }

    private void onErrorDismiss(DialogInterface dialogInterface) {
        finish();
    }

    private void onCustomDismiss(DialogInterface dialogInterface) {
        finish();
    }

    private void fetchCourse(String str) {
        final ActivityProgressDialog builder = new ActivityProgressDialog(this);
        builder.show();
        new CourseApi(this, true).getActive(str, new JsonResultParser<JsonObject>(false) {
            @Override
            public void onSuccess(NetResponse<JsonObject> netResponse) {
                builder.dismiss();
                // A network error or empty body closes the scanner silently, after the progress
                // dialog is gone.
                if (netResponse.hasError() || netResponse.getData() == null) {
                    CourseUnlockQrcodeActivity.this.finish();
                    return;
                }
                // Missing or wrongly typed fields in handleResponse throw, and this catch closes
                // the scanner instead of crashing.
                try {
                    CourseUnlockQrcodeActivity.this.handleResponse(netResponse.getData());
                } catch (Exception unused) {
                    CourseUnlockQrcodeActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onScanResult(String str) {
        Matcher matcher = qrcodePattern.matcher(str);
        if (matcher.matches()) {
            fetchCourse(matcher.group(1));
            return;
        }
        // Unmatched text goes to the base class first, and then the error toast is shown.
        super.onScanResult(str);
        showToastRes(2131887797);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The light status bar is set before super.onCreate.
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        super.onCreate(bundle);
        // Logged-out users get a toast and the login screen, and the scanner closes before any
        // scan.
        if (!MyApplication.isLoggedIn()) {
            showToastRes(2131887083);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}

/*
 * Drives the settings screens in Robolectric against the test server reached through
 * MineTestSupport. register creates an account that each test then uses as the signed-in user,
 * store exposes the server's data for checks, and await polls until a condition holds. Each test
 * builds its activity, clicks views by id, and then checks either the server's stored record or
 * the app's own state. Addresses made unique with System.nanoTime keep the accounts of different
 * tests apart. The language test changes a global locale, which the @After method puts back.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.util.FlutterRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: the chosen language and the push setting are kept and shown again when their page
 * is reopened; logging out ends the session on the server and here; the update check offers only a
 * newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Puts the app back on English after every test, because
     * chosenLanguageIsShownAgainAfterReopening leaves French as the current language and
     * applyLocale acts on the application's shared resources.
     */
    @After
    public void restoreLanguage() {
        AppLanguage.applyLocale(MyApplication.getInstance().getResources(), AppLanguage.EN);
    }

    /**
     * Finds the row of the language list whose tag is the given enum constant; == is enough
     * because each enum constant is a single instance. A missing row fails the test with the
     * language named, instead of a NullPointerException later on.
     */
    private static View languageRow(SwitchLanguageActivity page, AppLanguage language) {
        ViewGroup rows = page.findViewById(R.id.container_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() == language) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + language);
    }

    @Test
    public void chosenLanguageIsShownAgainAfterReopening() {
        SwitchLanguageActivity page = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        // The list must offer French by its display name before its row is clicked.
        assertTrue(texts(page.findViewById(R.id.container_layout)).contains(AppLanguage.FR.getDisplayName()));
        // One click both applies the language and closes the page, as the next two asserts check.
        languageRow(page, AppLanguage.FR).performClick();
        assertTrue(page.isFinishing());
        assertEquals(AppLanguage.FR, AppLanguage.current());

        // A fresh activity reads the choice back: only the French row shows its selected_tag,
        // while the English row has it GONE.
        SwitchLanguageActivity again = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, languageRow(again, AppLanguage.FR).findViewById(R.id.selected_tag).getVisibility());
        assertEquals(View.GONE, languageRow(again, AppLanguage.EN).findViewById(R.id.selected_tag).getVisibility());
    }

    @Test
    public void pushSettingIsSavedAndShownAgain() throws Exception {
        String userId = register("push-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        chiease.stub.Store store = store();
        IndividualPushActivity page = Robolectric.buildActivity(IndividualPushActivity.class).setup().get();
        CheckBox box = page.findViewById(R.id.item_view);
        // The box starts checked once the user's setting has loaded, so the click below turns it
        // off rather than on.
        await(() -> box.isChecked());
        box.performClick();
        // Unchecking is saved on the server as the string "0" under settings.user_defined of this
        // user's record, and await polls until the store shows it.
        await(() -> "0".equals(store.find("users", "userId", userId).getAsJsonObject("settings").get("user_defined").getAsString()));

        IndividualPushActivity again = Robolectric.buildActivity(IndividualPushActivity.class).setup().get();
        CheckBox shown = again.findViewById(R.id.item_view);
        // The reopened page shows a dialog while it loads; waiting until one has been shown and
        // closed means the checkbox reflects the server's value rather than its initial state.
        await(() -> !ShadowDialog.getShownDialogs().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown.isChecked());
    }

    @Test
    public void loggingOutEndsTheSession() throws Exception {
        register("out-" + System.nanoTime() + "@example.com", "secret1");
        // The id read here, before logging out, is the key that the server's sessions object is
        // checked for below.
        String session = MyApplication.getUserId();
        // the Flutter side that the app's start sets up is told of the logout
        FlutterRouter.initFlutter(MyApplication.getInstance());
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // action_1 opens a confirm dialog; only its btn_confirm starts the logout.
        page.findViewById(R.id.action_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        chiease.stub.Store store = store();
        // Both sides are polled: the server drops the session key and the app ends its signed-in
        // state.
        await(() -> !store.object("sessions").has(session));
        await(() -> !MyApplication.isLoggedIn());
    }

    @Test
    public void deletingTheAccountEndsItOnTheServer() throws Exception {
        String userId = register("gone-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        chiease.stub.Store store = store();
        OtherSettingActivity page = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        // r_main5 asks for confirmation first; confirming marks the user's record with status
        // "cancelled" and signs the app out.
        page.findViewById(R.id.r_main5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> "cancelled".equals(store.find("users", "userId", userId).get("status").getAsString()));
        await(() -> !MyApplication.isLoggedIn());
    }

    @Test
    public void privacyPageShowsTheMaskedEmailAndOpensThePasswordReset() throws Exception {
        register("masked-" + System.nanoTime() + "@example.com", "secret1");
        PrivacySettingActivity page = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        String shown = ((android.widget.TextView) page.findViewById(R.id.input_two)).getText().toString();
        // The address keeps its prefix and its domain and hides part of the rest behind asterisks;
        // the shown text serves as the failure message.
        assertTrue(shown, shown.startsWith("masked-") && shown.contains("*") && shown.endsWith("@example.com"));
        // row5 leads to ResetPasswordActivity, which is read from the next started intent without
        // being built.
        page.findViewById(R.id.row5).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
        register("update-" + System.nanoTime() + "@example.com", "secret1");
        // config.version is what the server's update check answers from; the first check runs on
        // its stored values, which the test expects to give no newer version.
        com.google.gson.JsonObject version = store().object("config").getAsJsonObject("version");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.update).performClick();
        // With no newer version the check ends in a toast carrying app_has_newest_version;
        // String.valueOf covers a null toast text until one appears.
        await(() -> page.getString(R.string.app_has_newest_version).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        // A version code of 23000 with enforcement 1 is expected to count as newer than the app,
        // so the second click should show UpdateDialog with the intro text and, because the update
        // is enforced, no cancel button.
        version.addProperty("versionCode", 23000);
        version.addProperty("enforcement", 1);
        version.addProperty("intro", "Faster lessons");
        page.findViewById(R.id.update).performClick();
        await(() -> MineTestSupport.showing(com.gartera.chiease.page.misc.UpdateDialog.class) != null);
        android.app.Dialog dialog = MineTestSupport.showing(com.gartera.chiease.page.misc.UpdateDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Faster lessons"));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelButton).getVisibility());
    }

    @Test
    public void aboutUsShowsItsArticle() throws Exception {
        register("about-" + System.nanoTime() + "@example.com", "secret1");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.about).performClick();
        // The about page is built from the intent that SettingActivity started, so that intent's
        // extras choose the article.
        ArticleActivity about = Robolectric.buildActivity(ArticleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        WebView web = about.findViewById(R.id.webView);
        // The article arrives asynchronously; the test waits until the WebView has been given HTML
        // through loadDataWithBaseURL and then checks that HTML.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("learn Chinese step by step"));
    }
}

/*
 * Checks MyInfoActivity's profile editing for a freshly registered user in each test. A row tap
 * records an intent or shows a dialog. The editor or picker is built from that intent and its
 * result is handed back by receiveResult, since the started activity's result is not delivered on
 * its own here. The profile page is then paused, stopped and destroyed before the store is polled
 * for the new field, and the nickname test also reopens the page to read the saved value back.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.clickText;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one's profile: the nickname editor checks what is typed, and a changed nickname
 * reaches the server when the profile page closes and shows again when it is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * Taps the nickname row and builds the editor from the intent it recorded.
     */
    private static ChangeNicknameActivity openEditor(MyInfoActivity info) {
        info.findViewById(R.id.r_nickname).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ChangeNicknameActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeNicknameActivity.class, next).setup().get();
    }

    @Test
    public void changedNicknameIsSavedAndShownAgain() throws Exception {
        register("nick-" + System.nanoTime() + "@example.com", "secret1");
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        ChangeNicknameActivity editor = openEditor(info);

        ((EditText) editor.findViewById(R.id.input_2)).setText("Lin Wei");
        // comment_button submits the typed nickname.
        editor.findViewById(R.id.comment_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result intent is passed back as if it had returned to the profile page.
        shadowOf(info).receiveResult(new Intent(info, ChangeNicknameActivity.class), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The store is checked only after the page has gone through pause, stop and destroy.
        controller.pause().stop().destroy();

        String userId = com.gartera.chiease.MyApplication.getUser().getUserId();
        chiease.stub.Store store = store();
        await(() -> "Lin Wei".equals(store.find("users", "userId", userId).get("nickname").getAsString()));
        // A fresh profile page must show the nickname saved on the server.
        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("Lin Wei", ((TextView) again.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void nicknameEditorRefusesShortNamesAndForbiddenCharacters() throws Exception {
        register("nick-" + System.nanoTime() + "@example.com", "secret1");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        ChangeNicknameActivity editor = openEditor(info);
        EditText input = editor.findViewById(R.id.input_2);

        // "ab" is two characters, refused with the length tip.
        input.setText("ab");
        editor.findViewById(R.id.comment_button).performClick();
        assertEquals(editor.getString(R.string.tip_nickname_length), ShadowToast.getTextOfLatestToast());
        // '#' is refused with the character tip.
        input.setText("Lin#Wei");
        editor.findViewById(R.id.comment_button).performClick();
        assertEquals(editor.getString(R.string.tip_nickname_chars), ShadowToast.getTextOfLatestToast());
        // After both refusals the editor stays open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void chosenHometownIsShownAndSaved() throws Exception {
        String userId = register("home-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        info.findViewById(R.id.r_hometown).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        SelectRegionActivity picker = Robolectric.buildActivity(SelectRegionActivity.class, next).setup().get();
        // The row text is the region's flag from Region.getFlag("AU") followed by the English and
        // Chinese names.
        clickText(picker.findViewById(R.id.recycler_view), SelectRegionActivity.Region.getFlag("AU") + " Australia (澳大利亚)");
        // Choosing a region finishes the picker.
        assertTrue(picker.isFinishing());
        shadowOf(info).receiveResult(new Intent(info, SelectRegionActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The profile shows only the English name.
        assertEquals("Australia", ((TextView) info.findViewById(R.id.location)).getText().toString());

        controller.pause().stop().destroy();
        chiease.stub.Store store = store();
        // has() is checked first because JsonObject.get returns null for a missing field, and
        // getAsString on it would throw before the save has arrived.
        await(() -> store.find("users", "userId", userId).has("region")
                && "AU".equals(store.find("users", "userId", userId).get("region").getAsString()));
    }

    @Test
    public void editedSignatureIsCountedTrimmedAndSaved() throws Exception {
        String userId = register("sign-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        info.findViewById(R.id.r_signature).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ChangeSignatureActivity.class.getName(), next.getComponent().getClassName());
        ChangeSignatureActivity editor = Robolectric.buildActivity(ChangeSignatureActivity.class, next).setup().get();

        ((EditText) editor.findViewById(R.id.edit_text)).setText("  Learning every day  ");
        // The count uses the trimmed text: "Learning every day" is 8 + 1 + 5 + 1 + 3 = 18
        // characters, without the four spaces around it.
        assertEquals("18/50", ((TextView) editor.findViewById(R.id.count)).getText().toString());
        editor.findViewById(R.id.submit_button).performClick();
        assertTrue(editor.isFinishing());
        // The recorded intent doubles as the request intent here.
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The profile shows the trimmed signature.
        assertEquals("Learning every day", ((TextView) info.findViewById(R.id.signature)).getText().toString());

        controller.pause().stop().destroy();
        chiease.stub.Store store = store();
        await(() -> store.find("users", "userId", userId).has("signature")
                && "Learning every day".equals(store.find("users", "userId", userId).get("signature").getAsString()));
    }

    @Test
    public void chosenGenderIsShownAndSaved() throws Exception {
        String userId = register("sex-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        info.findViewById(R.id.r_sex).performClick();
        // showing finds the gender dialog among the run's shown dialogs.
        android.app.Dialog dialog = MineTestSupport.showing(GenderDialog.class);
        dialog.findViewById(R.id.female_layout).performClick();
        // Choosing a gender closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(info.getString(R.string.text_female), ((TextView) info.findViewById(R.id.like_count)).getText().toString());

        controller.pause().stop().destroy();
        chiease.stub.Store store = store();
        // The store keeps female as 2 in the sex field.
        await(() -> store.find("users", "userId", userId).has("sex")
                && store.find("users", "userId", userId).get("sex").getAsInt() == 2);
    }
}

/*
 * Drives the coin store screens under Robolectric against the stub server's store, which the tests
 * both read and edit. Each test first logs in the seeded learner or registers a fresh user through
 * MineTestSupport, then opens CoinStoreActivity, taps the "Panda bookmark" row and builds
 * CoinGoodsDetailActivity from the intent that tap recorded. After a tap on the detail page, the
 * tests check what the page shows and what the store holds. Coin balances and the goods' VIP flag
 * are read from, or written into, the store's JSON objects to set up each case.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.clickText;
import static com.gartera.chiease.page.mine.MineTestSupport.login;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import chiease.stub.Store;

import com.gartera.chiease.R;
import com.gartera.chiease.view.IconMessageDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The coin store: goods are listed by category, an exchange spends the coins on the server and
 * shows up in the coin and purchase records; without enough coins the page says so, and goods for
 * VIPs offer others the VIP renewal.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    /** The study status that the server keeps for the user of this login name. */
    private static JsonObject status(String email) throws Exception {
        // Each call looks the user up again by login name, so the result reflects the store at the
        // time of the call.
        return store().find("users", "loginName", email).getAsJsonObject("studyStatus");
    }

    /** The bookmark's page, for the user logged in. */
    private static CoinGoodsDetailActivity openBookmark() throws Exception {
        // A taller screen, so that the list lays out rows down to the bookmark and texts and
        // clickText can reach it.
        RuntimeEnvironment.setQualifiers("+h1200dp");
        CoinStoreActivity shop = Robolectric.buildActivity(CoinStoreActivity.class).setup().get();
        View list = shop.findViewById(R.id.recycler_view);
        // The bookmark only appears once the goods list has come back from the server, so this
        // waits rather than checking at once.
        await(() -> texts(list).contains("Panda bookmark"));
        clickText(list, "Panda bookmark");
        // The click only records the intent under Robolectric; the detail page is built from that
        // same intent so it gets whatever the store page put in it.
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(CoinGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        CoinGoodsDetailActivity detail = Robolectric.buildActivity(CoinGoodsDetailActivity.class, next).setup().get();
        // input_five shows the goods name once the detail has loaded; callers tap only after this,
        // so their taps meet a filled page.
        await(() -> "Panda bookmark".equals(((TextView) detail.findViewById(R.id.input_five)).getText().toString()));
        return detail;
    }

    @Test
    public void exchangeSpendsCoinsAndIsListedInTheRecords() throws Exception {
        Store store = store();
        // the seeded learner's own coins buy one bookmark
        login("learner@example.com", "learn123");
        JsonObject status = status("learner@example.com");
        // The balance before the exchange is the baseline: with a price of 50, a balance of 200
        // must drop to 150.
        int coins = status.get("coin").getAsInt();
        CoinGoodsDetailActivity detail = openBookmark();
        // The tap on R.id.title starts an exchange; with enough coins it opens a confirm dialog
        // whose comfirm_view sends it.
        detail.findViewById(R.id.title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_view).performClick();
        await(() -> status.get("coin").getAsInt() == coins - 50);
        // The first order in the store's coinOrders list must be for goods g2, the id the VIP test
        // flags when it changes the bookmark.
        JsonObject order = store.list("coinOrders").get(0).getAsJsonObject();
        assertEquals("g2", order.get("goodsId").getAsString());
        // The success dialog appears only after the server replies. showing takes the newest
        // dialog of this type because dialogs from earlier pages of the run stay in Robolectric's
        // list.
        await(() -> MineTestSupport.showing(IconMessageDialog.class) != null);
        assertTrue(texts(MineTestSupport.showing(IconMessageDialog.class).getWindow().getDecorView()).contains(detail.getString(R.string.purchase_success)));

        CoinRecordActivity records = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        // the new exchange beside the learner's earlier one
        await(() -> texts(records.findViewById(R.id.coin_record_fragment)).split("Exchange: Panda bookmark", -1).length == 3);
        TabLayout tabs = records.findViewById(R.id.tab_layout_2);
        // The second tab holds coin_order_fragment, the purchase record, where the bookmark must
        // also appear.
        tabs.getTabAt(1).select();
        await(() -> texts(records.findViewById(R.id.coin_order_fragment)).contains("Panda bookmark"));
    }

    @Test
    public void withoutEnoughCoinsThePageSaysSo() throws Exception {
        // nanoTime gives a new address each run, so register never meets an existing user and the
        // balance starts at 0.
        String email = "poor" + System.nanoTime() + "@example.com";
        register(email, "secret1");
        CoinGoodsDetailActivity detail = openBookmark();
        // The button label already reflects the balance before any tap.
        assertEquals(detail.getString(R.string.not_sufficient_coin), ((TextView) detail.findViewById(R.id.click_action)).getText().toString());
        detail.findViewById(R.id.title).performClick();
        // This is checked right after the tap without await, so the page must show this dialog
        // without waiting on the server.
        assertTrue(texts(MineTestSupport.showing(IconMessageDialog.class).getWindow().getDecorView()).contains(detail.getString(R.string.not_sufficient_coin)));
        // Nothing was spent: the balance is still 0.
        assertEquals(0, status(email).get("coin").getAsInt());
    }

    @Test
    public void vipGoodsOfferTheVipRenewalToOthers() throws Exception {
        Store store = store();
        // Marks the bookmark as VIP-only in the store; the finally block below sets it back to N
        // even if opening the page fails, so later tests see ordinary goods.
        store.find("goods", "id", "g2").addProperty("forVip", "Y");
        CoinGoodsDetailActivity detail;
        // 120 coins covers the price of 50, so the VIP rule rather than a shortage decides the
        // tap. The balance is set before login.
        status("learner@example.com").addProperty("coin", 120);
        login("learner@example.com", "learn123");
        try {
            detail = openBookmark();
        } finally {
            // The flag is reset once the page has loaded, yet the taps below are still expected to
            // meet the VIP version.
            store.find("goods", "id", "g2").addProperty("forVip", "N");
        }
        detail.findViewById(R.id.title).performClick();
        // A non-VIP user gets the coin_vip_renew toast instead of the confirm dialog.
        assertEquals(detail.getString(R.string.coin_vip_renew), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The action of VipExpiringDialog leads to the VIP payment page.
        MineTestSupport.showing(com.gartera.chiease.page.pay.VipExpiringDialog.class).findViewById(R.id.click_action).performClick();
        assertEquals(com.gartera.chiease.page.pay.VipPayActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // No coins were spent: the balance stays at the 120 set above.
        assertEquals(120, status("learner@example.com").get("coin").getAsInt());
    }

    @Test
    public void aFilledStoreDoesNotSayItHasNoGoods() throws Exception {
        login("learner@example.com", "learn123");
        // Same tall screen as openBookmark, so the list lays out enough rows.
        RuntimeEnvironment.setQualifiers("+h1200dp");
        CoinStoreActivity shop = Robolectric.buildActivity(CoinStoreActivity.class).setup().get();
        View list = shop.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Panda bookmark"));
        // Once goods have loaded, the label_no_goods text must not be among the visible texts.
        assertTrue(!texts(list).contains(shop.getString(R.string.label_no_goods)));
    }
}

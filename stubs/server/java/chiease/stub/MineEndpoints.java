package chiease.stub;

import static chiease.stub.Endpoints.find;
import static chiease.stub.Endpoints.list;
import static chiease.stub.Endpoints.obj;
import static chiease.stub.Endpoints.route;
import static chiease.stub.Endpoints.spend;
import static chiease.stub.Endpoints.store;
import static chiease.stub.Endpoints.unpaid;
import static chiease.stub.Endpoints.where;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the "mine" pages change on the server: coin exchanges in the coin store, and activation
 * and redeem codes. An exchange spends the user's coins, leaves a coin record and an order, and
 * counts against the goods' exchange limit; goods that cost money answer unpaid. A code is
 * accepted only when the list activationCodes holds it unused (the data files hold none, so every
 * code is refused unless a test adds one); it is then used up and listed in the user's
 * activations.
 */
public class MineEndpoints implements StubServer.Module {
    static final int INVALID_CODE = 1005;
    static final int EXCHANGE_REFUSED = 1006;

    @Override
    public void register(StubServer s) {
        route(s, "/api/coinGoods/v2/exchange/", this::exchange);
        route(s, "/api/active/enter/config", r -> store(r).object("activationConfig"));
        route(s, "/api/active/history", r -> where(list(r, "activations"), "userId",
                UserEndpoints.user(r).get("userId").getAsString()));
        route(s, "/api/active/*", this::activate);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Object exchange(Request r) {
        JsonObject u = UserEndpoints.user(r);
        JsonObject goods = find(r, "goods", "id", r.json.getAsJsonObject().get("goodsId").getAsString());
        if (goods.get("price").getAsDouble() > 0) {
            throw unpaid();
        }
        JsonObject vip = u.has("userVip") ? u.getAsJsonObject("userVip") : null;
        if ("Y".equals(goods.get("forVip").getAsString()) && (vip == null || !"Y".equals(vip.get("isVip").getAsString()))) {
            throw new StubServer.ApiFailure(EXCHANGE_REFUSED, "For VIP members only");
        }
        int cost = goods.get("coin").getAsInt();
        synchronized (store(r)) {
            int limit = goods.get("exchangeLimit").getAsInt();
            int done = goods.get("exchangeNum").getAsInt();
            if (limit > 0 && done >= limit) {
                throw new StubServer.ApiFailure(EXCHANGE_REFUSED, "You have exchanged this the most times allowed");
            }
            spend(r, u, cost, "Exchange: " + goods.get("name").getAsString(), EXCHANGE_REFUSED);
            goods.addProperty("exchangeNum", done + 1);
            String orderId = "co" + store(r).newId();
            list(r, "coinOrders").asList().add(0, obj("orderId", orderId, "goodsId", goods.get("id"),
                    "goodsImage", goods.get("imagePath"), "goodsName", goods.get("nameMulti"), "goodsType", goods.get("goodsType"),
                    "contentType", goods.get("contentType"), "contentId", goods.get("contentId"), "coin", cost,
                    "price", goods.get("price"), "currency", goods.get("currency"), "orderStatus", 1,
                    "orderTime", System.currentTimeMillis(), "userId", u.get("userId")));
            return obj("orderCode", orderId);
        }
    }

    /**
     * The code is the last path segment; the reply's data is the activated item as the app reads
     * it (type vip, online, elec_data, a course type, ...).
     */
    private Object activate(Request r) {
        JsonObject u = UserEndpoints.user(r);
        JsonObject code;
        synchronized (store(r)) {
            code = store(r).find("activationCodes", "code", r.tail());
            if (code == null || code.has("usedBy")) {
                throw new StubServer.ApiFailure(INVALID_CODE, code == null ? "This code is not valid" : "This code has been used");
            }
            code.add("usedBy", u.get("userId"));
        }
        JsonObject item = code.getAsJsonObject("item");
        synchronized (store(r)) {
            list(r, "activations").add(obj("userId", u.get("userId"), "code", code.get("code"),
                    "entitySubject", item.get("subject"), "entityType", item.get("type"), "createTime", now(),
                    "equityIntro", code.has("intro") ? code.get("intro") : null));
        }
        if ("vip".equals(item.get("type").getAsString())) {
            long days = code.has("vipDay") ? code.get("vipDay").getAsLong() : 0;
            u.add("userVip", obj("isVip", "Y", "status", "1", "expiryDate", System.currentTimeMillis() + days * 86400000L));
        }
        return item;
    }
}

// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;
import static standin.server.GameServer.pageOf;
import static standin.server.GameServer.signedIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server: what a user does with the dolls he caught (my dolls, exchange for coins, shipping
 * addresses, delivery orders). A doll's {@code isSend} holds the list it is in, as the app asks for it: -1 in the
 * warehouse, 0 to ship, 1 shipped, 4 exchanged for coins. Goods weights and coin values come from
 * stubs/server/data/goods.json; dolls.json seeds caught dolls, areas.json the countries of the address screen.
 */
final class DollRoutes {

    private static final String INVALID_PARAMS = "00003";

    /** isSend values. */
    private static final int IN_WAREHOUSE = -1;
    private static final int TO_SHIP = 0;
    private static final int SHIPPED = 1;
    private static final int EXCHANGED = 4;
    /** The app asks for the warehouse with isSend 9. */
    private static final int ASK_WAREHOUSE = 9;

    /** A doll is kept this many days in the warehouse. */
    private static final int KEEP_DAYS = 30;
    private static final long DAY_MS = 24L * 3600 * 1000;

    /** Shipping: this many US dollars, plus one a started 100 g; a dollar is 100 coins. */
    private static final int FEE_BASE_USD = 5;
    /** A user with free shipping (feeSwitch 1) ships this many dolls or more for free. */
    private static final int FREE_FROM_DOLLS = 2;
    /** The recharge config of a shipping fee (MyDollListEntity.data.configId): api/user/pay charges the fee for it. */
    static final int FEE_CONFIG_ID = 1;

    private static int sNextId = 700001;

    private DollRoutes() {
    }

    static void register(GameServer server, State state) {
        seedDolls(state);
        // The shipping fee page of my dolls' title bar (CK: Constans.BASE_H5_URL + the page of the user's shipping).
        String fee = "<p>A delivery costs US$ " + FEE_BASE_USD + ", plus US$ 1 for each started 100 g of its dolls.</p>";
        server.page("links_en/Postage/index.html", r -> RechargeRoutes.page("Shipping fee", fee, ""));
        server.page("links_en/Postage_free/index.html", r -> RechargeRoutes.page("Shipping fee", fee
                + "<p>With free shipping, a delivery of " + FREE_FROM_DOLLS + " dolls or more costs nothing.</p>", ""));
        server.page("links_en/Postage_free_backups/index.html", r -> RechargeRoutes.page("Shipping fee",
                "<p>Your deliveries are free of charge.</p>", ""));

        // MyDollItemFragment / UserCenterFragment: MyDollListEntity of one list.
        server.route("api/grasp/info/list", signedIn(state, (r, a) -> {
            int isSend = r.getInt("isSend", ASK_WAREHOUSE);
            JSONObject data = new JSONObject().put("configId", FEE_CONFIG_ID).put("cost", 0);
            if (isSend == ASK_WAREHOUSE) {
                JSONArray list = new JSONArray();
                for (JSONObject doll : a.dolls) {
                    if (stateOf(doll) == IN_WAREHOUSE) {
                        list.put(withGoods(doll));
                    }
                }
                data.put("grabRecordModelList", pageOf(list, r, 10));
                data.put("graspListDeliveryModels", new JSONArray()).put("graspListOrderModels", new JSONArray());
            } else {
                JSONArray groups = pageOf(groups(a, isSend), r, 10);
                data.put("grabRecordModelList", new JSONArray());
                data.put(isSend == EXCHANGED ? "graspListOrderModels" : "graspListDeliveryModels", groups);
                data.put(isSend == EXCHANGED ? "graspListDeliveryModels" : "graspListOrderModels", new JSONArray());
            }
            return ok(data);
        }));

        // CK.initCatchDollCount: CatchDollCountEntity, the dolls in the warehouse and no postal cards.
        server.route("news/api/grap/infocount", signedIn(state, (r, a) -> {
            int count = 0;
            for (JSONObject doll : a.dolls) {
                if (stateOf(doll) == IN_WAREHOUSE) {
                    count++;
                }
            }
            return ok(new JSONObject().put("count", count).put("cards", "").put("userLevel", a.userLevel));
        }));

        // MyDollItemFragment.confirmExchange: the dolls of grabIds become coins.
        server.route("api/user/exchange/money/in", signedIn(state, (r, a) -> {
            List<JSONObject> dolls = warehouseDolls(a, r.get("grabIds"));
            if (dolls == null) {
                return fail(INVALID_PARAMS, "these dolls cannot be exchanged");
            }
            String exchangeId = String.valueOf(sNextId++);
            int coins = 0;
            for (JSONObject doll : dolls) {
                coins += withGoods(doll).optInt("convertMoney");
                doll.put("isSend", EXCHANGED).put("deliveryId", exchangeId).put("submitTime", System.currentTimeMillis());
            }
            state.moveCoins(a, coins, "Exchanged " + dolls.size() + (dolls.size() == 1 ? " doll" : " dolls"));
            return ok(new JSONObject().put("balance", a.balance).put("convertMoney", coins));
        }));

        // CQ: the countries and their regions.
        server.route("api/user/address/detail", signedIn(state, (r, a) -> ok(GameServer.dataArray("areas.json"))));

        // CW: the saved addresses, each with the free-shipping rule for this user.
        server.route("api/user/list/address", signedIn(state, (r, a) -> {
            JSONArray list = new JSONArray();
            for (JSONObject address : a.addresses) {
                list.put(new JSONObject(address.toString())
                        .put("exemptionNew", FREE_FROM_DOLLS)
                        .put("levelTerm", a.feeSwitch == 1 ? 1 : 0)
                        .put("bubble", a.feeSwitch == 1 ? "" : "Free shipping is a VIP right"));
            }
            return ok(list);
        }));
        server.route("api/user/add/address", signedIn(state, (r, a) -> {
            JSONObject address = address(r, new JSONObject().put("addressId", sNextId++).put("userId", a.userId)
                    .put("createTime", System.currentTimeMillis()));
            if (address == null) {
                return fail(INVALID_PARAMS, "the address is incomplete");
            }
            a.addresses.add(0, address);
            return ok(address);
        }));
        server.route("api/user/edit/address", signedIn(state, (r, a) -> {
            JSONObject old = findAddress(a, r.get("addressId"));
            if (old == null) {
                return fail(INVALID_PARAMS, "no such address");
            }
            JSONObject address = address(r, new JSONObject(old.toString()));
            if (address == null) {
                return fail(INVALID_PARAMS, "the address is incomplete");
            }
            a.addresses.set(a.addresses.indexOf(old), address);
            return ok(address);
        }));
        server.route("api/user/delete/address", signedIn(state, (r, a) -> {
            JSONObject old = findAddress(a, r.get("addressId"));
            if (old != null) {
                a.addresses.remove(old);
            }
            return ok(null);
        }));

        // CW.queryCost: str1 USD, str2 in the user's currency (the stand-in knows USD only), int1 coins.
        server.route("api/user/add/fee/calc", signedIn(state, (r, a) -> {
            int weight = r.getInt("goodsWeight", 0);
            if (weight <= 0 || r.get("countryCode").isEmpty()) {
                return fail(INVALID_PARAMS, "no weight or country");
            }
            int usd = fee(weight);
            return ok(new JSONObject().put("str1", money(usd)).put("str2", money(usd)).put("int1", usd * 100));
        }));

        // CW.createDollOrder: an order for the dolls of grabId to the address; it ships once paid or free.
        server.route("api/user/add/fee/order", signedIn(state, (r, a) -> {
            List<JSONObject> dolls = warehouseDolls(a, r.get("grabId"));
            JSONObject address = findAddress(a, r.get("addressGlobalId"));
            if (dolls == null || address == null) {
                return fail(INVALID_PARAMS, "no dolls or no address");
            }
            JSONArray ids = new JSONArray();
            int weight = 0;
            for (JSONObject doll : dolls) {
                ids.put(doll.getInt("grabId"));
                weight += withGoods(doll).optInt("goodsWeight");
            }
            JSONObject order = new JSONObject().put("deliveryId", String.valueOf(sNextId++)).put("grabIds", ids)
                    .put("addressId", address.getLong("addressId")).put("paid", false).put("feeUsd", fee(weight))
                    .put("replaceMap", r.get("replaceMap"));
            a.orders.add(order);
            return ok(new JSONObject().put("deliveryId", order.getString("deliveryId")));
        }));

        // CW.freeDispatch: the unpaid order of these dolls ships free when the user's rule allows it.
        server.route("api/recharge/fee", signedIn(state, (r, a) -> {
            JSONObject order = orderOf(a, r.get("grabIds"));
            if (order == null) {
                return fail(INVALID_PARAMS, "no order for these dolls");
            }
            if (a.feeSwitch != 1 || order.getJSONArray("grabIds").length() < FREE_FROM_DOLLS) {
                return fail(INVALID_PARAMS, "this delivery is not free");
            }
            ship(a, order);
            return ok(null);
        }));

        // MyDollItemFragment.confirmEZWAY (Taiwan customs confirmation).
        server.route("api/user/certification/fee/order", signedIn(state, (r, a) -> ok(null)));
    }

    /** Puts the seeded dolls of stubs/server/data/dolls.json into their accounts. */
    private static void seedDolls(State state) {
        try {
            JSONObject seeds = GameServer.dataObject("dolls.json");
            long now = System.currentTimeMillis();
            synchronized (state) {
                for (java.util.Iterator<String> it = seeds.keys(); it.hasNext(); ) {
                    String email = it.next();
                    State.Account a = state.account(email);
                    JSONArray dolls = seeds.getJSONArray(email);
                    for (int i = 0; a != null && i < dolls.length(); i++) {
                        JSONObject doll = new JSONObject(dolls.getJSONObject(i).toString());
                        doll.put("createTime", now - doll.optLong("ageHours") * 3600 * 1000);
                        doll.remove("ageHours");
                        doll.put("userId", a.userId).put("nickName", a.nickname);
                        a.dolls.add(doll);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad dolls.json", e);
        }
    }

    /** How many of the account's dolls are in the warehouse and how many were exchanged for coins (l.DD). */
    static int[] warehouseAndExchanged(State.Account a) {
        int[] counts = new int[2];
        for (JSONObject doll : a.dolls) {
            counts[0] += stateOf(doll) == IN_WAREHOUSE ? 1 : 0;
            counts[1] += stateOf(doll) == EXCHANGED ? 1 : 0;
        }
        return counts;
    }

    private static int stateOf(JSONObject doll) {
        int isSend = doll.optInt("isSend", IN_WAREHOUSE);
        return isSend == TO_SHIP || isSend == SHIPPED || isSend == EXCHANGED ? isSend : IN_WAREHOUSE;
    }

    /** A copy of the doll with its goods' weight and coin value and the days it is still kept. */
    private static JSONObject withGoods(JSONObject doll) throws JSONException {
        JSONObject out = new JSONObject(doll.toString());
        JSONObject goods = goods(doll.optInt("goodsId"));
        if (goods != null) {
            out.put("goodsWeight", goods.optInt("goodsWeight")).put("convertMoney", goods.optInt("convertMoney"));
        }
        long age = System.currentTimeMillis() - doll.optLong("createTime");
        out.put("day", Math.max(1, KEEP_DAYS - (int) (age / DAY_MS)));
        return out;
    }

    /** The goods of goods.json with this goodsId, or null. */
    static JSONObject goods(int goodsId) throws JSONException {
        JSONArray all = GameServer.dataArray("goods.json");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("goodsId") == goodsId) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account's dolls of "a,b" when each is in the warehouse; null when any is not. */
    private static List<JSONObject> warehouseDolls(State.Account a, String grabIds) {
        List<JSONObject> out = new ArrayList<>();
        Set<String> wanted = new HashSet<>();
        for (String id : grabIds.split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        for (JSONObject doll : a.dolls) {
            if (wanted.contains(doll.optString("grabId")) && stateOf(doll) == IN_WAREHOUSE) {
                out.add(doll);
            }
        }
        return wanted.isEmpty() || out.size() != wanted.size() ? null : out;
    }

    /** The dolls of one list (to ship, shipped, exchanged), one group a delivery or exchange. */
    private static JSONArray groups(State.Account a, int isSend) throws JSONException {
        Map<String, JSONArray> byId = new LinkedHashMap<>();
        for (JSONObject doll : a.dolls) {
            if (stateOf(doll) == isSend) {
                byId.computeIfAbsent(doll.optString("deliveryId"), k -> new JSONArray()).put(withGoods(doll));
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byId.entrySet()) {
            out.put(new JSONObject().put("deliveryId", e.getKey()).put("hint", "")
                    .put("grabRecordModelList", e.getValue()));
        }
        return out;
    }

    /** The fields of the address form; null when a needed one is empty. */
    private static JSONObject address(GameServer.Request r, JSONObject into) throws JSONException {
        String[] needed = {"consigneeFirstName", "consigneeLastName", "consigneePhone", "consigneeAddress", "countryCode"};
        for (String key : needed) {
            if (r.get(key).trim().isEmpty()) {
                return null;
            }
        }
        JSONObject country = null;
        JSONArray areas = GameServer.dataArray("areas.json");
        for (int i = 0; i < areas.length(); i++) {
            if (areas.getJSONObject(i).getString("countryCode").equals(r.get("countryCode"))) {
                country = areas.getJSONObject(i);
            }
        }
        if (country == null) {
            return null;
        }
        String regionName = "";
        JSONArray regions = country.optJSONArray("subArea");
        for (int i = 0; regions != null && i < regions.length(); i++) {
            if (regions.getJSONObject(i).optString("regionId").equals(r.get("regionId"))) {
                regionName = regions.getJSONObject(i).getString("name");
            }
        }
        for (String key : new String[]{"consigneeFirstName", "consigneeLastName", "consigneeTeleCode", "consigneePhone",
                "consigneeAddress", "consigneeZipCode", "countryCode", "regionId", "consigneeCardId"}) {
            into.put(key, r.get(key));
        }
        return into.put("countryName", country.getString("name")).put("regionName", regionName)
                .put("lastModifyTime", System.currentTimeMillis());
    }

    private static JSONObject findAddress(State.Account a, String addressId) {
        for (JSONObject address : a.addresses) {
            if (address.optString("addressId").equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /** The unpaid order of exactly these dolls, or null. */
    private static JSONObject orderOf(State.Account a, String grabIds) throws JSONException {
        Set<String> wanted = new HashSet<>(java.util.Arrays.asList(grabIds.split(",")));
        for (JSONObject order : a.orders) {
            JSONArray ids = order.getJSONArray("grabIds");
            Set<String> have = new HashSet<>();
            for (int i = 0; i < ids.length(); i++) {
                have.add(ids.getString(i));
            }
            if (!order.getBoolean("paid") && have.equals(wanted)) {
                return order;
            }
        }
        return null;
    }

    /** The order is paid: its dolls leave the warehouse for the "to ship" list with the consignee. */
    private static void ship(State.Account a, JSONObject order) throws JSONException {
        order.put("paid", true);
        JSONObject address = findAddress(a, order.optString("addressId"));
        JSONArray ids = order.getJSONArray("grabIds");
        for (JSONObject doll : a.dolls) {
            for (int i = 0; i < ids.length(); i++) {
                if (doll.optInt("grabId") == ids.getInt(i)) {
                    doll.put("isSend", TO_SHIP).put("deliveryId", order.getString("deliveryId"))
                            .put("orderNumber", "SO" + order.getString("deliveryId"))
                            .put("submitTime", System.currentTimeMillis());
                    if (address != null) {
                        doll.put("consigneeName", address.optString("consigneeFirstName") + " "
                                + address.optString("consigneeLastName"))
                                .put("consigneePhone", address.optString("consigneeTeleCode") + address.optString("consigneePhone"))
                                .put("consigneeAddress", address.optString("consigneeAddress") + ", "
                                        + address.optString("countryName"));
                    }
                }
            }
        }
    }

    /** The shipping fee in US dollars of the account's last unpaid order, or 0 when none waits. */
    static int unpaidFeeUsd(State.Account a) {
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            JSONObject order = a.orders.get(i);
            if (!order.optBoolean("paid")) {
                return order.optInt("feeUsd");
            }
        }
        return 0;
    }

    private static int fee(int weightGrams) {
        return FEE_BASE_USD + (weightGrams + 99) / 100;
    }

    private static String money(int amount) {
        return String.format(Locale.ROOT, "%d.00", amount);
    }
}

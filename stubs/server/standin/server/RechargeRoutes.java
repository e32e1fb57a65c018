// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Part of the stand-in server: recharge. The amounts of the recharge screen (l.CT, UserRechargeFrag) and of the egg
 * recharge dialog in the user's currency, the currency choice, orders for Google billing and the PayPal web page,
 * and the order checks. Prices are kept in USD in stubs/server/data/recharge.json and converted at its rates. The
 * stand-in takes no payment: an order stays unpaid, the Google purchase check fails (it cannot verify a Play
 * purchase) and the PayPal order check answers "not paid".
 */
final class RechargeRoutes {

    private static final String TOKEN_OVERDUE = "00009";
    private static final String INVALID_PARAMS = "00003";
    private static final String NOT_VERIFIED = "20001";

    /** api/user/pay payType: Google billing, PayPal (14) and PayPal H5 (16). */
    private static final int PAY_GOOGLE = 17;
    private static final int PAY_PAYPAL = 14;
    private static final int PAY_PAYPAL_H5 = 16;

    private RechargeRoutes() {
    }

    private interface AccountRoute {
        String answer(GameServer.Request request, State.Account account) throws JSONException;
    }

    private static GameServer.Route signedIn(State state, AccountRoute route) {
        return request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return fail(TOKEN_OVERDUE, "please log in again");
            }
            return route.answer(request, account);
        };
    }

    static void register(GameServer server, State state) {
        // CT.initRechargeData, RechargeApi.rechargeData (rechargeType 1, coins) and userEggRecharge (4, eggs):
        // RechargeTypeListEntity.DataBean.
        server.route("api/recharge/amounts", signedIn(state, (r, a) -> {
            JSONObject data = GameServer.dataObject("recharge.json");
            JSONObject currency = currency(data, r.get("currency"));
            if (currency == null) {
                synchronized (state) {
                    currency = currency(data, a.currency);
                }
            }
            boolean eggs = r.getInt("rechargeType", 1) == 4;
            boolean neverPaid;
            synchronized (state) {
                neverPaid = a.rechargeAmount <= 0;
            }
            JSONArray amounts = new JSONArray();
            if (!eggs && neverPaid) {
                JSONObject first = amount(data.getJSONObject("firstRecharge"), currency);
                first.put("firstRechargeStatus", true);
                amounts.put(first);
            }
            JSONArray levels = data.getJSONArray(eggs ? "eggs" : "coins");
            for (int i = 0; i < levels.length(); i++) {
                amounts.put(amount(levels.getJSONObject(i), currency));
            }
            JSONArray cards = new JSONArray();
            if (!eggs) {
                JSONArray all = data.getJSONArray("cyclicalCards");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject c = all.getJSONObject(i);
                    cards.put(new JSONObject()
                            .put("configId", c.getInt("configId"))
                            .put("configType", c.getInt("configType"))
                            .put("cardId", 0)
                            .put("expirationTime", 0)
                            .put("firstAmount", c.getInt("firstAmount"))
                            .put("dayAmount", c.getInt("dayAmount"))
                            .put("totalAmount", 0)
                            .put("receivedAmount", 0)
                            .put("rechargeMoney", c.getDouble("rechargeMoney"))
                            .put("rechargeCurrencyMoney", convert(c.getDouble("rechargeMoney"), currency)));
                }
            }
            JSONArray countries = new JSONArray();
            JSONArray all = data.getJSONArray("currencies");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                countries.put(new JSONObject()
                        .put("currency", c.getString("currency"))
                        .put("symbol", c.getString("symbol"))
                        .put("userChoose", c.getString("currency").equals(currency.getString("currency")) ? 1 : 0));
            }
            return ok(new JSONObject()
                    .put("balance", a.balance)
                    .put("time", System.currentTimeMillis())
                    .put("discountSwitch", 0)
                    .put("abcDiscount", 0)
                    .put("firstChargePic", "")
                    .put("amountList", amounts)
                    .put("cardModels", new JSONArray())
                    .put("cyclicalCards", cards)
                    .put("payMethodList", new JSONArray().put(new JSONObject().put("methodId", PAY_GOOGLE).put("pic", "").put("seqNum", 1)))
                    .put("countryModelList", countries)
                    .put("bannerRedisModels", new JSONArray()));
        }));

        // CT.onUserCurrencySet: the user's currency for recharge prices.
        server.route("api/user/currency/update", signedIn(state, (r, a) -> {
            JSONObject currency = currency(GameServer.dataObject("recharge.json"), r.get("currency"));
            if (currency == null) {
                return fail(INVALID_PARAMS, "unknown currency");
            }
            synchronized (state) {
                a.currency = currency.getString("currency");
                a.currencySymbol = currency.getString("symbol");
            }
            return ok(null);
        }));

        // CapitalServerAPI (PaymentApi): a new order for an amount, card or first-recharge offer. PayModelWrap.
        server.route("api/user/pay", signedIn(state, (r, a) -> {
            int payType = r.getInt("payType", 0);
            if (payType != PAY_GOOGLE && payType != PAY_PAYPAL && payType != PAY_PAYPAL_H5) {
                return fail(INVALID_PARAMS, "unsupported pay type");
            }
            JSONObject level = level(GameServer.dataObject("recharge.json"), r.getInt("configId", 0));
            if (level == null) {
                return fail(INVALID_PARAMS, "no such recharge amount");
            }
            double usd = level.getDouble("rechargeMoney");
            State.Order order = state.newOrder(a, level.getInt("configId"), payType, usd);
            return ok(new JSONObject()
                    .put("type", payType)
                    .put("googleProductId", "coins_" + order.configId)
                    .put("rechargeNumber", order.rechargeNumber)
                    .put("payPalModel", new JSONObject()
                            .put("orderId", order.rechargeNumber)
                            .put("custom", String.valueOf(a.userId))
                            .put("amount", usd)
                            .put("url", server.baseUrl() + "pay/paypal/h5?orderId=" + order.rechargeNumber)));
        }));

        // GooglePayApi.googlePayResult: the server would verify the purchase token with Google Play and credit the
        // coins. The stand-in cannot verify a Play purchase, so it never credits one.
        server.route("api/google/check/order/jsonp", signedIn(state, (r, a) ->
                fail(NOT_VERIFIED, "the purchase could not be verified")));

        // The PayPal pay page that CZ opens for an H5 order. The stand-in takes no payment: the page only names the
        // order.
        server.route("pay/paypal/h5", r -> {
            State.Order order = state.order(r.get("orderId"));
            return "<html><body><h1>PayPal</h1><p>" + (order == null ? "No such order"
                    : "Order " + order.rechargeNumber + ": US$ " + order.usd + ", not paid") + "</p></body></html>";
        });

        // CZ on leaving the pay page: data 1 = paid, 0 = not paid.
        server.route("api/recharge/paypal/checkout/pay/h5/order", signedIn(state, (r, a) -> {
            State.Order order = state.order(r.get("orderId"));
            boolean paid;
            synchronized (state) {
                paid = order != null && order.account == a && order.paid;
            }
            return ok(paid ? 1 : 0);
        }));
    }

    /** The currency entry of a code, or null. */
    private static JSONObject currency(JSONObject data, String code) throws JSONException {
        JSONArray all = data.getJSONArray("currencies");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("currency").equalsIgnoreCase(code)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The amount, card or first-recharge offer of a configId, or null. */
    private static JSONObject level(JSONObject data, int configId) throws JSONException {
        if (data.getJSONObject("firstRecharge").getInt("configId") == configId) {
            return data.getJSONObject("firstRecharge");
        }
        for (String list : new String[]{"coins", "eggs", "cyclicalCards"}) {
            JSONArray all = data.getJSONArray(list);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("configId") == configId) {
                    return all.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** AmountListBean of one level, priced in the currency. */
    private static JSONObject amount(JSONObject level, JSONObject currency) throws JSONException {
        return new JSONObject()
                .put("configId", level.getInt("configId"))
                .put("rechargeMoney", level.getDouble("rechargeMoney"))
                .put("rechargeCurrencyMoney", convert(level.getDouble("rechargeMoney"), currency))
                .put("convertAmount", level.getInt("convertAmount"))
                .put("giftAmount", level.optInt("giftAmount"))
                .put("firstRechargeStatus", false)
                .put("firstRechargeGift", level.optInt("firstRechargeGift"))
                .put("rechargeDescribe", level.optString("rechargeDescribe", ""))
                .put("mostPopular", level.optBoolean("mostPopular"))
                .put("defaultFlag", 0);
    }

    private static double convert(double usd, JSONObject currency) throws JSONException {
        return BigDecimal.valueOf(usd).multiply(BigDecimal.valueOf(currency.getDouble("rate")))
                .setScale(currency.getInt("decimals"), RoundingMode.HALF_UP).doubleValue();
    }
}

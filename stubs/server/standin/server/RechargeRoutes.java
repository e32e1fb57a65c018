// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Part of the stand-in server: recharge. The amounts of the recharge screen (l.CT, UserRechargeFrag) and of the egg
 * recharge dialog in the user's currency, the currency choice, orders for Google billing and the PayPal web page,
 * and the order checks; the recharge web page of the user info's jumpUrl (PayPal H5 buttons) and the home screen's
 * first-recharge float and offer for a user who never paid. Prices are kept in USD in
 * stubs/server/data/recharge.json and converted at its rates. The stand-in takes no payment: an order stays unpaid,
 * the Google purchase check fails (it cannot verify a Play purchase) and the PayPal order check answers "not paid".
 */
final class RechargeRoutes {

    private static final String INVALID_PARAMS = "00003";
    private static final String NOT_VERIFIED = "20001";

    /** api/user/pay payType: Google billing, PayPal (14) and PayPal H5 (16). */
    private static final int PAY_GOOGLE = 17;
    private static final int PAY_PAYPAL = 14;
    private static final int PAY_PAYPAL_H5 = 16;

    /** The PayPal H5 pay page of an order, and the recharge web page of the user info's jumpUrl. */
    static final String PAYPAL_PAGE = "pay/paypal/h5";
    static final String DISCOUNTS_PAGE = "h5/recharge-discounts.html";
    /** The picture of the home screen's first-recharge float, served under files/. */
    private static final String FLOAT_PICTURE = "first-recharge-float.png";

    private RechargeRoutes() {
    }

    /** A route of a signed-in user (these run without the state's lock). */
    private static GameServer.Route signedIn(State state, GameServer.AccountRoute route) {
        return GameServer.signedIn(state, false, route);
    }

    static void register(GameServer server, State state) {
        server.storeFile(FLOAT_PICTURE, floatPicture());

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

        // CapitalServerAPI (PaymentApi): a new order for an amount, card, first-recharge offer or shipping fee. PayModelWrap.
        server.route("api/user/pay", signedIn(state, (r, a) -> {
            int payType = r.getInt("payType", 0);
            if (payType != PAY_GOOGLE && payType != PAY_PAYPAL && payType != PAY_PAYPAL_H5) {
                return fail(INVALID_PARAMS, "unsupported pay type");
            }
            int configId = r.getInt("configId", 0);
            JSONObject level = level(GameServer.dataObject("recharge.json"), configId);
            // CW's shipping fee (the doll list's configId) costs the fee of the account's unpaid doll order.
            double usd = level != null ? level.getDouble("rechargeMoney")
                    : configId == DollRoutes.FEE_CONFIG_ID ? DollRoutes.unpaidFeeUsd(a) : 0;
            if (usd <= 0) {
                return fail(INVALID_PARAMS, "no such recharge amount");
            }
            State.Order order = state.newOrder(a, configId, payType, usd);
            return ok(new JSONObject()
                    .put("type", payType)
                    .put("googleProductId", "coins_" + order.configId)
                    .put("rechargeNumber", order.rechargeNumber)
                    .put("payPalModel", new JSONObject()
                            .put("orderId", order.rechargeNumber)
                            .put("custom", String.valueOf(a.userId))
                            .put("amount", usd)
                            .put("url", server.baseUrl() + PAYPAL_PAGE + "?orderId=" + order.rechargeNumber)));
        }));

        // GooglePayApi.googlePayResult: the server would verify the purchase token with Google Play and credit the
        // coins. The stand-in cannot verify a Play purchase, so it never credits one.
        server.route("api/google/check/order/jsonp", signedIn(state, (r, a) ->
                fail(NOT_VERIFIED, "the purchase could not be verified")));

        // The PayPal pay page that CZ opens for an H5 order (DQ.goPayPalH5). The stand-in takes no payment: the page
        // names the order, asks the app for its order id (payPalH5ProvideOrderID) and its one button hands the app
        // "not paid" (payPalH5PaymentResult result 0).
        server.page(PAYPAL_PAGE, r -> {
            State.Order order = state.order(r.get("orderId"));
            return page("PayPal", "<p>" + (order == null ? "No such order"
                    : "Order " + order.rechargeNumber + ": US$ " + order.usd + ", not paid") + "</p>"
                    + "<p id=\"order\"></p><p>This server takes no payment.</p>"
                    + "<button id=\"cancel\">Cancel and return</button>",
                    "  bridge.callHandler('payPalH5ProvideOrderID',null,function(json){"
                            + "document.getElementById('order').textContent='PayPal order '+JSON.parse(json).orderID;});\n"
                            + "  document.getElementById('cancel').onclick=function(){"
                            + "bridge.callHandler('payPalH5PaymentResult',JSON.stringify({result:'0'}));};\n");
        });

        // The recharge web page of the user info's jumpUrl: the recharge screen's "Discounts" tab (UserChargeWebFrag)
        // for a user who has recharged before. Its buttons buy coins with PayPal H5 (WebJSPayPalPayH5).
        server.page(DISCOUNTS_PAGE, r -> {
            JSONArray coins = GameServer.dataObject("recharge.json").getJSONArray("coins");
            StringBuilder body = new StringBuilder("<p>Pay with PayPal, prices in US$.</p>");
            for (int i = 0; i < coins.length(); i++) {
                JSONObject c = coins.getJSONObject(i);
                body.append("<p>").append(c.getInt("convertAmount")).append(" coins: US$ ").append(c.getDouble("rechargeMoney"))
                        .append(" <button class=\"paypal\" data-config=\"").append(c.getInt("configId"))
                        .append("\" data-money=\"").append(c.getDouble("rechargeMoney")).append("\">PayPal</button></p>");
            }
            return page("Discounts", body.toString(),
                    "  document.querySelectorAll('.paypal').forEach(function(b){b.onclick=function(){"
                            + "bridge.callHandler('WebJSPayPalPayH5',JSON.stringify({configId:b.dataset.config,"
                            + "amountMoney:b.dataset.money}));};});\n");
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

        // DollCoinDetailActivity ("Detail" of l.CT): the account's coin movements, newest first, pageSize a page.
        server.route("api/grap/tradeinfo", GameServer.signedIn(state, (r, a) ->
                ok(GameServer.pageOf(new JSONArray(a.coinRecords), r, 15))));
    }

    /** A page of this server: its title, body and the script run once the app's JsBridge is ready. */
    static String page(String title, String body, String bridgeScript) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body
                + "<script>\n"
                + "function withBridge(fn){if(window.WebViewJavascriptBridge){fn(WebViewJavascriptBridge);}"
                + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){fn(WebViewJavascriptBridge);});}}\n"
                + "withBridge(function(bridge){\n" + bridgeScript + "});\n"
                + "</script></body></html>";
    }

    /**
     * The home screen's first-recharge float (MainPageInfoEntity.firstRecharged, a BannerBean) for a user who never
     * paid; null (no float) for one who did.
     */
    static Object firstRechargeFloat(GameServer server, State state, State.Account a) throws JSONException {
        synchronized (state) {
            if (a.rechargeAmount > 0) {
                return JSONObject.NULL;
            }
        }
        return new JSONObject()
                .put("bannerId", 0)
                .put("bannerPic", server.baseUrl() + "files/" + FLOAT_PICTURE)
                .put("bannerTitle", "First recharge offer")
                .put("bannerLinkUrl", "")
                .put("params", "");
    }

    /**
     * FirstRechargeEntity's rechargeAmountV2Model (api/news/user/index): for a user who never paid, the first-recharge
     * offer in the user's currency (firstRechargeStatus false); for one who did, firstRechargeStatus true, no offer.
     */
    static JSONObject firstRechargeOffer(State state, State.Account a) throws JSONException {
        String code;
        synchronized (state) {
            if (a.rechargeAmount > 0) {
                return new JSONObject().put("firstRechargeStatus", true).put("configId", 0);
            }
            code = a.currency;
        }
        JSONObject data = GameServer.dataObject("recharge.json");
        JSONObject currency = currency(data, code);
        return amount(data.getJSONObject("firstRecharge"), currency != null ? currency : data.getJSONArray("currencies").getJSONObject(0));
    }

    /** The picture of the first-recharge float: a red badge with a gold coin. */
    private static byte[] floatPicture() {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF5A6E));
        g.fillRoundRect(0, 0, 128, 128, 40, 40);
        g.setColor(new Color(0xFFD54F));
        g.fillOval(28, 28, 72, 72);
        g.dispose();
        return GameServer.png(image);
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

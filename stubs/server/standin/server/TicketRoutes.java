// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;
import static standin.server.GameServer.pageOf;
import static standin.server.GameServer.signedIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Part of the stand-in server: the tickets of l.MyTicketActivity (TicketItemFrag's lists by status, l.DC's card
 * detail) and the exchange of a doll card for a doll (l.CardExchangeDollActivity): the card is used and the chosen
 * doll goes to the account's warehouse. Cards are seeded from stubs/server/data/tickets.json (each with its age and
 * validity in days; an unused card past its validity is expired), the dolls a doll card offers are its
 * "dollCardGoods", named and valued by goods.json.
 */
final class TicketRoutes {

    private static final String INVALID_PARAMS = "00003";

    /** Ticket status (MyTicketActivity). */
    private static final int UNUSED = 1;
    private static final int USED = 2;
    private static final int EXPIRED = 3;
    private static final int ACTIVE = 4;
    /** cardConfigType of a doll card. */
    private static final int DOLL_CARD = 3;

    private static final long DAY_MS = 24L * 3600 * 1000;
    private static int sNextGrabId = 760001;

    private TicketRoutes() {
    }

    static void register(GameServer server, State state) {
        seedTickets(state);

        // TicketItemFrag: a page of the cards of one tab; the "used" tab (2) also holds the active protect cards.
        server.route("api/card/list", signedIn(state, (r, a) -> {
            int status = r.getInt("status", UNUSED);
            JSONArray cards = new JSONArray();
            for (JSONObject card : a.tickets) {
                int s = statusOf(card);
                if (s == status || (status == USED && s == ACTIVE)) {
                    cards.put(shown(card));
                }
            }
            return ok(pageOf(cards, r, 10));
        }));

        // DC: CardDetailEntity of one card.
        server.route("api/card/detail", signedIn(state, (r, a) -> {
            JSONObject card = card(a, r.get("cardId"));
            return card == null ? fail(INVALID_PARAMS, "no such card") : ok(shown(card));
        }));

        // CardExchangeDollActivity: the dolls an unused doll card can be exchanged for.
        server.route("app/wawacard/exchange/list/v2", signedIn(state, (r, a) -> {
            JSONObject card = usableDollCard(a, r.get("cardId"));
            if (card == null) {
                return fail(INVALID_PARAMS, "this card cannot be exchanged");
            }
            JSONArray list = new JSONArray();
            JSONArray offered = GameServer.dataObject("tickets.json").getJSONArray("dollCardGoods");
            for (int i = 0; i < offered.length(); i++) {
                JSONObject goods = DollRoutes.goods(offered.getJSONObject(i).getInt("goodsId"));
                if (goods != null) {
                    list.put(new JSONObject().put("goodsId", goods.getInt("goodsId"))
                            .put("goodsName", goods.optString("goodsName"))
                            .put("goodsPic1", goods.optString("goodsPic"))
                            .put("height", offered.getJSONObject(i).optString("height")));
                }
            }
            return ok(list);
        }));

        // CardExchangeDollActivity.exchangeDoll: the card is used, the doll goes to the warehouse.
        server.route("api/user/card/exchange", signedIn(state, (r, a) -> {
            JSONObject card = usableDollCard(a, r.get("cardId"));
            if (card == null) {
                return fail(INVALID_PARAMS, "this card cannot be exchanged");
            }
            int goodsId = r.getInt("goodsId", 0);
            JSONObject goods = offered(goodsId) ? DollRoutes.goods(goodsId) : null;
            if (goods == null) {
                return fail(INVALID_PARAMS, "this card does not offer this doll");
            }
            card.put("status", USED).put("goodsId", String.valueOf(goodsId))
                    .put("goodsName", goods.optString("goodsName"));
            a.dolls.add(new JSONObject()
                    .put("grabId", sNextGrabId++)
                    .put("createTime", System.currentTimeMillis())
                    .put("goodsId", goodsId)
                    .put("goodsName", goods.optString("goodsName"))
                    .put("thumb", goods.optString("goodsPic"))
                    .put("userId", a.userId)
                    .put("nickName", a.nickname)
                    .put("status", 2)
                    .put("isSend", -1)
                    .put("videoUrl", ""));
            return ok(null);
        }));
    }

    /** Puts the cards of tickets.json into their accounts. */
    private static void seedTickets(State state) {
        try {
            JSONObject cards = GameServer.dataObject("tickets.json").getJSONObject("cards");
            long now = System.currentTimeMillis();
            synchronized (state) {
                for (Iterator<String> it = cards.keys(); it.hasNext(); ) {
                    String email = it.next();
                    State.Account a = state.account(email);
                    JSONArray list = cards.getJSONArray(email);
                    for (int i = 0; a != null && i < list.length(); i++) {
                        JSONObject card = new JSONObject(list.getJSONObject(i).toString());
                        long created = now - card.optLong("ageDays") * DAY_MS;
                        card.put("createDateTime", created)
                                .put("expirationDateTime", created + card.optLong("validDays") * DAY_MS)
                                .put("userId", a.userId).put("number", 1);
                        card.remove("ageDays");
                        a.tickets.add(card);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad tickets.json", e);
        }
    }

    /** The card's status now: an unused card past its validity is expired. */
    private static int statusOf(JSONObject card) {
        int status = card.optInt("status", UNUSED);
        if (status == UNUSED && card.optLong("expirationDateTime") < System.currentTimeMillis()) {
            return EXPIRED;
        }
        return status;
    }

    /** A copy of the card as MyTicketEntity.DataBean and CardDetailEntity.DataBean read it. */
    private static JSONObject shown(JSONObject card) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long now = System.currentTimeMillis();
        long expires = card.optLong("expirationDateTime");
        return new JSONObject(card.toString())
                .put("status", statusOf(card))
                .put("createTime", format.format(new Date(card.optLong("createDateTime"))))
                .put("expirationDate", format.format(new Date(expires)))
                .put("expirationDay", String.valueOf(Math.max(0, (expires - now + DAY_MS - 1) / DAY_MS)))
                .put("currentTime", format.format(new Date(now)));
    }

    private static JSONObject card(State.Account a, String cardId) {
        for (JSONObject card : a.tickets) {
            if (card.optString("cardId").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    /** The account's unused, unexpired doll card of this id, or null. */
    private static JSONObject usableDollCard(State.Account a, String cardId) {
        JSONObject card = card(a, cardId);
        return card != null && card.optInt("cardConfigType") == DOLL_CARD && statusOf(card) == UNUSED ? card : null;
    }

    private static boolean offered(int goodsId) throws JSONException {
        JSONArray offered = GameServer.dataObject("tickets.json").getJSONArray("dollCardGoods");
        for (int i = 0; i < offered.length(); i++) {
            if (offered.getJSONObject(i).getInt("goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }
}

package standin.server;

import static standin.server.GameServer.signedIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Part of the stand-in server: the mine tab's jobs of a signed-in user. Log-out, the language, the profile
 * (nickname and avatar, with the sensitive-word lists the app downloads after log-in), the daily sign-in and the
 * daily tasks with their rewards (stubs/server/data/sign-rewards.json, tasks.json), the system messages
 * (system-messages.json) and account deletion with its code (the account is gone after it).
 */
final class MineRoutes {

    private static final String INVALID_PARAMS = "00003";

    private MineRoutes() {
    }

    static void register(GameServer server, State state) {
        // SystemAPI.logoutApp: ends the session of the token.
        server.route("news/api/user/delete", request -> {
            state.logout(request.get("token"));
            return GameServer.ok(null);
        });

        // LanguagePresenter.saveLanguage: the chosen language comes as the common "language" parameter.
        server.route("api/user/language/update", signedIn(state, (r, a) -> {
            if (r.get("language").isEmpty()) {
                return GameServer.fail(INVALID_PARAMS, "no language");
            }
            a.language = r.get("language");
            return GameServer.ok(null);
        }));

        // UserServerAPI.syncLoadInfo: UserLoadInfoBean, the addresses of the sensitive-word lists (one list here).
        String words = server.storeFile("sensitive-words.txt", GameServer.data("sensitive-words.txt").getBytes(StandardCharsets.UTF_8));
        server.route("app/cp/system/info/load", r -> GameServer.ok(new JSONObject()
                .put("urlSensitiveWords", words)
                .put("urlSensitiveWordsAd", words)
                .put("urlSensitiveWordsEnglish", words)
                .put("registerToday", 0)));

        // HR.saveUserInfoEdit: the new nickname and portrait.
        server.route("api/group/update/perfect", signedIn(state, (r, a) -> {
            if (r.get("nickName").trim().isEmpty()) {
                return GameServer.fail(INVALID_PARAMS, "empty nickname");
            }
            a.nickname = r.get("nickName");
            if (!r.get("portrait").isEmpty()) {
                a.avatar = r.get("portrait");
            }
            return GameServer.ok(null);
        }));

        // SystemAPI.userCheckWordHit: the report of a text the app refused; only recorded.
        server.route("api/user/report/check/word/hit", signedIn(state, (r, a) -> GameServer.ok(null)));

        // UserTaskActivity / UserDayTaskFrag / UserNewTaskFrag: UserTaskBean with the week's sign-in, the daily and
        // more tasks, the day's progress over their claimed rewards, and the new-user tasks of an account signed up here.
        server.route("api/user/task/new/list", signedIn(state, (r, a) -> GameServer.ok(new JSONObject()
                .put("appUserSignModel", signInfo(a))
                .put("userTaskModels", tasks(a, "tasks.json"))
                .put("userTaskMoreModels", tasks(a, "more-tasks.json"))
                .put("userTaskProgressModels", progress(a))
                .put("userTaskNewModels", a.signedUp ? tasks(a, "new-user-tasks.json") : new JSONArray())
                .put("userNewActivityModels", new JSONArray()))));
        server.route("api/sign/list", signedIn(state, (r, a) -> GameServer.ok(signInfo(a))));

        // BO.userSign: signs today in; data is the coins given.
        server.route("api/sign/insert", signedIn(state, (r, a) -> {
            JSONArray rewards = GameServer.dataArray("sign-rewards.json");
            if (a.signedToday || a.signDays >= rewards.length()) {
                return GameServer.fail("20001", "already signed in today");
            }
            int amount = rewards.getInt(a.signDays);
            a.signDays++;
            a.signedToday = true;
            state.moveCoins(a, amount, "Daily sign-in");
            return GameServer.ok(amount);
        }));

        // UserCommHelper.onUserTaskClick: claims the reward of a finished task.
        server.route("api/user/task/new/receive", signedIn(state, (r, a) -> {
            int taskId = r.getInt("taskId", -1);
            JSONObject progress = progress(a);
            if (taskId == progress.getInt("taskId")) {
                // A milestone of the progress bar: its position (1 to 3) comes as progress.
                int position = r.getInt("progress", 0);
                if (position < 1 || position > 3 || progress.getInt("progress" + position) != 1) {
                    return GameServer.fail("20002", "this milestone's reward cannot be claimed");
                }
                a.taskStatus.put(taskId * 10 + position, 2);
                state.moveCoins(a, progress.getInt("award" + position), "Task progress reward");
                return GameServer.ok(null);
            }
            JSONArray all = tasks(a, "tasks.json");
            JSONArray more = tasks(a, "more-tasks.json");
            for (int i = 0; i < more.length(); i++) {
                all.put(more.getJSONObject(i));
            }
            JSONArray newUser = a.signedUp ? tasks(a, "new-user-tasks.json") : new JSONArray();
            for (int i = 0; i < newUser.length(); i++) {
                all.put(newUser.getJSONObject(i));
            }
            for (int i = 0; i < all.length(); i++) {
                JSONObject task = all.getJSONObject(i);
                if (task.getInt("taskId") == taskId) {
                    if (task.getInt("receiveStatus") != 1) {
                        return GameServer.fail("20002", "this task's reward cannot be claimed");
                    }
                    a.taskStatus.put(taskId, 2);
                    state.moveCoins(a, Integer.parseInt(task.getString("amount").replaceAll("\\D", "")),
                            "Task reward: " + task.getString("taskName"));
                    return GameServer.ok(null);
                }
            }
            return GameServer.fail(INVALID_PARAMS, "no such task");
        }));

        // SystemMsgActivity: SystemMsgEntity.DataBean, the system messages (no interactive ones here).
        server.route("api/group/message/system/query/list/v2", signedIn(state, (r, a) -> {
            JSONArray all = GameServer.dataArray("system-messages.json");
            for (int i = 0; i < all.length(); i++) {
                all.getJSONObject(i).put("status", a.messagesRead ? 1 : all.getJSONObject(i).getInt("status"));
            }
            JSONArray page = GameServer.pageOf(all, r, 10);
            a.messagesRead = true;
            JSONArray interactive = GameServer.dataArray("moments-messages.json");
            JSONObject answer = new JSONObject()
                    .put("messageCount", interactive.length())
                    .put("unReadMessage", a.interactiveRead ? 0 : interactive.length())
                    .put("systemMessageModels", page);
            if (interactive.length() > 0) {
                answer.put("unReadMessageContent", interactive.getJSONObject(0));
            }
            return GameServer.ok(answer);
        }));
        // PraiseMsgActivity (MomentsMsgPresenter): MomentsMsgEntity, the likes and comments of moments-messages.json.
        server.route("api/group/message/post/query/list", signedIn(state, (r, a) -> {
            JSONArray page = GameServer.pageOf(GameServer.dataArray("moments-messages.json"), r, 10);
            a.interactiveRead = true;
            return GameServer.ok(page);
        }));

        // AccountLogoutVerifyPresenter: the code for deleting the account, "texted" to the phone (data.status 1): the
        // text is a line of the output; the code is kept under the phone, for this account only.
        server.route("app/user/loginout/send/sms", signedIn(state, (r, a) -> {
            if (r.get("loginOutPhone").isEmpty()) {
                return GameServer.fail(INVALID_PARAMS, "no phone number");
            }
            String phone = r.get("loginOutPhone");
            System.out.println("[text to " + phone + "] your code: " + state.sendCode(phone, "delete:" + a.userId));
            return GameServer.ok(new JSONObject().put("status", 1));
        }));
        server.route("app/user/loginout", signedIn(state, (r, a) -> {
            if (!state.checkCode(r.get("loginOutPhone"), "delete:" + a.userId, r.get("code"), true)) {
                return GameServer.fail("10005", "wrong verification code");
            }
            state.deleteAccount(a);
            return GameServer.ok(null);
        }));
    }

    /** SignInfoEntity.DataBean: the week's days, status 1 for the days signed; 0 can sign, 1 signed today. */
    private static JSONObject signInfo(State.Account a) throws JSONException {
        JSONArray rewards = GameServer.dataArray("sign-rewards.json");
        JSONArray days = new JSONArray();
        int total = 0;
        for (int i = 0; i < rewards.length(); i++) {
            days.put(new JSONObject().put("signIndex", i).put("day", i + 1).put("amount", rewards.getInt(i))
                    .put("status", i < a.signDays ? 1 : 0).put("nextIndex", a.signDays));
            total += i < a.signDays ? rewards.getInt(i) : 0;
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        long untilTomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - now.toInstant().toEpochMilli();
        return new JSONObject()
                .put("signStatus", a.signedToday)
                .put("isSignStatus", a.signedToday ? 1 : 0)
                .put("totalAmount", total)
                .put("nextCheckTime", a.signedToday ? untilTomorrow : 0)
                .put("rewardList", days);
    }

    /** The tasks of a data file (tasks.json: the daily ones) with the account's claims. */
    private static JSONArray tasks(State.Account a, String file) throws JSONException {
        JSONArray all = GameServer.dataArray(file);
        for (int i = 0; i < all.length(); i++) {
            JSONObject task = all.getJSONObject(i);
            Integer status = a.taskStatus.get(task.getInt("taskId"));
            if (status != null) {
                task.put("receiveStatus", status);
            }
        }
        return all;
    }

    /** The day's progress (task-progress.json): number counts the claimed daily and more tasks; a milestone is 1 once
     *  number reaches it, 2 once its reward is claimed. */
    private static JSONObject progress(State.Account a) throws JSONException {
        JSONObject progress = GameServer.dataObject("task-progress.json");
        int number = 0;
        for (String file : new String[] {"tasks.json", "more-tasks.json"}) {
            JSONArray tasks = tasks(a, file);
            for (int i = 0; i < tasks.length(); i++) {
                number += tasks.getJSONObject(i).getInt("receiveStatus") == 2 ? 1 : 0;
            }
        }
        progress.put("number", number);
        for (int position = 1; position <= 3; position++) {
            boolean claimed = a.taskStatus.containsKey(progress.getInt("taskId") * 10 + position);
            progress.put("progress" + position, claimed ? 2 : number >= progress.getInt("num" + position) ? 1 : 0);
        }
        return progress;
    }
}

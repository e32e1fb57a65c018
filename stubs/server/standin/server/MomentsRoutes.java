package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in server: the community ("moments"). The feed with its notices and rank header, a post's
 * detail and comments, comments and replies, praise, deleting, the picture upload and publishing (a new post waits
 * for an admin, its author sees it meanwhile), and the admin's auditing lists and decisions. The posts start from
 * stubs/server/data/moments.json, their pictures are drawn here and kept like uploaded files.
 */
final class MomentsRoutes {

    private static final int APPROVED = 1;
    private static final int REJECTED = 2;
    private static final int WAITING = 5;

    private MomentsRoutes() {
    }

    static void register(GameServer server, State state) {
        load(server, state);

        // MomentsListFragment (t.MomentsItemPresenter): MomentListV3Entity.data
        server.route("api/group/post/query/list", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            if (viewer == null) {
                return GameServer.fail("00009", "please log in again");
            }
            JSONObject feed = GameServer.dataObject("moments.json");
            synchronized (state) {
                JSONArray page = new JSONArray();
                boolean started = request.getInt("lastPostId", 0) == 0;
                int size = request.getInt("pageSize", 10);
                for (JSONObject post : state.moments) {
                    if (!started) {
                        started = post.optInt("postId") == request.getInt("lastPostId", 0);
                        continue;
                    }
                    if (page.length() < size && visibleTo(post, viewer)) {
                        page.put(view(post, viewer, true));
                    }
                }
                return GameServer.ok(new JSONObject()
                        .put("appBannerRedisModelList", new JSONArray())
                        .put("unReadMessage", 0)
                        .put("insertPostStatus", 1)
                        .put("groupBroadcastModelList", feed.getJSONArray("notices"))
                        .put("groupPostListV2ModelList", page)
                        .put("rankModel", feed.getJSONObject("rank"))
                        .put("noticeNum", feed.getJSONArray("notices").length()));
            }
        });
        // DY, PraiseMsgActivity, AuditingActivity: MomentsDetailEntity.data
        server.route("api/group/post/query", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (viewer == null || post == null || !visibleTo(post, viewer)) {
                    return GameServer.fail("00010", "this post is gone");
                }
                return GameServer.ok(view(post, viewer, true));
            }
        });
        // DY: CommentListEntity.data, oldest first, after lastCommentId
        server.route("api/group/comment/query/list", request -> {
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (post == null) {
                    return GameServer.fail("00010", "this post is gone");
                }
                JSONArray page = new JSONArray();
                JSONArray comments = post.getJSONArray("_comments");
                int last = request.getInt("lastCommentId", 0);
                boolean started = last == 0;
                for (int i = 0; i < comments.length() && page.length() < request.getInt("pageSize", 20); i++) {
                    JSONObject comment = comments.getJSONObject(i);
                    if (started) {
                        page.put(comment);
                    } else {
                        started = comment.getInt("commentId") == last;
                    }
                }
                return GameServer.ok(page);
            }
        });
        // a comment on a post: data is the new CommentListEntity.DataBean
        server.route("api/group/comment/insert", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (viewer == null || post == null) {
                    return GameServer.fail("00010", "this post is gone");
                }
                JSONObject comment = new JSONObject()
                        .put("commentId", state.nextMomentsId++)
                        .put("postId", post.getInt("postId"))
                        .put("userId", viewer.userId)
                        .put("nickName", viewer.nickname)
                        .put("portrait", viewer.avatar)
                        .put("level", viewer.userLevel)
                        .put("content", request.get("content"))
                        .put("audiStatus", APPROVED)
                        .put("createTime", System.currentTimeMillis())
                        .put("replyList", new JSONArray());
                post.getJSONArray("_comments").put(comment);
                return GameServer.ok(comment);
            }
        });
        // a reply to a comment: data is the new ReplyListBean
        server.route("api/group/comment/reply/insert", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            synchronized (state) {
                JSONObject comment = comment(state, request.getInt("commentId", 0));
                if (viewer == null || comment == null) {
                    return GameServer.fail("00011", "this comment is gone");
                }
                int toUserId = request.getInt("toUserId", comment.getInt("userId"));
                State.Account to = state.accountByUserId(String.valueOf(toUserId));
                JSONObject reply = new JSONObject()
                        .put("replyId", state.nextMomentsId++)
                        .put("postId", comment.getInt("postId"))
                        .put("fromUserId", viewer.userId)
                        .put("fromUserName", viewer.nickname)
                        .put("toUserId", toUserId)
                        .put("toUserName", to != null ? to.nickname : userName(state, toUserId))
                        .put("content", request.get("content"))
                        .put("audiStatus", APPROVED)
                        .put("createTime", System.currentTimeMillis());
                comment.getJSONArray("replyList").put(reply);
                return GameServer.ok(reply);
            }
        });
        // praise (status 1) or take it back (0); data is PraiseBean
        server.route("api/group/post/like", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (viewer == null || post == null) {
                    return GameServer.fail("00010", "this post is gone");
                }
                JSONArray likedBy = post.getJSONArray("_likedBy");
                removeValue(likedBy, viewer.userId);
                if (request.getInt("status", 1) == 1) {
                    likedBy.put(viewer.userId);
                }
                return GameServer.ok(new JSONObject().put("text", post.optString("text")));
            }
        });
        server.route("api/group/post/delete", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (viewer == null || post == null || !post.getString("userId").equals(String.valueOf(viewer.userId))) {
                    return GameServer.fail("00012", "not your post");
                }
                state.moments.remove(post);
                return GameServer.ok(null);
            }
        });
        server.route("api/group/comment/delete", request -> {
            synchronized (state) {
                return removeComment(state, request.getInt("commentId", 0));
            }
        });
        // pictures of a new post: parts "files"; UploadImageEntity.data.pics
        server.route("api/group/uploads", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            if (viewer == null) {
                return GameServer.fail("00009", "please log in again");
            }
            JSONArray pics = new JSONArray();
            List<byte[]> files = request.files.get("files");
            if (files != null) {
                for (byte[] file : files) {
                    pics.put(server.storeFile("moments-" + viewer.userId + "-" + System.nanoTime() + ".jpg", file));
                }
            }
            return GameServer.ok(new JSONObject().put("pics", pics));
        });
        // r.DV: a new post; data is its id. It waits for an admin unless an admin wrote it.
        server.route("api/group/post/insert", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            if (viewer == null) {
                return GameServer.fail("00009", "please log in again");
            }
            if (request.get("content").trim().isEmpty()) {
                return GameServer.fail("00013", "nothing to publish");
            }
            JSONArray images = new JSONArray();
            for (String url : request.get("imageUrl").split(",")) {
                if (!url.isEmpty()) {
                    images.put(url);
                }
            }
            synchronized (state) {
                JSONObject post = newPost(state.nextMomentsId++, viewer, request.get("content"), images,
                        request.get("postType"), viewer.role.contains("admin") ? APPROVED : WAITING);
                state.moments.add(0, post);
                return GameServer.ok(post.getInt("postId"));
            }
        });
        // AuditingActivity: the posts waiting for an admin (MomentListEntity.data), after lastPostId
        server.route("api/group/audi/post/query/list", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            if (viewer == null || !viewer.role.contains("admin")) {
                return GameServer.fail("00014", "not an admin");
            }
            synchronized (state) {
                JSONArray page = new JSONArray();
                boolean started = request.getInt("lastPostId", 0) == 0;
                for (JSONObject post : state.moments) {
                    if (!started) {
                        started = post.optInt("postId") == request.getInt("lastPostId", 0);
                    } else if (post.getInt("audiStatus") == WAITING && page.length() < request.getInt("pageSize", 30)) {
                        page.put(view(post, viewer, false));
                    }
                }
                return GameServer.ok(page);
            }
        });
        // the comments and replies an admin may take down (AuditingCommentEntity / ReplyListBean rows)
        server.route("api/group/audi/comment/query/list", request -> {
            synchronized (state) {
                JSONArray page = new JSONArray();
                for (JSONObject post : state.moments) {
                    JSONArray comments = post.getJSONArray("_comments");
                    for (int i = 0; i < comments.length(); i++) {
                        JSONObject comment = comments.getJSONObject(i);
                        page.put(new JSONObject(comment.toString()).put("userId", String.valueOf(comment.getInt("userId")))
                                .put("imgFirst", post.getJSONArray("imgList").optString(0, "")));
                    }
                }
                return GameServer.ok(request.getInt("lastCommentId", 0) == 0 ? page : new JSONArray());
            }
        });
        server.route("api/group/audi/reply/query/list", request -> {
            synchronized (state) {
                JSONArray page = new JSONArray();
                for (JSONObject post : state.moments) {
                    JSONArray comments = post.getJSONArray("_comments");
                    for (int i = 0; i < comments.length(); i++) {
                        JSONArray replies = comments.getJSONObject(i).getJSONArray("replyList");
                        for (int j = 0; j < replies.length(); j++) {
                            page.put(replies.getJSONObject(j));
                        }
                    }
                }
                return GameServer.ok(request.getInt("lastCommentId", 0) == 0 ? page : new JSONArray());
            }
        });
        // an admin approves (1) or rejects (2) a post
        server.route("api/group/audi/post/update", request -> {
            State.Account viewer = state.accountByToken(request.get("token"));
            if (viewer == null || !viewer.role.contains("admin")) {
                return GameServer.fail("00014", "not an admin");
            }
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (post == null) {
                    return GameServer.fail("00010", "this post is gone");
                }
                post.put("audiStatus", request.getInt("audiStatus", APPROVED) == APPROVED ? APPROVED : REJECTED);
                return GameServer.ok(null);
            }
        });
        server.route("api/group/audi/comment/update", request -> {
            synchronized (state) {
                return request.getInt("audiStatus", REJECTED) == REJECTED
                        ? removeComment(state, request.getInt("commentId", 0)) : GameServer.ok(null);
            }
        });
        server.route("api/group/audi/reply/update", request -> {
            synchronized (state) {
                return removeReply(state, request.getInt("replyId", 0));
            }
        });
        server.route("api/group/comment/reply/delete", request -> {
            synchronized (state) {
                return removeReply(state, request.getInt("replyId", 0));
            }
        });
        server.route("api/group/audi/recommend/update", request -> {
            synchronized (state) {
                JSONObject post = state.moment(request.getInt("postId", 0));
                if (post == null) {
                    return GameServer.fail("00010", "this post is gone");
                }
                post.put("recommendStatus", request.getInt("status", 0) == 1 ? 1 : 2);
                return GameServer.ok(null);
            }
        });
    }

    /** The posts of moments.json, approved and waiting, with their pictures drawn and stored. */
    private static void load(GameServer server, State state) {
        try {
            JSONObject feed = GameServer.dataObject("moments.json");
            synchronized (state) {
                addAll(server, state, feed.getJSONArray("posts"), APPROVED);
                addAll(server, state, feed.getJSONArray("pending"), WAITING);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad moments.json", e);
        }
    }

    private static void addAll(GameServer server, State state, JSONArray posts, int audiStatus) throws JSONException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject o = posts.getJSONObject(i);
            JSONArray images = new JSONArray();
            JSONArray names = o.getJSONArray("images");
            for (int j = 0; j < names.length(); j++) {
                images.put(server.storeFile(names.getString(j), picture(names.getString(j))));
            }
            JSONObject post = new JSONObject()
                    .put("postId", o.getInt("postId"))
                    .put("userId", o.getString("userId"))
                    .put("nickName", o.getString("nickName"))
                    .put("portrait", o.getString("portrait"))
                    .put("level", o.getInt("level"))
                    .put("postType", o.getString("postType"))
                    .put("content", o.getString("content"))
                    .put("createTime", now - o.getLong("ageMinutes") * 60000L)
                    .put("imgList", images)
                    .put("imgOrgList", images)
                    .put("audiStatus", audiStatus)
                    .put("recommendStatus", 3)
                    .put("_likedBy", o.getJSONArray("likedBy"))
                    .put("_comments", new JSONArray());
            JSONArray comments = o.getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++) {
                JSONObject c = comments.getJSONObject(j);
                int commentId = state.nextMomentsId++;
                JSONArray replies = new JSONArray();
                JSONArray rs = c.getJSONArray("replies");
                for (int k = 0; k < rs.length(); k++) {
                    JSONObject r = new JSONObject(rs.getJSONObject(k).toString());
                    r.put("replyId", state.nextMomentsId++).put("postId", post.getInt("postId")).put("audiStatus", APPROVED)
                            .put("createTime", now - r.getLong("ageMinutes") * 60000L).remove("ageMinutes");
                    replies.put(r);
                }
                post.getJSONArray("_comments").put(new JSONObject()
                        .put("commentId", commentId)
                        .put("postId", post.getInt("postId"))
                        .put("userId", c.getInt("userId"))
                        .put("nickName", c.getString("nickName"))
                        .put("portrait", "")
                        .put("content", c.getString("content"))
                        .put("audiStatus", APPROVED)
                        .put("createTime", now - c.getLong("ageMinutes") * 60000L)
                        .put("replyList", replies));
            }
            state.moments.add(post);
        }
    }

    private static JSONObject newPost(int postId, State.Account author, String content, JSONArray images, String postType,
                                      int audiStatus) throws JSONException {
        return new JSONObject()
                .put("postId", postId)
                .put("userId", String.valueOf(author.userId))
                .put("nickName", author.nickname)
                .put("portrait", author.avatar)
                .put("level", author.userLevel)
                .put("postType", postType.isEmpty() ? "0" : postType)
                .put("content", content)
                .put("createTime", System.currentTimeMillis())
                .put("imgList", images)
                .put("imgOrgList", images)
                .put("audiStatus", audiStatus)
                .put("recommendStatus", 3)
                .put("_likedBy", new JSONArray())
                .put("_comments", new JSONArray());
    }

    /** Approved posts for everyone; a waiting one for its author and the admins. */
    private static boolean visibleTo(JSONObject post, State.Account viewer) {
        int status = post.optInt("audiStatus");
        return status == APPROVED || status == WAITING
                && (post.optString("userId").equals(String.valueOf(viewer.userId)) || viewer.role.contains("admin"));
    }

    /** A post as the viewer sees it: its praise state and counts, its first comments, no server fields. */
    private static JSONObject view(JSONObject post, State.Account viewer, boolean withComments) throws JSONException {
        JSONObject out = new JSONObject(post.toString());
        Iterator<String> keys = post.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith("_")) {
                out.remove(key);
            }
        }
        JSONArray likedBy = post.getJSONArray("_likedBy");
        boolean liked = false;
        for (int i = 0; i < likedBy.length(); i++) {
            liked |= likedBy.getInt(i) == viewer.userId;
        }
        JSONArray comments = post.getJSONArray("_comments");
        out.put("likeStatus", liked ? 1 : 2)
                .put("likeCount", likedBy.length())
                .put("commentCount", comments.length())
                .put("commentSize", comments.length())
                .put("imgLikeList", new JSONArray());
        if (withComments) {
            JSONArray first = new JSONArray();
            for (int i = 0; i < comments.length() && i < 5; i++) {
                first.put(comments.getJSONObject(i));
            }
            out.put("commentList", first);
        }
        return out;
    }

    private static JSONObject comment(State state, int commentId) throws JSONException {
        for (JSONObject post : state.moments) {
            JSONArray comments = post.getJSONArray("_comments");
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).getInt("commentId") == commentId) {
                    return comments.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static String removeComment(State state, int commentId) throws JSONException {
        for (JSONObject post : state.moments) {
            JSONArray comments = post.getJSONArray("_comments");
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).getInt("commentId") == commentId) {
                    comments.remove(i);
                    return GameServer.ok(null);
                }
            }
        }
        return GameServer.fail("00011", "this comment is gone");
    }

    private static String removeReply(State state, int replyId) throws JSONException {
        for (JSONObject post : state.moments) {
            JSONArray comments = post.getJSONArray("_comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONArray replies = comments.getJSONObject(i).getJSONArray("replyList");
                for (int j = 0; j < replies.length(); j++) {
                    if (replies.getJSONObject(j).getInt("replyId") == replyId) {
                        replies.remove(j);
                        return GameServer.ok(null);
                    }
                }
            }
        }
        return GameServer.fail("00015", "this reply is gone");
    }

    private static String userName(State state, int userId) throws JSONException {
        for (JSONObject post : state.moments) {
            if (post.getString("userId").equals(String.valueOf(userId))) {
                return post.getString("nickName");
            }
        }
        return "user " + userId;
    }

    private static void removeValue(JSONArray array, int value) throws JSONException {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getInt(i) == value) {
                array.remove(i);
            }
        }
    }

    /** A plain coloured picture with a darker frame, in place of a photo. */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.95f);
        g.setColor(color.darker());
        g.fillRect(0, 0, 240, 240);
        g.setColor(color);
        g.fillRect(16, 16, 208, 208);
        g.dispose();
        return GameServer.png(image);
    }
}

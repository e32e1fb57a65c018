package standin.server;

import org.json.JSONArray;

import java.util.List;

/**
 * Part of the stand-in server: the picture uploads (an avatar, a batch of pictures). The objects are kept by the
 * server and served back under files/.
 */
final class UploadRoutes {

    private UploadRoutes() {
    }

    static void register(GameServer server, State state) {
        // avatar: part "file"; the answer's data is the new picture's address, which becomes the avatar
        server.route("api/user/oss/upload/jsonp", request -> {
            State.Account account = state.accountByToken(request.get("token"));
            List<byte[]> files = request.files.get("file");
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            if (files == null || files.isEmpty() || files.get(0).length == 0) {
                return GameServer.fail("00003", "no picture");
            }
            String url = server.storeFile("avatar-" + account.userId + "-" + System.nanoTime() + ".jpg", files.get(0));
            account.avatar = url;
            return GameServer.ok(url);
        });
        // a batch: parts "files"; the answer's data is the list of addresses, in order
        server.route("api/netease/uploads/jsonp", request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            JSONArray urls = new JSONArray();
            List<byte[]> files = request.files.get("files");
            if (files != null) {
                for (byte[] file : files) {
                    urls.put(server.storeFile("picture-" + account.userId + "-" + System.nanoTime() + ".jpg", file));
                }
            }
            return GameServer.ok(urls);
        });
    }
}

/*
 * Stand-in for the app's backend: the in-memory state (seeded from seed.json beside this file)
 * and the JSON views of it that the answers share (users, shows, AR items, pages).
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final class User {
        String id, mobile, password, username, nickname, avatar, gender = "0", birthDay = "", signature = "";
        String backgroundPic = "", zoneCode = "86", registerSource = "1", watermark = "0";
        String pwdStatus = "0", mobileStatus = "0", publishExpireTime = "0", role = "1";
        int points;
        String token, inviteCode, invitedBy, callUpStatus = "0", lastSignDay, lastLoginDay;
        int signInDays;
        Map<String, String> platforms = new HashMap<>();   // login type ("1" WeChat, "2" QQ, "3" Weibo...) -> openId
        Set<String> unlockedAr = new HashSet<>();          // ieIds paid for with points
        Set<String> imPaid = new HashSet<>();              // users this one paid points to chat with
        Set<String> arCollect = new HashSet<>();           // AR item ids
        long seenLikes, seenComments, seenFans, seenMessages;
        boolean firstLogin = true;
    }

    static final class Show {
        String id, userId, title = "", desc = "", photo = "", video = "", ieId = "", code = "", modelType = "1";
        String videoWidth = "720", videoHeight = "1280", dev = "", system = "", activityType = "";
        int isPrivate, views, clicks, shares;
        boolean hot, deleted;
        long createTime;
    }

    static final class Like {
        String userId, showId;
        long time;
    }

    static final class Comment {
        String id, showId, userId, content, replyId = "", replyToUserId = "";
        boolean ar, deleted;
        long time;
    }

    static final class Follow {
        String from, to;
        long time;
    }

    static final class ArCategory {
        String id, name, timeStamp = "0";
    }

    static final class ArItem {
        String id, ieId, title, categoryId, code = "", photoIcon = "", photo = "", video = "", isNew = "0";
        String modelType = "1", hasModel = "1", isArKit = "0", leadingWord = "", intro = "", file = "";
    }

    static final class Message {
        String id, title, msgContent, msgType = "1", url = "";
        long time;
    }

    // ---- seed (seed.json) ----
    List<User> users = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<Show> shows = new ArrayList<>();
    List<ArCategory> arCategories = new ArrayList<>();
    List<ArItem> arItems = new ArrayList<>();
    List<String> hotSearch = new ArrayList<>();
    Map<String, String> activity = new LinkedHashMap<>();
    List<Message> messages = new ArrayList<>();
    Map<String, String> appVersion = new LinkedHashMap<>();
    Map<String, String> strategy = new LinkedHashMap<>();
    Map<String, Map<String, List<String>>> zones = new LinkedHashMap<>();

    // ---- made while running ----
    transient StubBackend backend;
    transient List<Like> likes = new ArrayList<>();
    transient List<Comment> comments = new ArrayList<>();
    transient Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient Set<String> uploadTokens = new HashSet<>();
    transient List<String> tracked = new ArrayList<>();
    transient List<Map<String, String>> feedback = new ArrayList<>();
    transient List<Map<String, String>> reports = new ArrayList<>();
    transient int nextId = 1000;

    static State load(StubBackend backend) throws IOException {
        String json = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
        State s = new Gson().fromJson(json, State.class);
        s.backend = backend;
        s.likes = new ArrayList<>();
        s.comments = new ArrayList<>();
        s.smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
        s.files = new HashMap<>();
        s.uploadTokens = new HashSet<>();
        s.tracked = new ArrayList<>();
        s.feedback = new ArrayList<>();
        s.reports = new ArrayList<>();
        s.nextId = 1000;
        long now = System.currentTimeMillis();
        for (int i = 0; i < s.shows.size(); i++) {
            s.shows.get(i).createTime = now - (s.shows.size() - i) * 3600_000L;
        }
        for (Message m : s.messages) {
            m.time = now - 86400_000L;
        }
        return s;
    }

    /** seed.json beside this source file: -Dbackend.seed, else found from the working directory up. */
    private static File seedFile() {
        String given = System.getProperty("backend.seed");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/backend/seed.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/backend/seed.json not found from " + System.getProperty("user.dir"));
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Seed and upload paths ("/files/x") become full URLs on this server. */
    String url(String path) {
        return path == null || !path.startsWith("/") ? path : backend.baseUrl() + path;
    }

    // ---- look-ups ----

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (mobile != null && !mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    Show show(String id) {
        for (Show s : shows) {
            if (!s.deleted && (s.id.equals(id))) {
                return s;
            }
        }
        return null;
    }

    ArItem arItem(String idOrIeId) {
        for (ArItem a : arItems) {
            if (a.id.equals(idOrIeId) || a.ieId.equals(idOrIeId)) {
                return a;
            }
        }
        return null;
    }

    boolean follows(String from, String to) {
        for (Follow f : follows) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** "0" the viewer does not follow the user, "1" follows, "2" both follow each other. */
    String followStatus(User viewer, String userId) {
        if (viewer == null || !follows(viewer.id, userId)) {
            return "0";
        }
        return follows(userId, viewer.id) ? "2" : "1";
    }

    List<Show> visibleShows(User viewer) {
        List<Show> out = new ArrayList<>();
        for (int i = shows.size() - 1; i >= 0; i--) {
            Show s = shows.get(i);
            if (!s.deleted && (s.isPrivate == 0 || viewer != null && viewer.id.equals(s.userId))) {
                out.add(s);
            }
        }
        return out;
    }

    int likeCount(String showId) {
        int n = 0;
        for (Like l : likes) {
            if (l.showId.equals(showId)) {
                n++;
            }
        }
        return n;
    }

    boolean liked(String userId, String showId) {
        for (Like l : likes) {
            if (l.showId.equals(showId) && l.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    int commentCount(String showId) {
        int n = 0;
        for (Comment c : comments) {
            if (!c.deleted && c.showId.equals(showId)) {
                n++;
            }
        }
        return n;
    }

    // ---- JSON views (field names as the app's response models declare them) ----

    static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", "0");
        m.put("errorMessage", "");
        m.put("result", result);
        return m;
    }

    static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("errorMessage", message);
        return m;
    }

    static Map<String, Object> badToken() {
        return fail("100000", "token is not valid");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One page: currentPage, totalPage, size, count, items (pages count from 1). */
    static Map<String, Object> page(List<?> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 20;
        }
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return map("currentPage", page, "totalPage", (all.size() + size - 1) / size, "size", size,
                "count", all.size(), "items", new ArrayList<>(all.subList(from, to)));
    }

    /** The user as LoginResponse / ProFileResponse hold it, with counts seen from the viewer. */
    Map<String, Object> userJson(User u, User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        int fans = 0, followCount = 0, products = 0, likePassive = 0, likeCount = 0;
        for (Follow f : follows) {
            fans += f.to.equals(u.id) ? 1 : 0;
            followCount += f.from.equals(u.id) ? 1 : 0;
        }
        for (Show s : shows) {
            if (!s.deleted && s.userId.equals(u.id) && (s.isPrivate == 0 || self)) {
                products++;
                likePassive += likeCount(s.id);
            }
        }
        for (Like l : likes) {
            likeCount += l.userId.equals(u.id) ? 1 : 0;
        }
        boolean expired = Long.parseLong(u.publishExpireTime) * 1000 <= System.currentTimeMillis();
        return map("id", u.id, "gender", u.gender, "token", self ? u.token : "", "mobile", self ? u.mobile : "",
                "username", u.username == null ? u.mobile : u.username, "nickname", u.nickname,
                "avatar", url(u.avatar), "version", "1", "birthDay", u.birthDay, "signature", u.signature,
                "is_changed", "0", "is_wx_bind", u.platforms.containsKey("1") ? "1" : "0",
                "is_qq_bind", u.platforms.containsKey("2") ? "1" : "0",
                "is_sina_bind", u.platforms.containsKey("3") ? "1" : "0",
                "isExistPwd", u.password == null || u.password.isEmpty() ? "0" : "1",
                "tlsLoginSign", "sig-" + u.id, "isFirstLogin", u.firstLogin ? "0" : "1",
                "forbidPublishType", expired ? "0" : "1", "forbidPublish", expired ? "0" : "1",
                "publishExpireTime", u.publishExpireTime, "mobileStatus", u.mobileStatus, "pwdStatus", u.pwdStatus,
                "unreadCount", "0", "loginSource", u.registerSource, "watermark", u.watermark,
                "registerSource", u.registerSource, "backgroundPic", url(u.backgroundPic),
                "fansCount", String.valueOf(fans), "followCount", String.valueOf(followCount),
                "productCount", String.valueOf(products), "followUserStatus", followStatus(viewer, u.id),
                "likeCount", String.valueOf(likeCount), "likePassiveCount", String.valueOf(likePassive));
    }

    /** A short user card (fans, follows, search, likers). */
    Map<String, Object> userCard(User u, User viewer) {
        return map("userId", u.id, "id", u.id, "nickName", u.nickname, "userName", u.username,
                "avatar", url(u.avatar), "bigAvatar", url(u.avatar), "sign", u.signature,
                "followFanStatus", followStatus(viewer, u.id), "myFollowFanStatus", followStatus(viewer, u.id));
    }

    /** A show with every field the show models (list, detail, person, favourites, search) read. */
    Map<String, Object> showJson(Show s, User viewer) {
        User owner = user(s.userId);
        String likeN = String.valueOf(likeCount(s.id));
        String commentN = String.valueOf(commentCount(s.id));
        Map<String, Object> m = map("id", s.id, "uuid", s.id, "activityId", s.id, "userId", s.userId,
                "bbsUid", s.userId, "ieId", s.ieId, "title", s.title, "intro", s.desc, "desc", s.desc,
                "photo", url(s.photo), "gifPhoto", url(s.photo), "video", url(s.video), "type", "1",
                "likeCount", likeN, "manualLikeCount", likeN, "viewCount", String.valueOf(s.views),
                "commentCount", commentN, "shareCount", String.valueOf(s.shares),
                "videoWidth", s.videoWidth, "videoHeight", s.videoHeight, "code", s.code, "modelType", s.modelType,
                "marker", "", "sourceType", "1", "shareUrl", backend.baseUrl() + "/share/" + s.id,
                "shareTitle", s.title, "shareDesc", s.desc, "isPrivate", s.isPrivate,
                "enableToPublic", 1, "createTime", String.valueOf(s.createTime / 1000),
                "isHot", s.hot ? "1" : "0", "isGifShow", "0", "isShowButton", "1", "isArKit", "0",
                "arKitPaint", "", "isArNew", arItem(s.ieId) == null ? "0" : arItem(s.ieId).isNew, "isNew", "0", "isAI", 0, "recRequestId", 0,
                "isLike", viewer != null && liked(viewer.id, s.id) ? "1" : "0", "isDeleted", "0");
        if (owner != null) {
            m.put("nickName", owner.nickname);
            m.put("userName", owner.username);
            m.put("avatar", url(owner.avatar));
            m.put("bigAvatar", url(owner.avatar));
            m.put("sign", owner.signature);
            m.put("followFanStatus", followStatus(viewer, owner.id));
        }
        return m;
    }

    /** An AR item with every field the AR models (material, collect, category pages, search) read. */
    Map<String, Object> arJson(ArItem a, User viewer) {
        return map("id", a.id, "ieId", a.ieId, "title", a.title, "photoIcon", url(a.photoIcon),
                "photo", url(a.photo.isEmpty() ? a.photoIcon : a.photo), "photo_big", url(a.photoIcon),
                "video", url(a.video), "code", a.code, "hasModel", a.hasModel,
                "isNew", a.isNew.equals("1") && viewer != null && viewer.unlockedAr.contains(a.ieId) ? "0" : a.isNew,
                "isArNew", a.isNew, "modelType", a.modelType, "isArkit", a.isArKit, "isArKit", a.isArKit,
                "isGarretix", "1", "ztc_category_id", a.categoryId, "hot_category_id", a.categoryId,
                "ztcShowOrder", a.id, "ztcHotOrder", a.id, "category", a.categoryId, "intro", a.intro,
                "subTitle", a.intro, "content", a.intro, "gifPhoto", url(a.photoIcon), "gifShow", "0",
                "isUserInfoShow", "0", "videoUserNickName", "", "type", "ar", "fileUrl", url(a.file),
                "isCollect", viewer != null && viewer.arCollect.contains(a.id) ? "1" : "0");
    }
}

/*
 * Stand-in for the app's backend: shows and what people do with them (posting, private/public,
 * deleting, views, shares, likes, comments and replies, reports), follows and fans, suggested
 * users, the activity page, the message centre and its unread counts.
 */
package backend;

import backend.State.Comment;
import backend.State.Follow;
import backend.State.Like;
import backend.State.Show;
import backend.State.User;
import backend.StubBackend.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Social {

    private final State s;

    private Social(State s) {
        this.s = s;
    }

    static void register(StubBackend b) {
        Social a = new Social(b.state);
        b.on("/user/add-friend", r -> a.follow(r, true));
        b.on("/user/remove-friend", r -> a.follow(r, false));
        b.on("/user/get-fans-list", r -> a.fans(r, false));
        b.on("/user/get-new-fans-list", r -> a.fans(r, true));
        b.on("/user/get-followers-list", a::followings);
        b.on("/user/get-recommend-user-list", r -> a.suggested(r, false));
        b.on("/user/get-community-master-list", r -> a.suggested(r, true));
        b.on("/activity/get-activity", a::personActivities);
        b.on("/activity/add-activity", r -> a.addShow(r, false));
        b.on("/activity/add-guest-activity", r -> a.addShow(r, true));
        b.on("/activity/delete-activity", a::deleteShow);
        b.on("/show/set-video-to-private", r -> a.setPrivate(r, 1));
        b.on("/show/set-video-to-public", r -> a.setPrivate(r, 0));
        b.on("/show/get-show-list", a::showList);
        b.on("/show/follow-show-list", a::followShowList);
        b.on("/show/get-show-detail-by-activity-id", a::showDetail);
        b.on("/basic/get-counts-by-activity", a::counts);
        b.on("/service/update-view-act", r -> a.count(r, "view"));
        b.on("/service/update-click-ar-act", r -> a.count(r, "click"));
        b.on("/share/add-activity-share", r -> a.count(r, "share"));
        b.on("/mobile/get-activity-detail", a::activityDetail);
        b.on("/mobile/get-activity-user-show", a::activityShows);
        b.on("/user-like/add-activity-like", a::like);
        b.on("/user-like/delete-activity-like", a::unlike);
        b.on("/user-like/get-activity-like-log", a::likeLog);
        b.on("/user-like/get-activity-like-list", a::likedShows);
        b.on("/user-like/message-like-share", a::likesOnMine);
        b.on("/user-comment/get-activity-comment", a::comments);
        b.on("/user-comment/add-activity-comment", r -> a.addComment(r, false));
        b.on("/user-comment/add-ar-comment", r -> a.addComment(r, true));
        b.on("/user-comment/delete-activity-comment", a::deleteComment);
        b.on("/user-comment/message-act-comment-list", a::commentsOnMine);
        b.on("/message-center/get-message-list", a::messages);
        b.on("/message-center/get-unread-like-comment-follow-count", a::unread);
        b.on("/show/add-video-report-info", r -> a.report(r, "show", r.p("activityId")));
        b.on("/user/user-illegal-report", r -> a.report(r, "user", r.p("reportUserId")));
    }

    // ---- follows ----

    private Object follow(Req r, boolean on) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (s.user(r.p("userId")) == null || u.id.equals(r.p("userId"))) {
            return State.fail("101106", "no such user");
        }
        s.follows.removeIf(f -> f.from.equals(u.id) && f.to.equals(r.p("userId")));
        if (on) {
            Follow f = new Follow();
            f.from = u.id;
            f.to = r.p("userId");
            f.time = System.currentTimeMillis();
            s.follows.add(f);
        }
        return State.ok(s.followStatus(u, r.p("userId")));
    }

    private Map<String, Object> followJson(Follow f, User other, User viewer, String listOwner) {
        Map<String, Object> m = s.userCard(other, viewer);
        m.put("id", other.id);
        m.put("userId", f.from);
        m.put("followUserId", f.to);
        m.put("addTime", String.valueOf(f.time / 1000));
        m.put("followFanStatus", s.followStatus(s.user(listOwner), other.id));
        m.put("myFollowFanStatus", s.followStatus(viewer, other.id));
        return m;
    }

    /** The user's fans, newest first; the new-fans list is the viewer's own and marks them seen. */
    private Object fans(Req r, boolean newFans) {
        User viewer = s.userByToken(r.p("token"));
        String owner = newFans || r.p("userId").isEmpty() ? (viewer == null ? null : viewer.id) : r.p("userId");
        if (owner == null) {
            return State.badToken();
        }
        List<Object> items = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Follow f = s.follows.get(i);
            if (f.to.equals(owner) && s.user(f.from) != null) {
                items.add(followJson(f, s.user(f.from), viewer, owner));
            }
        }
        if (newFans) {
            viewer.seenFans = System.currentTimeMillis();
        }
        return State.ok(State.page(items, r.intP("page", 1), r.intP("size", 20)));
    }

    private Object followings(Req r) {
        User viewer = s.userByToken(r.p("token"));
        String owner = r.p("userId").isEmpty() ? (viewer == null ? null : viewer.id) : r.p("userId");
        if (owner == null) {
            return State.badToken();
        }
        List<Object> items = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Follow f = s.follows.get(i);
            if (f.from.equals(owner) && s.user(f.to) != null) {
                items.add(followJson(f, s.user(f.to), viewer, owner));
            }
        }
        return State.ok(State.page(items, r.intP("page", 1), r.intP("size", 20)));
    }

    /** Everyone but the viewer: by shows posted (recommended) or by fans (community masters). */
    private Object suggested(Req r, boolean masters) {
        User viewer = s.userByToken(r.p("token"));
        List<User> users = new ArrayList<>();
        for (User u : s.users) {
            if (viewer == null || !u.id.equals(viewer.id)) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((User u) -> -Integer.parseInt(
                (String) s.userJson(u, null).get(masters ? "fansCount" : "productCount"))));
        List<Object> items = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> card = s.userCard(u, viewer);
            Map<String, Object> profile = s.userJson(u, viewer);
            List<String> photos = new ArrayList<>();
            for (Show sh : s.visibleShows(null)) {
                if (sh.userId.equals(u.id) && photos.size() < 3) {
                    photos.add(s.url(sh.photo));
                }
            }
            card.put("videoCount", profile.get("productCount"));
            card.put("fansCount", profile.get("fansCount"));
            card.put("isFollowed", viewer != null && s.follows(viewer.id, u.id));
            card.put("photoList", photos);
            items.add(card);
            ids.add(u.id);
        }
        Map<String, Object> result = State.page(items, r.intP("page", 1), 20);
        result.put("localIds", ids);
        return State.ok(result);
    }

    // ---- shows ----

    private List<Object> showsJson(List<Show> shows, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Show sh : shows) {
            out.add(s.showJson(sh, viewer));
        }
        return out;
    }

    private Object personActivities(Req r) {
        User viewer = s.userByToken(r.p("token"));
        String owner = r.p("userId").isEmpty() ? (viewer == null ? null : viewer.id) : r.p("userId");
        List<Show> mine = new ArrayList<>();
        for (Show sh : s.visibleShows(viewer)) {
            if (sh.userId.equals(owner)) {
                mine.add(sh);
            }
        }
        return State.ok(State.page(showsJson(mine, viewer), r.intP("page", 1), r.intP("size", 20)));
    }

    /** Posting a show (the cover, and for a video the video, uploaded before); a guest post has no user. */
    private Object addShow(Req r, boolean guest) {
        User u = s.userByToken(r.p("token"));
        if (u == null && !guest) {
            return State.badToken();
        }
        if (r.p("photo").isEmpty()) {
            return State.fail("101102", "no cover URL");
        }
        if (u != null && Long.parseLong(u.publishExpireTime) * 1000 > System.currentTimeMillis()) {
            return State.fail("101000", "posting is barred for this user");
        }
        Show sh = new Show();
        sh.id = s.newId();
        sh.userId = u == null ? "" : u.id;
        sh.title = r.p("title");
        sh.desc = r.p("desc");
        sh.photo = localPath(r.p("photo"));
        sh.video = localPath(r.p("video"));
        sh.ieId = r.p("ieId");
        sh.isPrivate = "1".equals(r.p("isPrivate")) ? 1 : 0;
        sh.hot = "1".equals(r.p("addToRecommend"));
        sh.dev = r.p("dev");
        sh.system = r.p("system");
        sh.activityType = r.p("activityType");
        sh.createTime = System.currentTimeMillis();
        s.shows.add(sh);
        String shareUrl = s.backend.baseUrl() + "/share/" + sh.id;
        String title = sh.title.isEmpty() ? "A show on SightPlus" : sh.title;
        Map<String, Object> share = new LinkedHashMap<>();
        for (String k : new String[]{"wechatFriendTitle", "wechatFriendMomentsTitle", "qqFriendTitle", "qqZoneTitle",
                "weiboTitle1", "weiboTitle2", "weiboTitle3"}) {
            share.put(k, title);
        }
        for (String k : new String[]{"wechatFriendDesc", "qqFriendDesc", "qqZoneDesc"}) {
            share.put(k, sh.desc);
        }
        return State.ok(State.map("id", sh.id, "shareTitle", title, "shareDesc", sh.desc, "shareUrl", shareUrl, "share", share));
    }

    /** Our own file URLs are kept as paths so they follow the server's port. */
    private String localPath(String url) {
        return url.startsWith(s.backend.baseUrl()) ? url.substring(s.backend.baseUrl().length()) : url;
    }

    private Show ownShow(Req r, String idParam) {
        User u = s.userByToken(r.p("token"));
        Show sh = s.show(r.p(idParam));
        return u != null && sh != null && sh.userId.equals(u.id) ? sh : null;
    }

    private Object deleteShow(Req r) {
        if (s.userByToken(r.p("token")) == null) {
            return State.badToken();
        }
        Show sh = ownShow(r, "id");
        if (sh == null) {
            return State.fail("101106", "no such show of this user");
        }
        sh.deleted = true;
        return State.ok("");
    }

    private Object setPrivate(Req r, int isPrivate) {
        if (s.userByToken(r.p("token")) == null) {
            return State.badToken();
        }
        Show sh = ownShow(r, "uuid");
        if (sh == null) {
            return State.fail("101106", "no such show of this user");
        }
        sh.isPrivate = isPrivate;
        return State.ok("");
    }

    /** The found feed: public shows, newest first, with the activity as a banner. */
    private Object showList(Req r) {
        User viewer = s.userByToken(r.p("token"));
        Map<String, Object> result = State.page(showsJson(s.visibleShows(null), viewer), r.intP("page", 1), 20);
        result.put("randPage", 0);
        List<Object> banners = new ArrayList<>();
        if (!s.activity.isEmpty()) {
            banners.add(State.map("id", s.activity.get("id"), "photo", s.url(s.activity.get("advertisePhoto")),
                    "title", s.activity.get("activityTitle"), "bannerType", "1", "key", s.activity.get("id"),
                    "extra", State.map("action", "activity", "url", "", "id", s.activity.get("id"))));
        }
        result.put("bannerList", banners);
        return State.ok(result);
    }

    /** The follow feed: the shows of the people the viewer follows, and the viewer's own. */
    private Object followShowList(Req r) {
        User viewer = s.userByToken(r.p("token"));
        if (viewer == null) {
            return State.badToken();
        }
        List<Show> shows = new ArrayList<>();
        for (Show sh : s.visibleShows(null)) {
            if (s.follows(viewer.id, sh.userId) || viewer.id.equals(sh.userId)) {
                shows.add(sh);
            }
        }
        return State.ok(State.page(showsJson(shows, viewer), r.intP("page", 1), r.intP("size", 20)));
    }

    private Object showDetail(Req r) {
        Show sh = s.show(r.p("id"));
        if (sh == null || sh.isPrivate == 1) {
            return State.fail("101106", "no such show");
        }
        return State.ok(s.showJson(sh, s.userByToken(r.p("token"))));
    }

    private Object counts(Req r) {
        Show sh = s.show(r.p("activityId"));
        if (sh == null) {
            return State.fail("101106", "no such show");
        }
        return State.ok(s.showJson(sh, s.userByToken(r.p("token"))));
    }

    private Object count(Req r, String what) {
        Show sh = s.show(what.equals("share") ? r.p("id") : r.p("uuid"));
        if (sh == null) {
            return State.fail("101106", "no such show");
        }
        if (what.equals("view")) {
            sh.views++;
        } else if (what.equals("click")) {
            sh.clicks++;
        } else {
            sh.shares++;
        }
        return State.ok("");
    }

    // ---- the activity ----

    private Object activityDetail(Req r) {
        if (!r.p("id").equals(s.activity.get("id"))) {
            return State.fail("101106", "no such activity");
        }
        Map<String, Object> m = new LinkedHashMap<>(s.activity);
        m.put("advertisePhoto", s.url(s.activity.get("advertisePhoto")));
        return State.ok(m);
    }

    /** Shows made with the activity's AR item. */
    private Object activityShows(Req r) {
        List<Show> shows = new ArrayList<>();
        for (Show sh : s.visibleShows(null)) {
            if (r.p("operateId").equals(s.activity.get("id")) && sh.ieId.equals(s.activity.get("ieId"))) {
                shows.add(sh);
            }
        }
        return State.ok(State.page(showsJson(shows, null), r.intP("page", 1), r.intP("size", 20)));
    }

    // ---- likes ----

    private Object like(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        Show sh = s.show(r.p("id"));
        if (sh == null) {
            return State.fail("101106", "no such show");
        }
        if (!s.liked(u.id, sh.id)) {
            Like l = new Like();
            l.userId = u.id;
            l.showId = sh.id;
            l.time = System.currentTimeMillis();
            s.likes.add(l);
        }
        return State.ok(State.map("intergral", String.valueOf(u.points)));
    }

    private Object unlike(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        s.likes.removeIf(l -> l.userId.equals(u.id) && l.showId.equals(r.p("id")));
        return State.ok("");
    }

    private Object likeLog(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        List<Object> ids = new ArrayList<>();
        for (Like l : s.likes) {
            if (l.userId.equals(u.id)) {
                ids.add(State.map("targetId", l.showId));
            }
        }
        return State.ok(ids);
    }

    private Object likedShows(Req r) {
        User viewer = s.userByToken(r.p("token"));
        String owner = r.p("userId").isEmpty() ? (viewer == null ? null : viewer.id) : r.p("userId");
        List<Show> shows = new ArrayList<>();
        for (int i = s.likes.size() - 1; i >= 0; i--) {
            Show sh = s.show(s.likes.get(i).showId);
            if (s.likes.get(i).userId.equals(owner) && sh != null
                    && (sh.isPrivate == 0 || viewer != null && viewer.id.equals(sh.userId))) {
                shows.add(sh);
            }
        }
        return State.ok(State.page(showsJson(shows, viewer), r.intP("page", 1), r.intP("size", 20)));
    }

    /** Others' likes of the viewer's shows, newest first; marks them seen. */
    private Object likesOnMine(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        List<Object> items = new ArrayList<>();
        for (int i = s.likes.size() - 1; i >= 0; i--) {
            Like l = s.likes.get(i);
            Show sh = s.show(l.showId);
            User liker = s.user(l.userId);
            if (sh != null && liker != null && sh.userId.equals(u.id) && !liker.id.equals(u.id)) {
                Map<String, Object> m = s.showJson(sh, u);
                m.putAll(s.userCard(liker, u));
                m.put("id", sh.id);
                m.put("addLikeTime", String.valueOf(l.time / 1000));
                m.put("target", "activity");
                m.put("status", "1");
                items.add(m);
            }
        }
        u.seenLikes = System.currentTimeMillis();
        return State.ok(State.page(items, r.intP("page", 1), r.intP("size", 20)));
    }

    // ---- comments ----

    private Map<String, Object> commentJson(Comment c, User viewer) {
        User author = s.user(c.userId);
        User replyTo = s.user(c.replyToUserId);
        Map<String, Object> m = s.userCard(author, viewer);
        m.put("username", author.username);
        m.put("commentId", c.id);
        m.put("content", c.content);
        m.put("commentTime", String.valueOf(c.time / 1000));
        m.put("status", "1");
        m.put("replyId", c.replyId);
        m.put("isReplied", c.replyId.isEmpty() ? "0" : "1");
        m.put("replyToUserId", c.replyToUserId);
        m.put("replyToUserName", replyTo == null ? "" : replyTo.username);
        m.put("replyToNickName", replyTo == null ? "" : replyTo.nickname);
        return m;
    }

    private Object comments(Req r) {
        List<Object> items = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (!c.deleted && c.showId.equals(r.p("id"))) {
                items.add(commentJson(c, s.userByToken(r.p("token"))));
            }
        }
        return State.ok(State.page(items, r.intP("page", 1), 20));
    }

    private Object addComment(Req r, boolean ar) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (r.p("content").trim().isEmpty()) {
            return State.fail("101101", "no content");
        }
        if (!ar && s.show(r.p("id")) == null) {
            return State.fail("101106", "no such show");
        }
        Comment c = new Comment();
        c.id = s.newId();
        c.showId = r.p("id");
        c.userId = u.id;
        c.content = r.p("content");
        c.ar = ar;
        c.time = System.currentTimeMillis();
        for (Comment replied : s.comments) {
            if (!r.p("replyId").isEmpty() && replied.id.equals(r.p("replyId"))) {
                c.replyId = replied.id;
                c.replyToUserId = replied.userId;
            }
        }
        s.comments.add(c);
        return State.ok(ar ? c.id : State.map("intergral", String.valueOf(u.points), "commentId", c.id));
    }

    /** The author, or the owner of the show, may delete a comment. */
    private Object deleteComment(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        for (Comment c : s.comments) {
            Show sh = s.show(c.showId);
            if (c.id.equals(r.p("commentId")) && !c.deleted
                    && (c.userId.equals(u.id) || sh != null && sh.userId.equals(u.id))) {
                c.deleted = true;
                return State.ok("");
            }
        }
        return State.fail("101106", "no such comment of this user");
    }

    /** Others' comments on the viewer's shows and replies to the viewer, newest first; marks them seen. */
    private Object commentsOnMine(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        List<Object> items = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            Show sh = s.show(c.showId);
            if (c.deleted || sh == null || c.userId.equals(u.id)
                    || !(sh.userId.equals(u.id) || c.replyToUserId.equals(u.id))) {
                continue;
            }
            Map<String, Object> m = s.showJson(sh, u);
            m.putAll(commentJson(c, u));
            m.put("activityId", sh.id);
            m.put("showId", sh.id);
            m.put("targetId", sh.id);
            m.put("target", "activity");
            m.put("ownerId", sh.userId);
            m.put("addCommentTime", String.valueOf(c.time / 1000));
            m.put("replyContent", replyContent(c));
            m.put("isShow", "1");
            m.put("isPrivate", String.valueOf(sh.isPrivate));
            m.put("replyStatus", "1");
            m.put("actStatus", "1");
            m.put("isReplied", isAnswered(c, u) ? "1" : "0");
            items.add(m);
        }
        u.seenComments = System.currentTimeMillis();
        return State.ok(State.page(items, r.intP("page", 1), r.intP("size", 20)));
    }

    private String replyContent(Comment c) {
        for (Comment x : s.comments) {
            if (x.id.equals(c.replyId)) {
                return x.content;
            }
        }
        return "";
    }

    private boolean isAnswered(Comment c, User u) {
        for (Comment x : s.comments) {
            if (!x.deleted && x.replyId.equals(c.id) && x.userId.equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    // ---- message centre ----

    private static long millis(String lastTime) {
        try {
            return Long.parseLong(lastTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object messages(Req r) {
        User u = s.userByToken(r.p("token"));
        long since = millis(r.p("lastTime"));
        List<Object> items = new ArrayList<>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            State.Message m = s.messages.get(i);
            items.add(State.map("unread", m.time > since ? 1 : 0, "msgId", m.id, "msgType", m.msgType,
                    "title", m.title, "msgContent", m.msgContent, "msgTime", String.valueOf(m.time / 1000), "key", m.id,
                    "extra", State.map("type", m.msgType, "title", m.title, "url", m.url, "id", m.id)));
        }
        if (u != null) {
            u.seenMessages = System.currentTimeMillis();
        }
        Map<String, Object> result = State.page(items, r.intP("page", 1), r.intP("size", 20));
        result.put("messageGetTime", System.currentTimeMillis());
        return State.ok(result);
    }

    /** What came in since the viewer last opened each list (messages: since lastTime, in ms). */
    private Object unread(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        int likes = 0, comments = 0, fans = 0, messages = 0;
        for (Like l : s.likes) {
            Show sh = s.show(l.showId);
            likes += sh != null && sh.userId.equals(u.id) && !l.userId.equals(u.id) && l.time > u.seenLikes ? 1 : 0;
        }
        for (Comment c : s.comments) {
            Show sh = s.show(c.showId);
            comments += !c.deleted && sh != null && !c.userId.equals(u.id) && c.time > u.seenComments
                    && (sh.userId.equals(u.id) || c.replyToUserId.equals(u.id)) ? 1 : 0;
        }
        for (Follow f : s.follows) {
            fans += f.to.equals(u.id) && f.time > u.seenFans ? 1 : 0;
        }
        long since = Math.max(millis(r.p("lastTime")), u.seenMessages);
        for (State.Message m : s.messages) {
            messages += m.time > since ? 1 : 0;
        }
        return State.ok(State.map("unreadMessageCount", String.valueOf(messages), "unreadLikeCount", String.valueOf(likes),
                "unreadCommentCount", String.valueOf(comments), "unreadNewFollowCount", String.valueOf(fans)));
    }

    private Object report(Req r, String kind, String target) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (kind.equals("show") ? s.show(target) == null : s.user(target) == null) {
            return State.fail("101106", "nothing to report by that id");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("by", u.id);
        m.put("target", target);
        m.put("reason", r.p("reportReason"));
        s.reports.add(m);
        return State.ok("");
    }
}

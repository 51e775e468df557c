/*
 * Stand-in for the app's backend: the AR catalogue (categories, items, extra info, hot words,
 * search), the user's AR collection, and points spent on new AR items and on messages.
 */
package backend;

import backend.State.ArCategory;
import backend.State.ArItem;
import backend.State.Show;
import backend.State.User;
import backend.StubBackend.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ArCatalogue {

    static final int NEW_AR_POINTS = 30;
    static final int IM_POINTS = 20;

    private final State s;

    private ArCatalogue(State s) {
        this.s = s;
    }

    static void register(StubBackend b) {
        ArCatalogue a = new ArCatalogue(b.state);
        b.on("/ar/ztc-category", a::ztcCategories);
        b.on("/ar/get-ztc-ar-new", r -> a.holds(r.p("categoryId")) ? State.ok(a.items(r.p("categoryId"), viewer(r, b)))
                : State.fail("101106", "no such category"));
        b.on("/ar/get-all-ar", r -> State.ok(a.items(null, viewer(r, b))));
        b.on("/ar/get-ar-category", a::categories);
        b.on("/ar/get-effect-model-list", r -> State.ok(State.page(a.items(r.p("category"), null),
                r.intP("page", 1), r.intP("size", 20))));
        b.on("/ar/get-ar-extend-info", a::extendInfo);
        b.on("/ar/get-ar-collect-list", a::collectList);
        b.on("/ar/add-ar-collect", r -> a.collect(r, true));
        b.on("/ar/remove-ar-collect", r -> a.collect(r, false));
        b.on("/user-like/get-ar-collect-log", a::collectLog);
        b.on("/ar/get-ar-hot-search", a::hotSearch);
        b.on("/ar/search-ar-show-new", a::search);
        b.on("/intergral/check-target-status", a::checkTargetStatus);
        b.on("/intergral/down-new-ar", a::downloadNewAr);
        b.on("/intergral/decrease-intergral-by-im", a::payForMessages);
    }

    private static User viewer(Req r, StubBackend b) {
        return b.state.userByToken(r.p("token"));
    }

    private List<Object> items(String categoryId, User viewer) {
        List<Object> out = new ArrayList<>();
        for (ArItem a : s.arItems) {
            if (categoryId == null || categoryId.equals(a.categoryId)) {
                out.add(s.arJson(a, viewer));
            }
        }
        return out;
    }

    private boolean holds(String categoryId) {
        for (ArCategory c : s.arCategories) {
            if (c.id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scene-entry tabs, each category with the ieId of its first item, in the order the panel's
     * pages take them: the user's collection (id "0") first, the paint category (items of model
     * type 3) third.
     */
    private Object ztcCategories(Req r) {
        List<Object> out = new ArrayList<>();
        out.add(State.map("id", "0", "name", "Favorites", "title", "Favorites", "ieId", ""));
        Object paint = null;
        for (ArCategory c : s.arCategories) {
            String ieId = "";
            boolean brushes = false;
            for (ArItem a : s.arItems) {
                ieId = ieId.isEmpty() && a.categoryId.equals(c.id) ? a.ieId : ieId;
                brushes |= a.categoryId.equals(c.id) && "3".equals(a.modelType);
            }
            Object tab = State.map("id", c.id, "name", c.name, "title", c.name, "ieId", ieId);
            if (brushes) {
                paint = tab;
            } else {
                out.add(tab);
            }
        }
        if (paint != null) {
            out.add(Math.min(2, out.size()), paint);
        }
        return State.ok(out);
    }

    /**
     * The effects tab's categories, led by the user's collection (id "0", timeStamp "0"); isRed
     * marks those changed since the app's lastTime.
     */
    private Object categories(Req r) {
        List<Object> out = new ArrayList<>();
        out.add(State.map("id", "0", "name", "Favorites", "timeStamp", "0", "isRed", "0"));
        for (ArCategory c : s.arCategories) {
            out.add(State.map("id", c.id, "name", c.name, "timeStamp", c.timeStamp,
                    "isRed", c.timeStamp.compareTo(r.p("lastTime")) > 0 && !r.p("lastTime").isEmpty() ? "1" : "0"));
        }
        return State.ok(State.map("items", out));
    }

    private Object extendInfo(Req r) {
        ArItem a = s.arItem(r.p("ieId"));
        if (a == null) {
            return State.fail("101106", "no such AR item");
        }
        return State.ok(State.map("ieId", a.ieId, "title", a.title, "leadingWord", a.leadingWord));
    }

    /**
     * The user's collection, in both shapes the app reads at this path (category list and page);
     * a visitor without a token has an empty one.
     */
    private Object collectList(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null && !r.p("token").isEmpty()) {
            return State.badToken();
        }
        List<Object> mine = new ArrayList<>();
        for (ArItem a : s.arItems) {
            if (u != null && u.arCollect.contains(a.id)) {
                mine.add(s.arJson(a, u));
            }
        }
        Map<String, Object> result = State.page(mine, r.intP("page", 1), r.intP("size", 20));
        result.put("category", mine);
        return State.ok(result);
    }

    private Object collect(Req r, boolean on) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        ArItem a = s.arItem(r.p("arId"));
        if (a == null) {
            return State.fail("101106", "no such AR item");
        }
        if (on) {
            u.arCollect.add(a.id);
        } else {
            u.arCollect.remove(a.id);
        }
        return State.ok("");
    }

    private Object collectLog(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        List<Object> out = new ArrayList<>();
        for (String id : u.arCollect) {
            out.add(State.map("targetId", id));
        }
        return State.ok(out);
    }

    private Object hotSearch(Req r) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < s.hotSearch.size(); i++) {
            out.add(State.map("title", s.hotSearch.get(i), "order", String.valueOf(i + 1)));
        }
        return State.ok(out);
    }

    /** Words matched in AR titles, show titles and nicknames: arList, showList, userList. */
    private Object search(Req r) {
        String word = r.p("word").toLowerCase();
        User viewer = s.userByToken(r.p("token"));
        List<Object> ar = new ArrayList<>(), shows = new ArrayList<>(), users = new ArrayList<>();
        for (ArItem a : s.arItems) {
            if (!word.isEmpty() && (a.title.toLowerCase().contains(word) || a.code.equalsIgnoreCase(word))) {
                ar.add(s.arJson(a, viewer));
            }
        }
        for (Show sh : s.visibleShows(null)) {
            if (!word.isEmpty() && (sh.title.toLowerCase().contains(word) || sh.desc.toLowerCase().contains(word))) {
                shows.add(s.showJson(sh, viewer));
            }
        }
        for (User u : s.users) {
            if (!word.isEmpty() && u.nickname != null && u.nickname.toLowerCase().contains(word)) {
                Map<String, Object> card = s.userCard(u, viewer);
                card.put("type", "user");
                users.add(card);
            }
        }
        int page = r.intP("page", 1), size = r.intP("size", 20);
        return State.ok(State.map("arList", State.page(ar, page, size), "showList", State.page(shows, page, size),
                "userList", State.page(users, page, size)));
    }

    /**
     * type "ar": status "1" when the item is free or already paid for; otherwise ("im" and the
     * rest) "1" when the user already paid to message followerId, else "0".
     */
    private Object checkTargetStatus(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        boolean open;
        if (r.p("type").equals("ar")) {
            ArItem a = s.arItem(r.p("ieId"));
            if (a == null) {
                return State.fail("101106", "no such AR item");
            }
            open = !a.isNew.equals("1") || u.unlockedAr.contains(a.ieId);
        } else {
            open = u.imPaid.contains(r.p("followerId"));
        }
        return State.ok(State.map("status", open ? "1" : "0", "intergral", String.valueOf(u.points)));
    }

    private Object downloadNewAr(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        ArItem a = s.arItem(r.p("ieId"));
        if (a == null) {
            return State.fail("101106", "no such AR item");
        }
        int cost = !a.isNew.equals("1") || u.unlockedAr.contains(a.ieId) ? 0 : NEW_AR_POINTS;
        if (u.points < cost) {
            return State.fail("101000", "not enough points");
        }
        u.points -= cost;
        u.unlockedAr.add(a.ieId);
        return State.ok(State.map("status", "1", "intergral", String.valueOf(u.points), "decreaseNum", String.valueOf(cost)));
    }

    /** Points paid once to message a user. */
    private Object payForMessages(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (s.user(r.p("userId")) == null) {
            return State.fail("101106", "no such user");
        }
        if (!u.imPaid.contains(r.p("userId"))) {
            if (u.points < IM_POINTS) {
                return State.fail("101000", "not enough points");
            }
            u.points -= IM_POINTS;
            u.imPaid.add(r.p("userId"));
        }
        return State.ok(State.map("code", "0", "message", "", "data", String.valueOf(u.points)));
    }
}

/*
 * Stand-in for the app's backend: accounts and the user's own data (login, SMS codes, passwords,
 * profile, bound platforms, points and check-ins, watermark, invitations, version, settings).
 */
package backend;

import backend.State.User;
import backend.StubBackend.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Accounts {

    static final int SIGN_POINTS = 10;
    static final int DAY_LOGIN_POINTS = 5;
    static final int INVITE_POINTS = 50;
    static final int CALL_UP_POINTS = 20;

    private final State s;
    private final Random random = new Random();

    private Accounts(State s) {
        this.s = s;
    }

    static void register(StubBackend b) {
        Accounts a = new Accounts(b.state);
        b.on("/mobile-v3/login", a::login);
        b.on("/mobile-v3/login-by-platform", a::loginByPlatform);
        b.on("/mobile-v3/get-profile", a::getProfile);
        b.on("/mobile-v3/update-profile", a::updateProfile);
        b.on("/mobile-v3/send-update-mobile-sms-code", a::sendUpdateMobileSms);
        b.on("/mobile-v3/send-find-password-sms-code", a::sendFindPasswordSms);
        b.on("/mobile-v3/verify-sms-code", r -> a.codeMatches(r.p("mobile"), r.p("code"))
                ? State.ok("") : State.fail("101002", "wrong SMS code"));
        b.on("/mobile-v3/update-password", a::updatePassword);
        b.on("/mobile-v3/add-password", a::addPassword);
        b.on("/mobile-v3/update-user-status", a::updateUserStatus);
        b.on("/mobile-v3/bind-second-account", a::bindSecondAccount);
        b.on("/mobile-v3/get-invite-code", a::getInviteCode);
        b.on("/mobile-v3/verify-invite-code", a::verifyInviteCode);
        b.on("/user/get-invite-user-list", r -> a.invited(r, false));
        b.on("/user/get-call-invite-user-list", r -> a.invited(r, true));
        b.on("/user/call-up-invite-user", a::callUpInviteUser);
        b.on("/user/update-watermark-status", a::updateWatermarkStatus);
        b.on("/intergral/user-intergral", a::userIntegral);
        b.on("/intergral/day-sign", a::daySign);
        b.on("/intergral/day-add-intergral", a::dayAddIntegral);
        b.on("/intergral/login-dui-ba", a::loginDuiBa);
        b.on("/mobile/feedback", a::feedback);
        b.on("/basic/get-latest-version", a::latestVersion);
        b.on("/basic/get-app-test-strategy", a::strategy);
        b.on("/operate/get-zone-code", r -> State.ok(a.s.zones));
        // Reads back the code issueCode last stored for that number, since this backend sends no
        // SMS.
        b.on("/stub/sms-code", r -> State.map("mobile", r.p("mobile"), "code", a.s.smsCodes.get(r.p("mobile"))));
    }

    private Object signedIn(User u) {
        if (u.token == null) {
            u.token = Long.toHexString(random.nextLong() | 1L << 62) + u.id;
        }
        Map<String, Object> result = State.ok(s.userJson(u, u));
        u.firstLogin = false;
        return result;
    }

    private Object login(Req r) {
        if (!r.p("token").isEmpty()) {
            User u = s.userByToken(r.p("token"));
            return u == null ? State.badToken() : signedIn(u);
        }
        User u = s.userByMobile(r.p("username"));
        if (u == null) {
            for (User x : s.users) {
                u = r.p("username").equals(x.username) ? x : u;
            }
        }
        if (u == null) {
            return State.fail("101013", "this phone number is not registered");
        }
        if (u.password == null || !u.password.equals(r.p("password"))) {
            return State.fail("101010", "wrong user name or password");
        }
        return signedIn(u);
    }

    /** Signs in the account bound to this platform's openId, creating it on first sign-in. */
    private Object loginByPlatform(Req r) {
        if (r.p("openId").isEmpty() || r.p("type").isEmpty()) {
            return State.fail("101000", "openId and type are needed");
        }
        for (User u : s.users) {
            if (r.p("openId").equals(u.platforms.get(r.p("type")))) {
                return signedIn(u);
            }
        }
        User u = new User();
        u.id = s.newId();
        u.username = "u" + u.id;
        u.nickname = r.p("nickName").isEmpty() ? u.username : r.p("nickName");
        u.avatar = r.p("avatar");
        u.registerSource = r.p("type");
        u.platforms.put(r.p("type"), r.p("openId"));
        s.users.add(u);
        return signedIn(u);
    }

    private Object getProfile(Req r) {
        User viewer = s.userByToken(r.p("token"));
        User u = r.p("userId").isEmpty() ? viewer : s.user(r.p("userId"));
        if (u == null) {
            return r.p("userId").isEmpty() ? State.badToken() : State.fail("101106", "no such user");
        }
        return State.ok(s.userJson(u, viewer));
    }

    private Object updateProfile(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (!r.p("mobile").isEmpty() && !r.p("mobile").equals(u.mobile)) {
            User other = s.userByMobile(r.p("mobile"));
            if (other != null) {
                return State.fail("101005", "this phone number is already registered");
            }
            if (!codeMatches(r.p("mobile"), r.p("code"))) {
                return State.fail("101002", "wrong SMS code");
            }
            u.mobile = r.p("mobile");
            u.mobileStatus = "1";
            s.smsCodes.remove(u.mobile);
        }
        u.signature = r.params.containsKey("signature") && !r.p("signature").isEmpty() ? r.p("signature") : u.signature;
        u.birthDay = r.p("birthDay").isEmpty() ? u.birthDay : r.p("birthDay");
        u.nickname = r.p("nickName").isEmpty() ? u.nickname : r.p("nickName");
        u.gender = r.p("gender").isEmpty() ? u.gender : r.p("gender");
        u.avatar = r.p("avatar").isEmpty() ? u.avatar : picture(r.p("avatar"));
        u.zoneCode = r.p("zoneCode").isEmpty() ? u.zoneCode : r.p("zoneCode");
        u.backgroundPic = r.p("bacgroundPic").isEmpty() ? u.backgroundPic : picture(r.p("bacgroundPic"));
        return State.ok("");
    }

    /** A picture sent inline ("data:image/jpg;base64,...") is kept as a file served under /files/. */
    private String picture(String value) {
        if (!value.startsWith("data:")) {
            return value;
        }
        String key = "image/" + s.newId() + ".jpg";
        s.files.put(key, java.util.Base64.getMimeDecoder().decode(value.substring(value.indexOf(',') + 1)));
        return "/files/" + key;
    }

    /**
     * Keeps the six-digit, zero-padded code (a draw of 42 gives 000042) only in memory and sends
     * nothing. A new code for the same number replaces the old one.
     */
    private String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.smsCodes.put(mobile, code);
        return code;
    }

    private boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(mobile));
    }

    private Object sendUpdateMobileSms(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (!r.p("mobile").matches("\\d{5,15}")) {
            return State.fail("101001", "not a phone number");
        }
        if (s.userByMobile(r.p("mobile")) != null) {
            return State.fail("101005", "this phone number is already registered");
        }
        issueCode(r.p("mobile"));
        return State.ok("");
    }

    private Object sendFindPasswordSms(Req r) {
        if (s.userByMobile(r.p("mobile")) == null) {
            return State.fail("101013", "this phone number is not registered");
        }
        issueCode(r.p("mobile"));
        return State.ok("");
    }

    /** With a token: change (old password checked); without: reset by phone and SMS code. */
    private Object updatePassword(Req r) {
        if (r.p("newPassword").length() < 6 || r.p("newPassword").length() > 12) {
            return State.fail("101004", "the password has 6 to 12 characters");
        }
        if (!r.p("token").isEmpty()) {
            User u = s.userByToken(r.p("token"));
            if (u == null) {
                return State.badToken();
            }
            if (!r.p("oldPassword").equals(u.password)) {
                return State.fail("101011", "wrong old password");
            }
            u.password = r.p("newPassword");
            return State.ok("");
        }
        User u = s.userByMobile(r.p("mobile"));
        if (u == null) {
            return State.fail("101013", "this phone number is not registered");
        }
        if (!codeMatches(r.p("mobile"), r.p("code"))) {
            return State.fail("101002", "wrong SMS code");
        }
        s.smsCodes.remove(u.mobile);
        u.password = r.p("newPassword");
        if (u.token == null) {
            signedIn(u);
        }
        return State.ok(State.map("token", u.token, "id", Integer.parseInt(u.id), "username",
                u.username == null ? u.mobile : u.username));
    }

    private Object addPassword(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (r.p("newPassword").length() < 6 || r.p("newPassword").length() > 12) {
            return State.fail("101004", "the password has 6 to 12 characters");
        }
        u.password = r.p("newPassword");
        u.pwdStatus = "1";
        return State.ok("");
    }

    /** type "1" clears the set-a-password reminder, "2" the bind-a-phone reminder. */
    private Object updateUserStatus(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (r.p("type").equals("1")) {
            u.pwdStatus = "1";
        } else if (r.p("type").equals("2")) {
            u.mobileStatus = "1";
        } else {
            return State.fail("101000", "unknown type");
        }
        return State.ok("");
    }

    /** bindType "bind" binds the platform's openId to the user; "rebind" unbinds that platform. */
    private Object bindSecondAccount(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        String type = r.p("type");
        if (r.p("bindType").equals("bind")) {
            for (User other : s.users) {
                if (other != u && r.p("openId").equals(other.platforms.get(type))) {
                    return State.fail("101027", "this account is bound to another user");
                }
            }
            if (u.platforms.containsKey(type)) {
                return State.fail("101025", "an account of this platform is already bound");
            }
            u.platforms.put(type, r.p("openId"));
        } else {
            u.platforms.remove(type);
        }
        return State.ok("");
    }

    private Object getInviteCode(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        if (u.inviteCode == null) {
            u.inviteCode = "SP" + (100000 + Integer.parseInt(u.id));
        }
        return State.ok(State.map("inviteCode", u.inviteCode, "role", u.role));
    }

    /** Entering a friend's code: once per user, not one's own; both get points. */
    private Object verifyInviteCode(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        User inviter = null;
        for (User x : s.users) {
            inviter = r.p("inviteCode").equalsIgnoreCase(x.inviteCode) ? x : inviter;
        }
        if (inviter == null || inviter == u) {
            return State.fail("101000", "no such invitation code");
        }
        if (u.invitedBy != null) {
            return State.fail("101000", "an invitation code was already entered");
        }
        u.invitedBy = inviter.id;
        u.points += INVITE_POINTS;
        inviter.points += INVITE_POINTS;
        return State.ok("");
    }

    /** The users this one invited; callable = those not yet called up. */
    private Object invited(Req r, boolean callable) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        List<Object> items = new ArrayList<>();
        for (User x : s.users) {
            if (u.id.equals(x.invitedBy) && (!callable || x.callUpStatus.equals("0"))) {
                items.add(State.map("nickName", x.nickname, "avatar", s.url(x.avatar), "callUpStatus", x.callUpStatus,
                        "addIntergral", String.valueOf(x.callUpStatus.equals("1") ? INVITE_POINTS + CALL_UP_POINTS : INVITE_POINTS),
                        "invitedUserId", x.id, "userId", x.id, "role", x.role));
            }
        }
        return State.ok(State.page(items, r.intP("page", 1), r.intP("size", 20)));
    }

    private Object callUpInviteUser(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        User x = s.user(r.p("userId"));
        if (x == null || !u.id.equals(x.invitedBy) || x.callUpStatus.equals("1")) {
            return State.fail("101000", "this user cannot be called up");
        }
        x.callUpStatus = "1";
        u.points += CALL_UP_POINTS;
        r.params.put("page", "1");
        return invited(r, true);
    }

    private Object updateWatermarkStatus(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        u.watermark = "1";
        return State.ok("");
    }

    private Object userIntegral(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        String today = LocalDate.now().toString();
        return State.ok(State.map("intergral", String.valueOf(u.points), "signInDays", String.valueOf(u.signInDays),
                "isSign", today.equals(u.lastSignDay) ? "1" : "0"));
    }

    /** Daily check-in: once a day; the run of days goes on only from yesterday. */
    private Object daySign(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        LocalDate today = LocalDate.now();
        if (today.toString().equals(u.lastSignDay)) {
            return State.fail("101000", "already checked in today");
        }
        u.signInDays = today.minusDays(1).toString().equals(u.lastSignDay) ? u.signInDays + 1 : 1;
        u.lastSignDay = today.toString();
        u.points += SIGN_POINTS;
        return State.ok(State.map("signInDays", String.valueOf(u.signInDays), "increaceNum", String.valueOf(SIGN_POINTS),
                "intergral", String.valueOf(u.points)));
    }

    /** Points for the first visit of the day. */
    private Object dayAddIntegral(Req r) {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        String today = LocalDate.now().toString();
        boolean first = !today.equals(u.lastLoginDay);
        if (first) {
            u.lastLoginDay = today;
            u.points += DAY_LOGIN_POINTS;
        }
        return State.ok(State.map("dayIntergral", first ? String.valueOf(DAY_LOGIN_POINTS) : "0",
                "intergral", String.valueOf(u.points), "signInDays", String.valueOf(u.signInDays),
                "firstLogin", first ? "1" : "0"));
    }

    /** The points store's sign-in URL for this user (a page of this server). */
    private Object loginDuiBa(Req r) throws java.io.UnsupportedEncodingException {
        User u = s.userByToken(r.p("token"));
        if (u == null) {
            return State.badToken();
        }
        return State.ok(s.backend.baseUrl() + "/duiba/autologin?uid=" + u.id + "&credits=" + u.points
                + "&redirect=" + java.net.URLEncoder.encode(r.p("redirect"), "UTF-8"));
    }

    private Object feedback(Req r) {
        if (r.p("content").trim().isEmpty()) {
            return State.fail("101101", "no content");
        }
        User u = s.userByToken(r.p("token"));
        Map<String, String> f = new java.util.LinkedHashMap<>();
        f.put("userId", u == null ? "" : u.id);
        f.put("content", r.p("content"));
        f.put("contact", r.p("contact"));
        s.feedback.add(f);
        return State.ok("");
    }

    private Object latestVersion(Req r) {
        Map<String, String> version = new java.util.LinkedHashMap<>(s.appVersion);
        version.put("url", s.url(version.get("url")));
        return State.ok(version);
    }

    /** A/B settings: result.items [{name, value}]. */
    private Object strategy(Req r) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, String> e : s.strategy.entrySet()) {
            items.add(State.map("name", e.getKey(), "value", e.getValue()));
        }
        return State.ok(State.map("items", items));
    }
}

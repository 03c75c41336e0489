// Stand-in servers' account endpoints: register, login (account / WeChat), session, start, SMS codes, password, binding, logout, account deletion.
package backend;

import java.util.Map;

import static backend.Backend.BAD_ORIG_PWD;
import static backend.Backend.BAD_PARAM;
import static backend.Backend.BAD_SMS_CODE;
import static backend.Backend.ALREADY_USED;
import static backend.Backend.LOGIN_FAILED;
import static backend.Backend.NO_USER;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class AccountApi {

    private AccountApi() {
    }

    /** The UserBean shape (api.md §4.2). */
    static Map<String, Object> userJson(Store.User u, String base) {
        Object vip = null;
        if (u.vipId != 0) {
            vip = vipJson(u);
        }
        return obj("id", u.id, "unionid", u.unionid, "token", u.token, "status", u.status, "isQuit", false,
                "expireTime", u.expireTime, "createTime", Backend.date(u.createTime), "nickname", u.nickname,
                "info", obj("imgUrl", base + u.avatarUrl),
                "binding", obj("mobile", u.mobile, "email", u.email, "pwd", u.pwd),
                "vip", vip);
    }

    static Map<String, Object> vipJson(Store.User u) {
        return obj("vipId", u.vipId, "endTime", u.vipEndTime, "record", u.vipRecord);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** POST user/register: nickname, mobile, pwd (MD5 as sent), source. Does not log in. */
    static Map<String, Object> register(Backend.Req req) {
        String mobile = req.p("mobile", "");
        String pwd = req.p("pwd", "");
        if (!isMobile(mobile)) {
            return fail(BAD_PARAM, "手机号格式错误");
        }
        if (pwd.isEmpty()) {
            return fail(BAD_PARAM, "请输入密码");
        }
        if (STORE.userByMobile(mobile) != null) {
            return fail(ALREADY_USED, "该手机号已注册");
        }
        String nickname = req.p("nickname", "用户" + mobile.substring(7));
        Store.User u = STORE.newUser(nickname, req.p("source"));
        u.mobile = mobile;
        u.pwd = pwd;
        return ok("注册成功", userJson(u, req.base));
    }

    /** POST user/login: way=account (mobile, pwd) or way=wx (code); codeId binds guest orders. */
    static Map<String, Object> login(Backend.Req req) {
        String way = req.p("way", "account");
        Store.User u;
        if (way.equals("account")) {
            u = STORE.userByMobile(req.p("mobile", ""));
            String pwd = req.p("pwd", "");
            if (u == null || u.pwd.isEmpty() || !u.pwd.equalsIgnoreCase(pwd)) {
                return fail(LOGIN_FAILED, "手机号或密码错误");
            }
        } else if (way.equals("wx")) {
            // Turning a WeChat code into an account is the sign-in service's part; here a code
            // stands for one WeChat account, created on first use.
            String code = req.p("code", "");
            if (code.isEmpty()) {
                return fail(BAD_PARAM, "微信授权失败");
            }
            Integer id = STORE.wxCodes.get(code);
            u = id == null ? null : STORE.users.get(id);
            if (u == null) {
                u = STORE.newUser("微信用户", req.p("source"));
                u.nickname = "微信用户" + u.id;
                STORE.wxCodes.put(code, u.id);
            }
        } else {
            return fail(BAD_PARAM, "不支持的登录方式");
        }
        STORE.issueToken(u);
        OrderApi.bindGuestOrders(u, req.p("codeId"));
        return ok("登录成功", userJson(u, req.base));
    }

    /** POST user/session: quick login by unionid (signed over [project, unionid]). */
    static Map<String, Object> session(Backend.Req req) {
        String unionid = req.p("unionid", "");
        Map<String, Object> refused = Backend.checkState(req, req.p("project"), unionid);
        if (refused != null) {
            return refused;
        }
        Store.User u = STORE.userByUnionid(unionid);
        if (u == null) {
            return fail(NO_USER, "用户不存在，请重新登录");
        }
        STORE.issueToken(u);
        OrderApi.bindGuestOrders(u, req.p("codeId"));
        return ok("登录成功", userJson(u, req.base));
    }

    /** POST user/start: app launch; with a unionid the known user gets a fresh token. */
    static Map<String, Object> start(Backend.Req req) {
        String unionid = req.p("unionid", "");
        if (unionid.isEmpty()) {
            return ok("ok", null);
        }
        Map<String, Object> refused = Backend.checkState(req, req.p("project"), unionid);
        if (refused != null) {
            return refused;
        }
        Store.User u = STORE.userByUnionid(unionid);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        STORE.issueToken(u);
        return ok("ok", userJson(u, req.base));
    }

    /** GET user/sms/send: a 6-digit code for the mobile (signed over [project, mobile]). */
    static Map<String, Object> sendSms(Backend.Req req) {
        String mobile = req.p("mobile", "");
        Map<String, Object> refused = Backend.checkState(req, req.p("project"), mobile);
        if (refused != null) {
            return refused;
        }
        if (!isMobile(mobile)) {
            return fail(BAD_PARAM, "手机号格式错误");
        }
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", STORE.random.nextInt(1000000));
        sms.expireTime = Backend.now() + Store.SMS_LIFE;
        STORE.sms.put(mobile, sms);
        System.out.println("[backend] SMS code for " + mobile + ": " + sms.code);
        return ok("验证码已发送", obj("code", "OK"));
    }

    /** GET user/reward: reset the password with mobile + SMS code + new MD5 pwd. */
    static Map<String, Object> reward(Backend.Req req) {
        String mobile = req.p("mobile", "");
        String code = req.p("code", "");
        String pwd = req.p("pwd", "");
        Store.Sms sms = STORE.sms.get(mobile);
        if (sms == null || sms.expireTime <= Backend.now() || !sms.code.equals(code)) {
            return fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        if (pwd.isEmpty()) {
            return fail(BAD_PARAM, "请输入新密码");
        }
        Store.User u = STORE.userByMobile(mobile);
        if (u == null) {
            return fail(NO_USER, "该手机号未注册");
        }
        STORE.sms.remove(mobile);
        u.pwd = pwd;
        return ok("密码重置成功", null);
    }

    /** POST user/auth/binding: mobile or email. */
    static Map<String, Object> binding(Backend.Req req) {
        Store.User u = req.user;
        String mobile = req.p("mobile");
        String email = req.p("email");
        if (mobile != null) {
            if (!isMobile(mobile)) {
                return fail(BAD_PARAM, "手机号格式错误");
            }
            Store.User other = STORE.userByMobile(mobile);
            if (other != null && other != u) {
                return fail(ALREADY_USED, "该手机号已被其他账号绑定");
            }
            u.mobile = mobile;
        } else if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail(BAD_PARAM, "邮箱格式错误");
            }
            u.email = email;
        } else {
            return fail(BAD_PARAM, "请填写绑定信息");
        }
        return ok("绑定成功", obj("mobile", u.mobile, "email", u.email));
    }

    /** POST user/auth/pwd/reset: origPwd must match when a password is set. */
    static Map<String, Object> pwdReset(Backend.Req req) {
        Store.User u = req.user;
        String pwd = req.p("pwd", "");
        if (pwd.isEmpty()) {
            return fail(BAD_PARAM, "请输入新密码");
        }
        if (!u.pwd.isEmpty() && !u.pwd.equalsIgnoreCase(req.p("origPwd", ""))) {
            return fail(BAD_ORIG_PWD, "原密码错误");
        }
        u.pwd = pwd;
        return ok("密码设置成功", obj("pwd", u.pwd));
    }

    /** GET user/auth/exit/login: ends the token sent. */
    static Map<String, Object> exitLogin(Backend.Req req) {
        STORE.endToken(req.token);
        return ok("退出成功", null);
    }

    /** GET user/auth/withdraw: deletes the account and everything that belongs to it. */
    static Map<String, Object> withdraw(Backend.Req req) {
        STORE.deleteUser(req.user);
        return ok("账号已注销", null);
    }
}

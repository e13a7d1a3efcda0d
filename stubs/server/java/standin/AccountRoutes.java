// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Account and sign-in: SMS codes, registration in two steps, login, password
 * reset, real-name submission, feedback.
 */
public final class AccountRoutes {

    private AccountRoutes() {
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("com/sendsecuritycode", AccountRoutes::sendSecurityCode);
        routes.put("com/registdoctor", AccountRoutes::registDoctor);
        routes.put("com/registdomesticdoctor", AccountRoutes::registDomesticDoctor);
        routes.put("com/login", AccountRoutes::login);
        routes.put("com/resetpassword", AccountRoutes::resetPassword);
        routes.put("com/checkrealname", AccountRoutes::checkRealName);
        routes.put("com/dofeekback", AccountRoutes::feedback);
    }

    /** Names the push token may arrive under (LoginRequest / RegistDomesticDoctorRequest). */
    private static final String[] PUSH_TOKEN_NAMES = {"pushToken", "xgToken", "xgPushToken", "deviceToken", "pushId"};

    private static State st() {
        return StandInServer.state();
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * SendSecurityCodeRequest {phonenumber, isDoctor, isRegist}: makes a 6-digit code, keeps it
     * and prints it (the stand-in is the SMS gateway). isRegist "1" = registering (the phone must
     * be new), "0" = resetting (the phone must be known).
     */
    static Map<String, Object> sendSecurityCode(Params p) {
        String phone = p.str("phonenumber", "accountname");
        if (phone.isEmpty()) {
            return Answer.fail("手机号不能为空");
        }
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail("手机号格式不正确");
        }
        boolean known = st().doctorByPhone(phone) != null;
        String isRegist = p.str("isRegist");
        if ("1".equals(isRegist) && known) {
            return Answer.fail("该手机号已注册");
        }
        if ("0".equals(isRegist) && !known) {
            return Answer.fail("该手机号未注册");
        }
        String code = st().newSecurityCode(phone);
        System.out.println("[stand-in SMS] " + phone + " 验证码 " + code);
        return Answer.ok();
    }

    /**
     * RegistDoctorRequest {accountname, password, securitycode}: creates the account, not yet
     * filled in (approve ""), and answers RegistDoctorResponse: token + the four lists.
     */
    static Map<String, Object> registDoctor(Params p) {
        String phone = p.str("accountname", "phonenumber");
        String password = p.str("password");
        if (phone.isEmpty()) {
            return Answer.fail("手机号不能为空");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Answer.fail("密码至少为6位");
        }
        if (st().doctorByPhone(phone) != null) {
            return Answer.fail("该手机号已注册");
        }
        if (!codeMatches(phone, p.str("securitycode"))) {
            return Answer.fail("验证码错误");
        }
        st().securityCodes.remove(phone);
        Doctor d = new Doctor();
        d.id = st().newId();
        d.accountname = phone;
        d.password = password;
        d.telno = phone;
        d.registertime = State.today();
        d.token = st().newToken();
        st().doctors.add(d);
        return withLists(Answer.ok("token", d.token));
    }

    /**
     * RegistDomesticDoctorRequest {accountname, password, name, sex, faceimg (Base64), province,
     * city, hospital, hospitalname, department, doctorclass, token, push token}: fills in the
     * account made by registdoctor; answers token, id, faceimg (stored path).
     */
    static Map<String, Object> registDomesticDoctor(Params p) {
        Doctor d = st().doctorByPhone(p.str("accountname", "phonenumber"));
        if (d == null) {
            return Answer.fail("账号不存在，请先注册");
        }
        String password = p.str("password");
        String token = p.str("token");
        if (!password.equals(d.password) && !(token.length() > 0 && token.equals(d.token))) {
            return Answer.fail("账号或密码错误");
        }
        String name = p.str("name");
        if (name.isEmpty()) {
            return Answer.fail("请输入用户名");
        }
        String face = p.str("faceimg");
        if (!face.isEmpty()) {
            try {
                d.faceimg = st().storeImage(face);
            } catch (IllegalArgumentException e) {
                return Answer.fail("头像图片格式不正确");
            }
        }
        d.name = name;
        d.sex = "1".equals(p.str("sex")) ? "1" : "0";
        d.province = p.str("province");
        d.city = p.str("city");
        d.hospital = p.str("hospital");
        d.hospitalname = p.str("hospitalname");
        d.department = p.str("department");
        d.doctorclass = p.str("doctorclass");
        st().fillNames(d);
        String push = p.str(PUSH_TOKEN_NAMES);
        if (!push.isEmpty()) {
            d.pushToken = push;
        }
        if (d.token.isEmpty()) {
            d.token = st().newToken();
        }
        return Answer.ok("token", d.token, "id", d.id, "faceimg", d.faceimg);
    }

    /**
     * LoginRequest {accountname, password, push token}: checks the password, hands out a new
     * token and answers LoginResponse (the profile + the four lists).
     */
    static Map<String, Object> login(Params p) {
        Doctor d = st().doctorByPhone(p.str("accountname", "phonenumber"));
        if (d == null || !d.password.equals(p.str("password"))) {
            return Answer.fail("账号或密码错误");
        }
        d.token = st().newToken();
        // LoginRequest carries no session token, so a "token" there can only be the push token.
        String push = p.str(concat(PUSH_TOKEN_NAMES, "token"));
        if (!push.isEmpty()) {
            d.pushToken = push;
        }
        Answer.Obj answer = Answer.ok();
        answer.putAll(profile(d));
        return withLists(answer);
    }

    /**
     * {phonenumber, password, isDoctor, securitycode} (RestClient; CommonAPI.FindPsw sends
     * accountname instead): sets the new password. RestClient reads only code: > 0 = wrong code.
     */
    static Map<String, Object> resetPassword(Params p) {
        String phone = p.str("phonenumber", "accountname");
        Doctor d = st().doctorByPhone(phone);
        if (d == null) {
            return Answer.fail("该手机号未注册");
        }
        if (!codeMatches(phone, p.str("securitycode"))) {
            return Answer.fail("验证码错误");
        }
        String password = p.str("password");
        if (password.length() < 6 || password.length() > 20) {
            return Answer.fail(2, "密码至少为6位");
        }
        st().securityCodes.remove(phone);
        d.password = password;
        return withLists(Answer.ok("token", d.token));
    }

    /**
     * CheckRealNameRequest {accountname, picture1 (Base64), identitycard, token}: stores the photo
     * and puts the doctor under review (approve "2"); no one approves in the stand-in. A doctor
     * already verified stays verified.
     */
    static Map<String, Object> checkRealName(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("账号不存在");
        }
        String picture = p.str("picture1");
        if (picture.isEmpty()) {
            return Answer.fail("请上传证件照片");
        }
        try {
            d.picture1 = st().storeImage(picture);
        } catch (IllegalArgumentException e) {
            return Answer.fail("证件照片格式不正确");
        }
        if (!p.str("identitycard").isEmpty()) {
            d.identitycard = p.str("identitycard");
        }
        if (!d.verified()) {
            d.approve = "2";
        }
        return Answer.ok();
    }

    /** DoFeekbackRequest {accountname, doctorid, notes, phonenumber, token}: keeps the feedback. */
    static Map<String, Object> feedback(Params p) {
        String notes = p.str("notes");
        if (notes.isEmpty()) {
            return Answer.fail("请填写反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        Doctor d = st().caller(p);
        f.put("doctorid", d == null ? p.num(0, "doctorid") : d.id);
        f.put("accountname", p.str("accountname"));
        f.put("notes", notes);
        f.put("phonenumber", p.str("phonenumber"));
        f.put("date", State.now());
        st().feedbacks.add(f);
        return Answer.ok();
    }

    // ---------------------------------------------------------------- shared

    /** The LoginResponse profile keys of a doctor (id as a number, the rest text). */
    public static Answer.Obj profile(Doctor d) {
        return Answer.obj(
                "token", d.token,
                "id", d.id,
                "phonenumber", d.accountname,
                "name", d.name,
                "sex", d.sex,
                "brithdate", d.brithdate,
                "faceimg", d.faceimg,
                "telno", d.telno,
                "province", d.province,
                "provincename", d.provincename,
                "city", d.city,
                "cityname", d.cityname,
                "hospital", d.hospital,
                "hospitalname", d.hospitalname,
                "department", d.department,
                "departmentname", d.departmentname,
                "doctorclass", d.doctorclass,
                "doctorclassname", d.doctorclassname,
                "approve", d.approve,
                "isovertime", d.isovertime());
    }

    /** Adds arealist, departmentlist, doctorclasslist, hospitallist. */
    private static Answer.Obj withLists(Answer.Obj answer) {
        State s = st();
        return answer.with("arealist", DictRoutes.arealist(s))
                .with("departmentlist", DictRoutes.departmentlist(s))
                .with("doctorclasslist", DictRoutes.doctorclasslist(s))
                .with("hospitallist", DictRoutes.hospitallist(s));
    }

    private static boolean codeMatches(String phone, String code) {
        String sent = st().securityCode(phone);
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    private static String[] concat(String[] names, String more) {
        String[] all = new String[names.length + 1];
        System.arraycopy(names, 0, all, 0, names.length);
        all[names.length] = more;
        return all;
    }
}

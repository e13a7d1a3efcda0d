// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Referring a patient, as the sending doctor: the patient record
 * (ord/savemedical, pictures), the draft for the patient to fill in, choosing the receiving
 * doctors, stopping and deleting, the record by status, the lists of sent referrals, an order's
 * status and its share address. The records live in {@link Orders}; the order's messages and the
 * sender's notifications are in {@link TransferMessageRoutes}, registered from here.
 */
public final class OrderRoutes {

    /** At most this many receiving doctors per referral (ChooseReceiveDoctorActivity's limit). */
    static final int MAX_CANDIDATES = 5;

    private OrderRoutes() {
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("ord/savemedical", OrderRoutes::saveMedical);
        routes.put("ord/savemedicalimage", OrderRoutes::saveMedicalImage);
        routes.put("ord/createtransfertreatmentandroid", OrderRoutes::createForPatient);
        routes.put("ord/getorderbywaitsend", OrderRoutes::detail);
        routes.put("ord/getorderbywaitreceive", OrderRoutes::detail);
        routes.put("ord/getorderbywaittreat", OrderRoutes::detail);
        routes.put("ord/getorderbytreat", OrderRoutes::detail);
        routes.put("ord/getorderbyclose", OrderRoutes::detail);
        routes.put("ord/selectdoctor", OrderRoutes::selectDoctor);
        routes.put("ord/reselectdoctor", OrderRoutes::reselectDoctor);
        routes.put("ord/closetreatmentandroid", OrderRoutes::close);
        routes.put("ord/closetreatment", OrderRoutes::close);
        routes.put("ord/deletetreatment", OrderRoutes::delete);
        routes.put("ord/gettransferlist", OrderRoutes::transferList);
        routes.put("ord/getorderstatus", OrderRoutes::orderStatus);
        routes.put("web/getShareMedicalWebAddress", OrderRoutes::shareAddress);
        TransferMessageRoutes.register(routes);
    }

    private static State st() {
        return StandInServer.state();
    }

    private static Orders orders() {
        return st().orders;
    }

    // ---------------------------------------------------------------- the record

    /**
     * {accountname, doctorid, name, sex, age, phonenumber, disease, notes, target, timenotes,
     * place, province, city, token} with picturelist [Base64] (a new record: a draft order 005)
     * or medicalhistoryid (an edit of a draft) => Savemedical {orderid, medicalhistoryid}.
     */
    static Map<String, Object> saveMedical(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        String check = checkRecord(p);
        if (check != null) {
            return Answer.fail(check);
        }
        Orders.MedicalHistory h;
        Orders.Order o;
        if (p.has("medicalhistoryid")) {
            h = orders().history(p.num(-1, "medicalhistoryid"));
            o = h == null ? null : orders().orderOfHistory(h.id);
            if (h == null || o == null || h.creator != caller.id) {
                return Answer.fail("该病历不存在");
            }
            if (!Orders.DRAFT.equals(o.statuskey)) {
                return Answer.fail("病历已发出，不能修改");
            }
            fill(h, p);
        } else {
            h = new Orders.MedicalHistory();
            fill(h, p);
            List<String> stored = new ArrayList<>();
            for (String picture : p.list("picturelist")) {
                try {
                    stored.add(st().storeImage(picture));
                } catch (IllegalArgumentException e) {
                    return Answer.fail("病历图片格式不正确");
                }
            }
            o = orders().newDraft(caller.id, h);
            for (String path : stored) {
                orders().addPicture(h, path);
            }
        }
        return Answer.ok("orderid", String.valueOf(o.orderid), "medicalhistoryid", String.valueOf(h.id));
    }

    /** The record's required fields, as the forms check them; null if all are there. */
    private static String checkRecord(Params p) {
        if (p.str("name").isEmpty()) {
            return "姓名不能为空！";
        }
        if (p.str("age").isEmpty()) {
            return "年龄不能为空";
        }
        if (p.str("phonenumber").isEmpty()) {
            return "手机号码不能为空";
        }
        if (p.str("notes").isEmpty()) {
            return "病情描述不能为空";
        }
        return null;
    }

    private static void fill(Orders.MedicalHistory h, Params p) {
        h.name = p.str("name");
        h.sex = "1".equals(p.str("sex")) ? "1" : "0";
        h.age = p.str("age");
        h.phonenumber = p.str("phonenumber");
        h.disease = p.str("disease");
        h.medicalrecord = p.str("notes");
        h.others = p.str("target");
        h.timenotes = p.str("timenotes");
        h.place = p.str("place");
        h.province = p.str("province");
        h.city = p.str("city");
        h.isbydoctor = "1";
    }

    /**
     * {accountname, medicalhistoryid, picturelist [Base64 to add], pictureidlist [ids to delete],
     * token}: the pictures of a draft's record.
     */
    static Map<String, Object> saveMedicalImage(Params p) {
        Doctor caller = st().caller(p);
        Orders.MedicalHistory h = orders().history(p.num(-1, "medicalhistoryid"));
        if (caller == null || h == null || h.creator != caller.id) {
            return Answer.fail("该病历不存在");
        }
        List<String> stored = new ArrayList<>();
        for (String picture : p.list("picturelist")) {
            if (picture.trim().isEmpty()) {
                continue;
            }
            try {
                stored.add(st().storeImage(picture));
            } catch (IllegalArgumentException e) {
                return Answer.fail("病历图片格式不正确");
            }
        }
        Set<String> gone = new HashSet<>(p.list("pictureidlist"));
        h.pictures.removeIf(pic -> gone.contains(String.valueOf(pic.id)));
        for (String path : stored) {
            orders().addPicture(h, path);
        }
        return Answer.ok();
    }

    /**
     * {accountname, doctorid, token, name, phonenumber}: the patient is to fill in the record (by
     * an SMS link, which is not rebuilt); a record naming the contact (isbydoctor "0") and its
     * draft order. => {name}.
     */
    static Map<String, Object> createForPatient(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        String name = p.str("name");
        String phone = p.str("phonenumber");
        if (name.isEmpty()) {
            return Answer.fail("联系人不能为空");
        }
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail(phone.isEmpty() ? "手机号码不能为空" : "手机号码格式不正确");
        }
        Orders.MedicalHistory h = new Orders.MedicalHistory();
        h.name = name;
        h.phonenumber = phone;
        h.isbydoctor = "0";
        Orders.Order o = orders().newDraft(caller.id, h);
        orders().notify(caller.id, Orders.TRANSFER, Orders.TYPE_REFERRAL, o,
                "已通知联系人" + name + "填写病历");
        return Answer.ok("name", name);
    }

    /**
     * The ord/getorderby* endpoints {accountname, doctorid, token, orderid}: the order detail as
     * its doctor sees it, whatever the endpoint's status.
     */
    static Map<String, Object> detail(Params p) {
        Doctor caller = st().caller(p);
        orders().advance(st());
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null) {
            return Answer.fail("该病历不存在");
        }
        if (caller == null || !orders().isParty(o, caller.id)) {
            return Answer.fail("您无权查看该病历");
        }
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        String statuskey = orders().statusFor(o, caller.id);
        Doctor sender = st().doctorById(o.transferid);

        List<Object> pictures = new ArrayList<>();
        for (Orders.Picture pic : h.pictures) {
            pictures.add(Answer.obj("id", String.valueOf(pic.id), "picture", pic.picture));
        }
        List<Object> doctors = new ArrayList<>();
        if (o.receiveid != 0) {
            doctors.add(doctorItem(st().doctorById(o.receiveid), "0"));
        } else {
            for (Orders.Candidate c : o.candidates) {
                doctors.add(doctorItem(st().doctorById(c.doctorid), c.isreject));
            }
        }
        return Answer.ok(
                "orderid", String.valueOf(o.orderid),
                "medicalhistoryid", String.valueOf(h.id),
                "name", h.name,
                "age", h.age,
                "sex", h.sex,
                "area", area(h),
                "phonenumber", h.phonenumber,
                "isbydoctor", h.isbydoctor,
                "disease", h.disease,
                "medicalrecord", h.medicalrecord,
                "others", h.others,
                "timenotes", h.timenotes,
                "status", Orders.statusText(statuskey),
                "statuskey", statuskey,
                "relationship", o.relationship,
                "message", o.message,
                "senddate", o.senddate,
                "transferid", String.valueOf(o.transferid),
                "transfername", sender == null ? "" : sender.name,
                "closenotes", o.closenotes,
                "notes", o.notes,
                "outpatientid", o.outpatientid,
                "outpatientdate", o.outpatientdate,
                "outpatienthospital", o.outpatienthospital,
                "outpatientplace", o.outpatientplace,
                "outpatient", Orders.outpatientOf(o),
                "picturelist", pictures,
                "doctorlist", doctors);
    }

    private static Answer.Obj doctorItem(Doctor d, String isreject) {
        return Answer.obj("doctorid", d == null ? 0 : d.id, "name", d == null ? "" : d.name,
                "faceimg", d == null ? "" : d.faceimg, "isreject", isreject);
    }

    /**
     * Where the patient is: the preferred places; else the province and city names as the real
     * server joined them, where "nullnull" (nothing known) is what the screens show as 未填写.
     */
    private static String area(Orders.MedicalHistory h) {
        if (!h.place.isEmpty()) {
            return h.place;
        }
        String province = st().provinceName(h.province);
        String city = st().cityName(h.city);
        return (province.isEmpty() ? "null" : province) + (city.isEmpty() ? "null" : city);
    }

    // ---------------------------------------------------------------- sending

    /**
     * {accountname, doctorid, orderid, token, message, doctoridlist [ids], typelist ["1"|"2"|"3"],
     * relationship "0".."3"}: sends the draft to the chosen doctors (008); each of them gets a
     * notice in the receive box, the sender one in the transfer box.
     */
    static Map<String, Object> selectDoctor(Params p) {
        return send(p, false);
    }

    /**
     * The same without relationship: the chosen doctors replace the earlier ones (their rejects
     * are forgotten) and the order waits again (008). From a draft, a stopped or a rejected order.
     */
    static Map<String, Object> reselectDoctor(Params p) {
        return send(p, true);
    }

    private static Map<String, Object> send(Params p, boolean again) {
        Doctor caller = st().caller(p);
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null || caller == null || o.transferid != caller.id || o.deletedBySender) {
            return Answer.fail("该病历不存在");
        }
        if (again ? isTaken(o) : !Orders.DRAFT.equals(o.statuskey)) {
            return Answer.fail(again ? "该转诊已被接诊，不能重新选择医生" : "该病历已发出");
        }
        String relationship = p.str("relationship");
        if (!again && !relationship.matches("[0-3]")) {
            return Answer.fail("请选择与患者关系");
        }
        List<String> ids = p.list("doctoridlist");
        List<String> types = p.list("typelist");
        if (ids.isEmpty()) {
            return Answer.fail("请至少选择一位接诊医生");
        }
        if (ids.size() > MAX_CANDIDATES) {
            return Answer.fail("最多选择" + MAX_CANDIDATES + "位接诊医生");
        }
        List<Orders.Candidate> candidates = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            Doctor d = numeric(ids.get(i)) ? st().doctorById(Long.parseLong(ids.get(i))) : null;
            if (d == null) {
                return Answer.fail("接诊医生不存在");
            }
            if (d.id == caller.id) {
                return Answer.fail("不能转诊给自己");
            }
            if (!seen.add(d.id)) {
                continue;
            }
            Orders.Candidate c = new Orders.Candidate();
            c.doctorid = d.id;
            String type = i < types.size() ? types.get(i) : "3";
            c.type = type.matches("[1-3]") ? type : "3";
            candidates.add(c);
            names.append(names.length() == 0 ? "" : "、").append(d.name);
        }
        if (!again) {
            o.relationship = relationship;
        }
        o.message = p.str("message");
        orders().send(o, candidates);
        String patient = orders().patientName(o);
        for (Orders.Candidate c : candidates) {
            orders().notify(c.doctorid, Orders.RECEIVE, Orders.TYPE_REFERRAL, o,
                    caller.name + "医生向您转诊了患者" + patient + "，请查看病历");
        }
        orders().notify(caller.id, Orders.TRANSFER, Orders.TYPE_REFERRAL, o,
                "患者" + patient + "的病历已" + (again ? "重新" : "") + "发送给" + names + "医生，等待接诊");
        return Answer.ok();
    }

    /** Accepted, treated or (for a candidate) taken: no other doctor can be chosen any more. */
    private static boolean isTaken(Orders.Order o) {
        return o.receiveid != 0 || Orders.ACCEPTED.equals(o.statuskey) || Orders.TREATED.equals(o.statuskey);
    }

    private static boolean numeric(String s) {
        return s != null && s.matches("\\d+");
    }

    // ---------------------------------------------------------------- stopping and deleting

    /**
     * ord/closetreatment (J) and ord/closetreatmentandroid (F) {accountname, doctorid, orderid,
     * notes, type, token}: the sender ("0") withdraws or stops it, or the receiving doctor ("1")
     * stops a visit; the order is stopped (022) and the other doctors are told.
     */
    static Map<String, Object> close(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        boolean byReceiver = "1".equals(p.str("type"));
        if (o == null || caller == null || (byReceiver ? o.receiveid : o.transferid) != caller.id) {
            return Answer.fail("该转诊不存在");
        }
        if (Orders.STOPPED.equals(o.statuskey)) {
            return Answer.fail("该转诊已终止");
        }
        if (Orders.TREATED.equals(o.statuskey)) {
            return Answer.fail("该转诊已看诊，不能终止");
        }
        String before = o.statuskey;
        orders().stop(o, caller.id, p.str("notes"));
        String patient = orders().patientName(o);
        String reason = p.str("notes").isEmpty() ? "" : "，原因：" + p.str("notes");
        if (byReceiver) {
            orders().notify(o.transferid, Orders.TRANSFER, Orders.TYPE_STATUS, o,
                    caller.name + "医生终止了患者" + patient + "的看诊" + reason);
        } else if (!Orders.DRAFT.equals(before)) {
            for (long id : otherDoctors(o)) {
                orders().notify(id, Orders.RECEIVE, Orders.TYPE_STATUS, o,
                        caller.name + "医生撤销了患者" + patient + "的转诊" + reason);
            }
        }
        return Answer.ok();
    }

    /** The receiving doctor once there is one, else the candidates who have not rejected it. */
    private static List<Long> otherDoctors(Orders.Order o) {
        List<Long> out = new ArrayList<>();
        if (o.receiveid != 0) {
            out.add(o.receiveid);
        } else {
            for (Orders.Candidate c : o.candidates) {
                if (!"1".equals(c.isreject)) {
                    out.add(c.doctorid);
                }
            }
        }
        return out;
    }

    /**
     * {accountname, doctorid, orderid, token, type "0" sender | "1" receiver}: hides a stopped,
     * rejected or treated order from that doctor's lists.
     */
    static Map<String, Object> delete(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null || caller == null || !orders().isParty(o, caller.id) || orders().deletedFor(o, caller.id)) {
            return Answer.fail("该转诊不存在");
        }
        String status = orders().statusFor(o, caller.id);
        if (!(Orders.STOPPED.equals(status) || Orders.REJECTED.equals(status)
                || Orders.TREATED.equals(status) || Orders.TAKEN.equals(status))) {
            return Answer.fail("进行中的转诊不能删除");
        }
        if (o.transferid == caller.id) {
            o.deletedBySender = true;
        } else {
            o.deletedByReceiver = true;
        }
        return Answer.ok();
    }

    // ---------------------------------------------------------------- lists and status

    /**
     * {accountname, doctorid, vaild "0" | "1", token}: the caller's sent referrals not deleted,
     * "0" those still going on (every status but 013, a stopped one until it is deleted), "1" the
     * treated ones. => {totalcnt, unreadcnt (unread notices), orderlist}.
     */
    static Map<String, Object> transferList(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        orders().advance(st());
        boolean history = "1".equals(p.str("vaild", "valid"));
        List<Object> list = new ArrayList<>();
        List<Orders.Order> all = orders().orders;
        for (int i = all.size() - 1; i >= 0; i--) {
            Orders.Order o = all.get(i);
            if (o.transferid != caller.id || o.deletedBySender
                    || Orders.TREATED.equals(o.statuskey) != history) {
                continue;
            }
            list.add(listItem(o));
        }
        int unread = 0;
        for (Orders.Notice n : orders().notices(caller.id, Orders.TRANSFER)) {
            if (!"1".equals(n.readFlag)) {
                unread++;
            }
        }
        return Answer.ok("totalcnt", String.valueOf(list.size()), "unreadcnt", String.valueOf(unread),
                "orderlist", list);
    }

    private static Answer.Obj listItem(Orders.Order o) {
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        Doctor receiver = o.receiveid == 0 ? null : st().doctorById(o.receiveid);
        return Answer.obj(
                "orderid", String.valueOf(o.orderid),
                "medicalhistoryid", String.valueOf(h.id),
                "name", h.name,
                "sex", h.sex,
                "age", h.age,
                "senddate", o.senddate.isEmpty() ? o.createdate : o.senddate,
                "status", Orders.statusText(o.statuskey),
                "statuskey", o.statuskey,
                "notes", o.message,
                "disease", h.disease,
                "outpatientdate", o.outpatientdate,
                "receiveid", receiver == null ? null : String.valueOf(receiver.id),
                "receivename", receiver == null ? null : receiver.name,
                "faceimg", receiver == null ? null : receiver.faceimg,
                "precnt", String.valueOf(o.candidates.size()),
                "rejcnt", String.valueOf(orders().rejectCount(o)),
                "hasevaluation", o.hasevaluation);
    }

    /** {accountname, token, medicalhistoryid, orderid} => {orderstatus} as the caller sees it. */
    static Map<String, Object> orderStatus(Params p) {
        Doctor caller = st().caller(p);
        orders().advance(st());
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null && p.has("medicalhistoryid")) {
            o = orders().orderOfHistory(p.num(-1, "medicalhistoryid"));
        }
        if (o == null || caller == null || !orders().isParty(o, caller.id)) {
            return Answer.fail("该病历不存在");
        }
        return Answer.ok("orderstatus", orders().statusFor(o, caller.id));
    }

    /** {orderId, accountname, token} => {webAddress}: the page of the shared record. */
    static Map<String, Object> shareAddress(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = orders().order(p.num(-1, "orderId"));
        if (o == null || caller == null || !orders().isParty(o, caller.id)) {
            return Answer.fail("该病历不存在");
        }
        return Answer.ok("webAddress", "http://www.server.example:8082/App/share/medical?orderId=" + o.orderid);
    }
}

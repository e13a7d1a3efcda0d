// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Receiving referrals, as a doctor the order was sent to: the received
 * orders by flag, the record, accepting with an appointment (018) or rejecting (014 once every
 * doctor has), the appointment calendar and its days, the receive box (receieveMessage/*), and the
 * ratings the two doctors of a treated order give each other. Orders, notices and messages are
 * {@link Orders}'; the ratings are {@link Receptions}'; the outpatient places {@link ResumeData}'.
 */
public final class ReceiveRoutes {

    /** Receive-box notice type: a new rating (its params: the rating's type). */
    static final String TYPE_REMARK = "003";

    private ReceiveRoutes() {
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("ord/getreceivelist", ReceiveRoutes::receiveList);
        routes.put("ord/getreceiveorderbytreat", ReceiveRoutes::record);
        routes.put("ord/seektreatment", ReceiveRoutes::accept);
        routes.put("ord/rejecttreatment", ReceiveRoutes::reject);
        routes.put("ord/getappointmentlist", ReceiveRoutes::appointmentDays);
        routes.put("ord/getappointmentinfo", ReceiveRoutes::appointmentDay);
        routes.put("ord/changeremindstatus", ReceiveRoutes::remindRead);
        routes.put("receieveMessage/getReceieveMessageList", p -> notices(p, false));
        routes.put("receieveMessage/getReceieveMessageListByDate", p -> notices(p, true));
        routes.put("receieveMessage/getReceieveMessageDetailsNew", ReceiveRoutes::noticeDetails);
        routes.put("receieveMessage/updateReceieveMessageStatus", p -> TransferMessageRoutes.deleteNotices(p, Orders.RECEIVE));
        routes.put("ord/doremark", ReceiveRoutes::doRemark);
        routes.put("ord/getremarkinfo", ReceiveRoutes::remarkInfo);
        routes.put("con/getremarklist", ReceiveRoutes::remarkList);

        ResumeRoutes.extra("docComCnt", (s, d, caller) -> s.receptions.remarksFor(d.id, "1").size());
        ResumeRoutes.extra("patComCnt", (s, d, caller) -> s.receptions.remarksFor(d.id, "0").size());
        ResumeRoutes.extra("doctorstar", (s, d, caller) -> s.receptions.meanStar(d.id, "1"));
        ResumeRoutes.extra("patientstar", (s, d, caller) -> s.receptions.meanStar(d.id, "0"));
        ResumeRoutes.extra("doctorevaluation", (s, d, caller) -> latestRemark(s, d, "1"));
        ResumeRoutes.extra("patientevaluation", (s, d, caller) -> latestRemark(s, d, "0"));
        ResumeRoutes.extra("receivecnt", (s, d, caller) -> receivedCount(s, d));
    }

    private static State st() {
        return StandInServer.state();
    }

    private static Orders orders() {
        return st().orders;
    }

    // ---------------------------------------------------------------- received orders

    /**
     * {accountname, doctorid, vaild "0" | "1", token}: the orders sent to the caller (as one of the
     * chosen doctors or as the receiving doctor), not deleted from the receiving side; "0" those
     * not treated yet, in the caller's view (008, 018, 014 rejected by the caller, 023 taken by
     * another, 022), "1" those the caller has treated (013). => {totalcnt, unreadcnt (unread
     * receive-box notices), orderlist}.
     */
    static Map<String, Object> receiveList(Params p) {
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
            if (!isSentTo(o, caller) || o.deletedByReceiver) {
                continue;
            }
            String status = orders().statusFor(o, caller.id);
            if (Orders.TREATED.equals(status) == history) {
                list.add(receivedItem(o, caller, status));
            }
        }
        return Answer.ok("totalcnt", String.valueOf(list.size()),
                "unreadcnt", String.valueOf(unread(caller, null)), "orderlist", list);
    }

    /** The caller is one of the chosen doctors or the receiving doctor, not the sender. */
    private static boolean isSentTo(Orders.Order o, Doctor caller) {
        return o.transferid != caller.id && !Orders.DRAFT.equals(o.statuskey)
                && (o.receiveid == caller.id || orders().candidate(o, caller.id) != null);
    }

    private static Answer.Obj receivedItem(Orders.Order o, Doctor caller, String status) {
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        Orders.Candidate c = orders().candidate(o, caller.id);
        Doctor sender = st().doctorById(o.transferid);
        Doctor receiver = o.receiveid == 0 ? null : st().doctorById(o.receiveid);
        Receptions.Remark mine = st().receptions.remarkOf(o.orderid, caller.id);
        return Answer.obj(
                "orderid", String.valueOf(o.orderid),
                "medicalhistoryid", String.valueOf(h.id),
                "name", h.name,
                "sex", h.sex,
                "age", h.age,
                "senddate", o.senddate,
                "status", Orders.statusText(status),
                "statuskey", status,
                "type", c == null ? "3" : c.type,
                "notes", o.message,
                "friendstatus", st().contacts.areFriends(caller.id, o.transferid) ? "1" : "0",
                "costs", Orders.outpatientOf(o).get("price"),
                "transferid", String.valueOf(o.transferid),
                "transfername", sender == null ? "" : sender.name,
                "faceimg", sender == null ? "" : sender.faceimg,
                "hospital", sender == null ? "" : sender.hospitalname,
                "department", sender == null ? "" : sender.departmentname,
                "doctorclass", sender == null ? "" : sender.doctorclassname,
                "readflag", unread(caller, o) > 0 ? "0" : "1",
                // the receiving doctor's note on accepting
                "friendmessage", o.notes,
                "outpatientdate", o.outpatientdate,
                "disease", h.disease,
                "evaluationid", mine == null ? "" : String.valueOf(mine.id),
                "hasevaluation", mine == null ? "0" : "1",
                "receivename", receiver == null ? null : receiver.name,
                "precnt", String.valueOf(o.candidates.size()),
                "rejcnt", String.valueOf(orders().rejectCount(o)));
    }

    /** The caller's unread receive-box notices (about the order, or all if it is null). */
    private static int unread(Doctor caller, Orders.Order o) {
        int n = 0;
        for (Orders.Notice notice : orders().notices(caller.id, Orders.RECEIVE)) {
            if (!"1".equals(notice.readFlag) && (o == null || notice.orderId == o.orderid)) {
                n++;
            }
        }
        return n;
    }

    /**
     * {accountname, doctorid, token, orderid}: the record as its receiving doctor reads it
     * (RestClient.getRecord): the order detail of the ord/getorderby* endpoints with the sender's
     * face image and the pictures also under "list".
     */
    static Map<String, Object> record(Params p) {
        Map<String, Object> detail = OrderRoutes.detail(p);
        if (!"0".equals(String.valueOf(detail.get("code")))) {
            return detail;
        }
        Doctor sender = st().doctorById(orders().order(p.num(-1, "orderid")).transferid);
        detail.put("transferfaceimg", sender == null ? "" : sender.faceimg);
        detail.put("list", detail.get("picturelist"));
        return detail;
    }

    // ---------------------------------------------------------------- accepting and rejecting

    /** The order if the caller is one of its chosen doctors, with a message why not otherwise. */
    private static Object waitingFor(Doctor caller, Params p, String what) {
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null || caller == null) {
            return "该转诊不存在";
        }
        Orders.Candidate c = orders().candidate(o, caller.id);
        if (c == null) {
            return "您不是该转诊的接诊医生";
        }
        if (o.receiveid != 0) {
            return o.receiveid == caller.id ? "您已接诊该转诊" : "该转诊已被其他医生接诊";
        }
        if ("1".equals(c.isreject)) {
            return "您已拒绝该转诊";
        }
        if (!Orders.WAITING.equals(o.statuskey)) {
            return "该转诊" + Orders.statusText(o.statuskey) + "，不能" + what;
        }
        return o;
    }

    /**
     * {accountname, doctorid, orderid, outpatientid (one of the caller's places), outpatienthospital,
     * outpatientplace, outpatientdate "yyyy-MM-dd HH:mm:ss" (in the future), notes, token}: the
     * caller receives the patient (018) at that time and place; the note goes to the order's
     * messages; the sender, the caller and the other chosen doctors are told.
     */
    static Map<String, Object> accept(Params p) {
        Doctor caller = st().caller(p);
        Object found = waitingFor(caller, p, "接诊");
        if (found instanceof String) {
            return Answer.fail((String) found);
        }
        Orders.Order o = (Orders.Order) found;
        long when = Orders.millis(p.str("outpatientdate"));
        if (when == Long.MAX_VALUE) {
            return Answer.fail("请选择正确日期");
        }
        if (when <= System.currentTimeMillis()) {
            return Answer.fail("请选择一个未来日期");
        }
        ResumeData.Outpatient place = null;
        for (ResumeData.Outpatient x : st().resume.outpatients) {
            if (String.valueOf(x.id).equals(p.str("outpatientid")) && x.doctorid == caller.id) {
                place = x;
            }
        }
        if (place == null) {
            return Answer.fail("请选择接诊地点");
        }
        o.receiveid = caller.id;
        o.statuskey = Orders.ACCEPTED;
        o.outpatientid = String.valueOf(place.id);
        o.outpatientdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(when));
        o.outpatienthospital = p.str("outpatienthospital").isEmpty() ? place.outpatienthospital : p.str("outpatienthospital");
        o.outpatientplace = p.str("outpatientplace").isEmpty() ? place.outpatientplace : p.str("outpatientplace");
        Map<String, String> slot = new LinkedHashMap<>();
        slot.put("outpatienttype", place.outpatienttype);
        slot.put("price", place.price.isEmpty() ? "0" : place.price);
        slot.put("type", place.type);
        slot.put("wipeType", place.wipeType);
        o.outpatient = slot;
        o.notes = p.str("notes");
        if (!o.notes.isEmpty()) {
            orders().addMessage(o, caller.id, o.notes);
        }
        String patient = orders().patientName(o);
        orders().notify(o.transferid, Orders.TRANSFER, Orders.TYPE_STATUS, o, caller.name + "医生已接诊患者" + patient
                + "，看诊时间：" + o.outpatientdate + "，地点：" + o.outpatienthospital);
        orders().notify(caller.id, Orders.RECEIVE, Orders.TYPE_STATUS, o, "您已接诊患者" + patient
                + "，看诊时间：" + o.outpatientdate);
        for (Orders.Candidate c : o.candidates) {
            if (c.doctorid != caller.id && !"1".equals(c.isreject)) {
                orders().notify(c.doctorid, Orders.RECEIVE, Orders.TYPE_STATUS, o,
                        "患者" + patient + "的转诊已由" + caller.name + "医生接诊");
            }
        }
        return Answer.ok();
    }

    /**
     * {accountname, doctorid, orderid, notes, token}: the caller declines the referral with the
     * reason; once every chosen doctor has, the order is rejected (014) and the sender may choose
     * again. The sender is told.
     */
    static Map<String, Object> reject(Params p) {
        Doctor caller = st().caller(p);
        Object found = waitingFor(caller, p, "拒绝");
        if (found instanceof String) {
            return Answer.fail((String) found);
        }
        Orders.Order o = (Orders.Order) found;
        Orders.Candidate c = orders().candidate(o, caller.id);
        c.isreject = "1";
        c.notes = p.str("notes");
        String patient = orders().patientName(o);
        orders().notify(o.transferid, Orders.TRANSFER, Orders.TYPE_STATUS, o, caller.name + "医生拒绝了患者" + patient
                + "的转诊" + (c.notes.isEmpty() ? "" : "，原因：" + c.notes));
        if (orders().rejectCount(o) == o.candidates.size()) {
            o.statuskey = Orders.REJECTED;
            orders().notify(o.transferid, Orders.TRANSFER, Orders.TYPE_STATUS, o,
                    "患者" + patient + "的转诊已被全部医生拒绝，请重新选择医生");
        }
        return Answer.ok();
    }

    // ---------------------------------------------------------------- the calendar

    /** The caller's received appointments (018, and 013 once passed), not deleted. */
    private static List<Orders.Order> appointments(Doctor caller) {
        List<Orders.Order> out = new ArrayList<>();
        for (Orders.Order o : orders().orders) {
            if (o.receiveid == caller.id && !o.deletedByReceiver && o.outpatientdate != null
                    && (Orders.ACCEPTED.equals(o.statuskey) || Orders.TREATED.equals(o.statuskey))) {
                out.add(o);
            }
        }
        out.sort((a, b) -> a.outpatientdate.compareTo(b.outpatientdate));
        return out;
    }

    private static String day(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /**
     * {accountname, doctorid, token} => appointmentlist [{messagedate "yyyy-MM-dd", hasunread,
     * num}] (days with appointments) and messagelist [{messagedate, hasunread, isread}] (days with
     * receive-box notices).
     */
    static Map<String, Object> appointmentDays(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        orders().advance(st());
        Map<String, int[]> days = new TreeMap<>();
        for (Orders.Order o : appointments(caller)) {
            int[] counts = days.computeIfAbsent(day(o.outpatientdate), k -> new int[2]);
            counts[0]++;
            counts[1] += unread(caller, o);
        }
        List<Object> appointmentlist = new ArrayList<>();
        for (Map.Entry<String, int[]> e : days.entrySet()) {
            appointmentlist.add(Answer.obj("messagedate", e.getKey(), "hasunread", e.getValue()[1] > 0 ? "1" : "0",
                    "num", String.valueOf(e.getValue()[0])));
        }
        Map<String, Boolean> noticeDays = new TreeMap<>();
        for (Orders.Notice n : orders().notices(caller.id, Orders.RECEIVE)) {
            noticeDays.merge(day(n.createTime), !"1".equals(n.readFlag), Boolean::logicalOr);
        }
        List<Object> messagelist = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : noticeDays.entrySet()) {
            messagelist.add(Answer.obj("messagedate", e.getKey(), "hasunread", e.getValue() ? "1" : "0",
                    "isread", e.getValue() ? "0" : "1"));
        }
        return Answer.ok("appointmentlist", appointmentlist, "messagelist", messagelist);
    }

    /**
     * {accountname, doctorid, token, curdate "yyyy-MM-dd"} => appointmentlist [{name (the patient),
     * outpatientdate, outpatienthospital}] of that day, and messagelist [{id, messagedate, note,
     * type, params, isread, linkbtn}]: that day's receive-box notices as reminders.
     */
    static Map<String, Object> appointmentDay(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        String curdate = p.str("curdate");
        if (curdate.isEmpty()) {
            return Answer.fail("请选择日期");
        }
        orders().advance(st());
        List<Object> appointmentlist = new ArrayList<>();
        for (Orders.Order o : appointments(caller)) {
            if (day(o.outpatientdate).equals(curdate)) {
                appointmentlist.add(Answer.obj("name", orders().patientName(o), "outpatientdate", o.outpatientdate,
                        "outpatienthospital", o.outpatienthospital));
            }
        }
        List<Object> messagelist = new ArrayList<>();
        for (Orders.Notice n : orders().notices(caller.id, Orders.RECEIVE)) {
            if (day(n.createTime).equals(curdate)) {
                String params = params(caller, n);
                messagelist.add(Answer.obj("id", String.valueOf(n.id), "messagedate", n.createTime,
                        "note", n.messageTitle, "type", n.type, "params", params, "isread", n.readFlag,
                        "linkbtn", params.isEmpty() ? "0" : "1"));
            }
        }
        return Answer.ok("appointmentlist", appointmentlist, "messagelist", messagelist);
    }

    /** ChangeAppointRequest {accountname, remindid, doctorid, token}: the reminder (a receive-box notice) is read. */
    static Map<String, Object> remindRead(Params p) {
        Doctor caller = st().caller(p);
        Orders.Notice n = orders().notice(p.num(-1, "remindid"));
        if (caller == null || n == null || n.doctorid != caller.id || !Orders.RECEIVE.equals(n.box)) {
            return Answer.fail("该提醒不存在");
        }
        n.readFlag = "1";
        return Answer.ok();
    }

    // ---------------------------------------------------------------- the receive box

    /**
     * GetTransferListRequest {accountname, doctorId, token, version[, requestDate "yyyy-MM-dd"]}
     * => messageList [TransferMessage] of the caller's receive box, newest first (byDate: that day's).
     */
    static Map<String, Object> notices(Params p, boolean byDate) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        String date = p.str("requestDate");
        if (byDate && date.isEmpty()) {
            return Answer.fail("请选择日期");
        }
        orders().advance(st());
        List<Object> list = new ArrayList<>();
        for (Orders.Notice n : orders().notices(caller.id, Orders.RECEIVE)) {
            if (!byDate || day(n.createTime).equals(date)) {
                list.add(Answer.obj("id", String.valueOf(n.id), "type", n.type,
                        "orderId", String.valueOf(n.orderId), "remarkId", n.remarkId,
                        "readFlag", n.readFlag, "messageTitle", n.messageTitle, "createTime", n.createTime));
            }
        }
        return Answer.ok("messageList", list);
    }

    /**
     * GetReceiveDetailsRequest {accountname, token, type, orderId, remarkId, version, id} =>
     * {type, params}; the notice is read from then on. params (comma-joined) as the receive
     * screens read them: 001/002 orderid, statuskey (the caller's view), types ("1" received,
     * "0" sent), deletetag; 003 the rating's type; 013 orderid, the doctor to rate, "1" (a peer
     * rating), that doctor's name and face image.
     */
    static Map<String, Object> noticeDetails(Params p) {
        Doctor caller = st().caller(p);
        Orders.Notice n = orders().notice(p.num(-1, "id"));
        if (caller == null || n == null || n.doctorid != caller.id || !Orders.RECEIVE.equals(n.box)
                || "2".equals(n.status)) {
            return Answer.fail("该消息不存在");
        }
        orders().advance(st());
        if (n.orderId != 0 && orders().order(n.orderId) == null) {
            return Answer.fail("该病历不存在");
        }
        n.readFlag = "1";
        return Answer.ok("type", n.type, "params", params(caller, n));
    }

    private static String params(Doctor caller, Orders.Notice n) {
        Orders.Order o = orders().order(n.orderId);
        if (TYPE_REMARK.equals(n.type)) {
            Receptions.Remark r = st().receptions.remark(numeric(n.remarkId) ? Long.parseLong(n.remarkId) : -1);
            return r == null ? "" : r.type;
        }
        if (o == null) {
            return "";
        }
        if (Orders.TYPE_RATE.equals(n.type)) {
            Doctor other = st().doctorById(o.transferid == caller.id ? o.receiveid : o.transferid);
            return o.orderid + "," + (other == null ? 0 : other.id) + ",1," + (other == null ? "" : other.name) + ","
                    + (other == null || other.faceimg.isEmpty() ? "null" : other.faceimg);
        }
        return o.orderid + "," + orders().statusFor(o, caller.id) + "," + (o.transferid == caller.id ? "0" : "1")
                + "," + (orders().deletedFor(o, caller.id) ? "1" : "0");
    }

    private static boolean numeric(String s) {
        return s != null && s.matches("\\d+");
    }

    // ---------------------------------------------------------------- ratings

    /**
     * {accountname, doctorid, token, orderid, star 1..5, targetid (the other doctor of the order),
     * remark, type "0" | "1"}: once the patient has been seen (013), each doctor of the order rates
     * the other once; the rated doctor gets a 003 notice in the receive box.
     */
    static Map<String, Object> doRemark(Params p) {
        Doctor caller = st().caller(p);
        orders().advance(st());
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        if (o == null || caller == null || (o.transferid != caller.id && o.receiveid != caller.id)) {
            return Answer.fail("该转诊不存在");
        }
        if (!Orders.TREATED.equals(o.statuskey)) {
            return Answer.fail("看诊完成后才能评价");
        }
        Doctor target = st().doctorById(o.transferid == caller.id ? o.receiveid : o.transferid);
        if (target == null || p.num(-1, "targetid") != target.id) {
            return Answer.fail("评价对象不正确");
        }
        long star = p.num(0, "star");
        if (star < 1 || star > 5) {
            return Answer.fail("请您评分！");
        }
        if (p.str("remark").isEmpty()) {
            return Answer.fail("请您评论！");
        }
        if (st().receptions.remarkOf(o.orderid, caller.id) != null) {
            return Answer.fail("您已评价过");
        }
        Receptions.Remark r = new Receptions.Remark();
        r.id = st().newId();
        r.orderid = o.orderid;
        r.fromid = caller.id;
        r.targetid = target.id;
        r.type = "0".equals(p.str("type")) ? "0" : "1";
        r.star = (int) star;
        r.remark = p.str("remark");
        r.remarkdate = State.now();
        st().receptions.remarks.add(r);
        if (o.transferid == caller.id) {
            o.hasevaluation = "1";
        }
        Orders.Notice n = orders().notify(target.id, Orders.RECEIVE, TYPE_REMARK, o,
                caller.name + "医生给了您" + star + "星评价");
        n.remarkId = String.valueOf(r.id);
        return Answer.ok();
    }

    /**
     * {accountname, doctorid, token, orderid}: the caller's own rating on the order =>
     * {doctorname, faceimg (of the doctor rated), star, remark, remarkdate}.
     */
    static Map<String, Object> remarkInfo(Params p) {
        Doctor caller = st().caller(p);
        Receptions.Remark r = caller == null ? null : st().receptions.remarkOf(p.num(-1, "orderid"), caller.id);
        if (r == null) {
            return Answer.fail("暂无评价").with("doctorname", "").with("faceimg", "").with("star", "0")
                    .with("remark", "").with("remarkdate", "");
        }
        Doctor target = st().doctorById(r.targetid);
        return Answer.ok("doctorname", target == null ? "" : target.name, "faceimg", target == null ? "" : target.faceimg,
                "star", String.valueOf(r.star), "remark", r.remark, "remarkdate", r.remarkdate);
    }

    /**
     * GetremarklistRequest {accountname, doctorid (the doctor rated), type "0" | "1", token} =>
     * remarklist [{id, doctorid, doctorname, faceimg (of the doctor who rated), star, remark,
     * remarkdate}], newest first.
     */
    static Map<String, Object> remarkList(Params p) {
        Doctor target = st().doctorById(p.num(-1, "doctorid"));
        if (target == null) {
            return Answer.fail("医生不存在");
        }
        String type = p.str("type");
        if (!type.matches("[01]")) {
            return Answer.fail("评价类型不正确");
        }
        List<Object> list = new ArrayList<>();
        for (Receptions.Remark r : st().receptions.remarksFor(target.id, type)) {
            Doctor from = st().doctorById(r.fromid);
            list.add(Answer.obj("id", String.valueOf(r.id), "doctorid", String.valueOf(r.fromid),
                    "doctorname", from == null ? "" : from.name, "faceimg", from == null ? "" : from.faceimg,
                    "star", String.valueOf(r.star), "remark", r.remark, "remarkdate", r.remarkdate));
        }
        return Answer.ok("remarklist", list);
    }

    // ---------------------------------------------------------------- resume values

    private static String latestRemark(State s, Doctor d, String type) {
        List<Receptions.Remark> list = s.receptions.remarksFor(d.id, type);
        return list.isEmpty() ? "" : list.get(0).remark;
    }

    /** Patients the doctor has received (018 and 013). */
    private static int receivedCount(State s, Doctor d) {
        int n = 0;
        for (Orders.Order o : s.orders.orders) {
            if (o.receiveid == d.id && (Orders.ACCEPTED.equals(o.statuskey) || Orders.TREATED.equals(o.statuskey))) {
                n++;
            }
        }
        return n;
    }
}

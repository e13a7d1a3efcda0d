// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The referral orders (MedicalHistory, Order, OrderMessage, InboxMessage), reached
 * as {@code state().orders}. A patient record (MedicalHistory) belongs to one order; the order
 * moves through its status codes:
 * <pre>
 *   005 draft ── selectdoctor ──▶ 008 sent, waiting ── every candidate rejects ──▶ 014
 *    │                              │  ▲                                            │
 *    │                              │  └──────────── reselectdoctor ◀───────────────┘ (also from 005, 022)
 *    │                              └── a candidate accepts ──▶ 018 waiting to treat ── date passed ──▶ 013
 *    └── closetreatment(android) from 005/008/014/018 ──▶ 022 stopped ── deletetreatment: hidden from its side
 * </pre>
 * A candidate who lost the order to another sees it as 023 ({@link #statusFor}). Messages about an
 * order ({@link OrderMessage}) keep who has read them. The notifications of both doctors are
 * {@link Notice}s: the sender's box is {@link #TRANSFER} (TransferActivity, transferMessage/*), the
 * receiving doctor's is {@link #RECEIVE} (receieveMessage/*).
 */
public class Orders {

    public static final String DRAFT = "005";
    public static final String WAITING = "008";
    public static final String TREATED = "013";
    public static final String REJECTED = "014";
    public static final String ACCEPTED = "018";
    public static final String STOPPED = "022";
    public static final String TAKEN = "023";

    /** The sending doctor's notification box. */
    public static final String TRANSFER = "transfer";
    /** The receiving doctor's notification box. */
    public static final String RECEIVE = "receive";

    /** Notice types: a new or changed referral, a status change, please rate. */
    public static final String TYPE_REFERRAL = "001";
    public static final String TYPE_STATUS = "002";
    public static final String TYPE_RATE = "013";

    /** A picture of a patient record: a stored upload. */
    public static class Picture {
        public long id;
        /** Relative path (upload/&lt;uuid&gt;.jpg). */
        public String picture = "";
    }

    /** The patient record, filled in by the doctor (isbydoctor "1") or to be filled by the patient ("0"). */
    public static class MedicalHistory {
        public long id;
        /** The doctor who wrote it. */
        public long creator;
        public String name = "";
        /** "0" male, "1" female. */
        public String sex = "0";
        public String age = "";
        public String phonenumber = "";
        /** Province and city codes (may be ""). */
        public String province = "";
        public String city = "";
        /** Preferred places, comma-joined ("北京市东城区,上海市黄浦区"). */
        public String place = "";
        /** Suspected diagnosis. */
        public String disease = "";
        /** The condition (the request's notes). */
        public String medicalrecord = "";
        /** The goal of the visit (the request's target). */
        public String others = "";
        /** The wanted time. */
        public String timenotes = "";
        public String isbydoctor = "1";
        public List<Picture> pictures = new ArrayList<>();
    }

    /** A doctor chosen to receive the referral. */
    public static class Candidate {
        public long doctorid;
        /** "1" first-degree friend, "2" second-degree, "3" directed (any other doctor). */
        public String type = "3";
        /** "1" once this doctor has rejected it. */
        public String isreject = "0";
        /** The reason given on rejecting. */
        public String notes = "";
    }

    /** A referral order. */
    public static class Order {
        public long orderid;
        public long medicalhistoryid;
        /** The sending doctor. */
        public long transferid;
        public String statuskey = DRAFT;
        /** The sender's relation to the patient, "0" 亲人 … "3" 其它; null until the order is sent. */
        public String relationship;
        /** The sender's note to the receiving doctors. */
        public String message = "";
        public String createdate = "";
        /** When it was (last) sent; "" for a draft. */
        public String senddate = "";
        public List<Candidate> candidates = new ArrayList<>();
        /** The receiving doctor once one has accepted; 0 before. */
        public long receiveid;
        /** The appointment chosen on accepting (null until then): date "yyyy-MM-dd HH:mm:ss". */
        public String outpatientid;
        public String outpatientdate;
        public String outpatienthospital;
        public String outpatientplace;
        /** The chosen outpatient slot's {outpatienttype, price, type, wipeType}; null until then. */
        public Map<String, String> outpatient;
        /** The receiving doctor's note on accepting. */
        public String notes = "";
        /** The reason given on stopping, and who stopped it (0 = nobody yet). */
        public String closenotes = "";
        public long closedby;
        public boolean deletedBySender;
        public boolean deletedByReceiver;
        /** "1" once the sender has rated the receiving doctor. */
        public String hasevaluation = "0";
    }

    /** A message about an order between its doctors. */
    public static class OrderMessage {
        public long id;
        public long orderid;
        public long senderid;
        public String notes = "";
        public String replydate = "";
        /** Doctors who have read it (the sender always has). */
        public Set<Long> readBy = new LinkedHashSet<>();
    }

    /** A notification in a doctor's transfer or receive box. */
    public static class Notice {
        public long id;
        public long doctorid;
        /** {@link #TRANSFER} or {@link #RECEIVE}. */
        public String box = TRANSFER;
        public String type = TYPE_REFERRAL;
        public long orderId;
        public String remarkId = "";
        public String messageTitle = "";
        /** "1" once opened. */
        public String readFlag = "0";
        /** "1" shown, "2" deleted. */
        public String status = "1";
        public String createTime = "";
    }

    public List<MedicalHistory> histories = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<OrderMessage> messages = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();

    /** Ids of everything above, one sequence (so an order id is never a record id). */
    private long nextId = 200000;

    public synchronized long newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- look-ups

    public MedicalHistory history(long id) {
        for (MedicalHistory h : histories) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    public Order order(long id) {
        for (Order o : orders) {
            if (o.orderid == id) {
                return o;
            }
        }
        return null;
    }

    public Order orderOfHistory(long medicalhistoryid) {
        for (Order o : orders) {
            if (o.medicalhistoryid == medicalhistoryid) {
                return o;
            }
        }
        return null;
    }

    public Candidate candidate(Order o, long doctorid) {
        for (Candidate c : o.candidates) {
            if (c.doctorid == doctorid) {
                return c;
            }
        }
        return null;
    }

    /** The sender, a candidate or the receiving doctor. */
    public boolean isParty(Order o, long doctorid) {
        return o.transferid == doctorid || o.receiveid == doctorid || candidate(o, doctorid) != null;
    }

    public int rejectCount(Order o) {
        int n = 0;
        for (Candidate c : o.candidates) {
            if ("1".equals(c.isreject)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The order's status as a doctor sees it: the sender sees the order's own; a candidate who
     * rejected it sees 014, one who lost it to another doctor 023.
     */
    public String statusFor(Order o, long doctorid) {
        if (o.transferid == doctorid) {
            return o.statuskey;
        }
        Candidate c = candidate(o, doctorid);
        if (c != null && "1".equals(c.isreject)) {
            return REJECTED;
        }
        if (o.receiveid != 0 && o.receiveid != doctorid) {
            return TAKEN;
        }
        return o.statuskey;
    }

    /** True if the doctor has deleted the order from their side. */
    public boolean deletedFor(Order o, long doctorid) {
        return o.transferid == doctorid ? o.deletedBySender : o.deletedByReceiver;
    }

    public static String statusText(String statuskey) {
        switch (statuskey == null ? "" : statuskey) {
            case "001":
                return "预约";
            case DRAFT:
                return "未发出";
            case WAITING:
                return "等待接诊";
            case "012":
                return "已超时";
            case TREATED:
                return "已看诊";
            case REJECTED:
                return "已拒绝";
            case ACCEPTED:
                return "即将看诊";
            case STOPPED:
                return "终止转诊";
            case TAKEN:
                return "已被他人接诊";
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- changes

    /** A new record and its draft order (005) by the doctor. */
    public Order newDraft(long doctorid, MedicalHistory h) {
        h.id = newId();
        h.creator = doctorid;
        histories.add(h);
        Order o = new Order();
        o.orderid = newId();
        o.medicalhistoryid = h.id;
        o.transferid = doctorid;
        o.createdate = State.now();
        orders.add(o);
        return o;
    }

    public Picture addPicture(MedicalHistory h, String path) {
        Picture p = new Picture();
        p.id = newId();
        p.picture = path;
        h.pictures.add(p);
        return p;
    }

    /** Sends (or sends again) the order to the candidates: 008, rejects cleared. */
    public void send(Order o, List<Candidate> candidates) {
        o.candidates = new ArrayList<>(candidates);
        o.statuskey = WAITING;
        o.senddate = State.now();
        o.closenotes = "";
        o.closedby = 0;
        o.deletedBySender = false;
        o.deletedByReceiver = false;
    }

    /** Stops the order (022) with the reason, by the doctor who stopped it. */
    public void stop(Order o, long doctorid, String reason) {
        o.statuskey = STOPPED;
        o.closenotes = reason == null ? "" : reason;
        o.closedby = doctorid;
    }

    /**
     * Orders waiting to be treated whose appointment has passed become treated (013), and the
     * two doctors are asked to rate each other. Called before orders are read.
     */
    public void advance(State s) {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (ACCEPTED.equals(o.statuskey) && o.outpatientdate != null && millis(o.outpatientdate) < now) {
                o.statuskey = TREATED;
                Doctor receiver = s.doctorById(o.receiveid);
                notify(o.transferid, TRANSFER, TYPE_RATE, o,
                        "患者" + patientName(o) + "已由" + (receiver == null ? "" : receiver.name) + "医生看诊，请您评价");
                // The receiving doctor is asked to rate the sender too (ReceiveRoutes gives its params).
                Doctor sender = s.doctorById(o.transferid);
                notify(o.receiveid, RECEIVE, TYPE_RATE, o,
                        "患者" + patientName(o) + "已看诊，请您评价" + (sender == null ? "" : sender.name) + "医生");
            }
        }
    }

    public Notice notify(long doctorid, String box, String type, Order o, String title) {
        Notice n = new Notice();
        n.id = newId();
        n.doctorid = doctorid;
        n.box = box;
        n.type = type;
        n.orderId = o == null ? 0 : o.orderid;
        n.messageTitle = title;
        n.createTime = State.now();
        notices.add(n);
        return n;
    }

    /** A doctor's shown notices in one box, newest first. */
    public List<Notice> notices(long doctorid, String box) {
        List<Notice> out = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.doctorid == doctorid && box.equals(n.box) && !"2".equals(n.status)) {
                out.add(n);
            }
        }
        return out;
    }

    public Notice notice(long id) {
        for (Notice n : notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    public OrderMessage addMessage(Order o, long senderid, String notes) {
        OrderMessage m = new OrderMessage();
        m.id = newId();
        m.orderid = o.orderid;
        m.senderid = senderid;
        m.notes = notes;
        m.replydate = State.now();
        m.readBy.add(senderid);
        messages.add(m);
        return m;
    }

    public List<OrderMessage> messages(Order o) {
        List<OrderMessage> out = new ArrayList<>();
        for (OrderMessage m : messages) {
            if (m.orderid == o.orderid) {
                out.add(m);
            }
        }
        return out;
    }

    /** Messages of the order that the doctor has not read. */
    public int unread(Order o, long doctorid) {
        int n = 0;
        for (OrderMessage m : messages(o)) {
            if (!m.readBy.contains(doctorid)) {
                n++;
            }
        }
        return n;
    }

    public String patientName(Order o) {
        MedicalHistory h = history(o.medicalhistoryid);
        return h == null ? "" : h.name;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd" as epoch millis; Long.MAX_VALUE if unreadable. */
    public static long millis(String date) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                Date d = f.parse(date.trim());
                return d.getTime();
            } catch (ParseException | RuntimeException ignored) {
                // try the next pattern
            }
        }
        return Long.MAX_VALUE;
    }

    /** The slot object of an order detail: the chosen one, or the plain outpatient defaults. */
    public static Map<String, String> outpatientOf(Order o) {
        Map<String, String> out = new LinkedHashMap<>();
        out.put("outpatienttype", "1");
        out.put("price", "0");
        out.put("type", "1");
        out.put("wipeType", "0");
        if (o.outpatient != null) {
            out.putAll(o.outpatient);
        }
        return out;
    }
}

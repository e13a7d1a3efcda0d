// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contacts: phone-book matches, friend applications and their
 * acceptance, friend and second-degree lists with their counts, common friends, endorsements and
 * the resume's share address. Records in {@link Contacts} (State.contacts).
 */
public final class ContactRoutes {

    private ContactRoutes() {
    }

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    public static void register(Map<String, Handler> routes) {
        routes.put("con/getfriendsbyaddressbook", ContactRoutes::byAddressBook);
        routes.put("con/addfriend", ContactRoutes::addFriend);
        routes.put("con/addfriendlist", ContactRoutes::addFriendList);
        routes.put("con/getnewfriendslist", ContactRoutes::newFriends);
        routes.put("con/confirmaddfriend", ContactRoutes::confirm);
        routes.put("con/updateFriendApplyReadFlag", ContactRoutes::markRead);
        routes.put("con/getfriendslist", ContactRoutes::friends);
        routes.put("con/getfriendscnt", ContactRoutes::friendsCount);
        routes.put("con/getsecfriendscnt", ContactRoutes::secFriendsCount);
        routes.put("con/getfriendslistandcntandroid", ContactRoutes::friendsWithCounts);
        routes.put("con/getsecfriendslistandcntandroid", ContactRoutes::secFriendsWithCounts);
        routes.put("con/getFriendsListAndCntPage", ContactRoutes::friendsPage);
        routes.put("con/getSecFriendsListAndCntPage", ContactRoutes::secFriendsPage);
        routes.put("con/getcomfriendslist", ContactRoutes::commonFriends);
        routes.put("con/writeendorsement", ContactRoutes::writeEndorsement);
        routes.put("con/getendorsementlist", ContactRoutes::endorsements);
        routes.put("web/getShareResumeWebAddress", ContactRoutes::shareResume);
        // The resume's counts that come from these records.
        ResumeRoutes.extra("friendscnt", (s, target, caller) -> s.contacts.friendCount(target.id));
        ResumeRoutes.extra("endorsementcnt", (s, target, caller) -> s.contacts.endorsementCount(target.id));
    }

    private static State st() {
        return StandInServer.state();
    }

    private static Contacts contacts() {
        return st().contacts;
    }

    // ---------------------------------------------------------------- phone book and applications

    /**
     * GetFriendsByAddressBookRequest {accountname, doctorid, phonenumber[], token}: the doctors whose
     * phone is in the phone book and who are not yet my friends, with the four counts.
     */
    static Map<String, Object> byAddressBook(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = new ArrayList<>();
        for (Doctor d : byPhones(me, p.list("phonenumber"))) {
            if (!contacts().areFriends(me.id, d.id)) {
                found.add(d);
            }
        }
        return withCounts(me, cards(me, found, false), found.size());
    }

    /**
     * AddFriendRequest {accountname, doctorid, friendid, notes, token} (also RestClient's form):
     * files an application to friendid and leaves the other doctor a system message.
     */
    static Map<String, Object> addFriend(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        String refused = apply(me, p.num(-1, "friendid"), p.str("notes"));
        return refused == null ? Answer.ok() : Answer.fail(refused);
    }

    /** {accountname, doctorid, friendlistid[], notes, token}: an application to each doctor. */
    static Map<String, Object> addFriendList(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<String> ids = p.list("friendlistid");
        if (ids.isEmpty()) {
            return Answer.fail("请选择要添加的医生");
        }
        String refused = null;
        int sent = 0;
        for (String id : ids) {
            String r;
            try {
                r = apply(me, Long.parseLong(id.trim()), p.str("notes"));
            } catch (NumberFormatException e) {
                r = "该医生不存在";
            }
            if (r == null) {
                sent++;
            } else if (refused == null) {
                refused = r;
            }
        }
        return sent > 0 ? Answer.ok() : Answer.fail(refused);
    }

    /** Files the application; null if done, else why not. */
    private static String apply(Doctor me, long friendid, String notes) {
        Doctor other = st().doctorById(friendid);
        if (other == null) {
            return "该医生不存在";
        }
        if (other.id == me.id) {
            return "不能添加自己为好友";
        }
        if (contacts().areFriends(me.id, other.id)) {
            return "你们已经是好友";
        }
        contacts().apply(st(), me.id, other.id, notes);
        st().home.newSystemMessage(st(), other.id, "1", me.id, me.name,
                me.name + "医生申请加您为好友", "", "");
        return null;
    }

    /**
     * {accountname, doctorid, token, phonenumber[], condition?}: the doctors in the phone book and
     * those with an application to or from me, as doctor cards whose isfriend is "0" not a friend,
     * "1" applied to me (waiting), "2" friends; a condition keeps the names that contain it.
     */
    static Map<String, Object> newFriends(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        Set<Long> ids = new LinkedHashSet<>();
        for (Contacts.Application ap : contacts().applicationsTo(me.id)) {
            ids.add(ap.from);
        }
        for (Contacts.Application ap : contacts().applications) {
            if (ap.from == me.id) {
                ids.add(ap.to);
            }
        }
        for (Doctor d : byPhones(me, p.list("phonenumber"))) {
            ids.add(d.id);
        }
        String condition = p.str("condition");
        List<Doctor> found = new ArrayList<>();
        for (Doctor d : doctors(ids)) {
            if (d.id != me.id && d.name.contains(condition)) {
                found.add(d);
            }
        }
        return Answer.ok("totalcnt", String.valueOf(found.size()), "friendslist", cards(me, found, true));
    }

    /** {accountname, doctorid, token, friendid = the applicant}: accepts; both are friends then. */
    static Map<String, Object> confirm(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        long applicant = p.num(-1, "friendid");
        if (contacts().areFriends(me.id, applicant)) {
            return Answer.ok();
        }
        if (!contacts().confirm(me.id, applicant)) {
            return Answer.fail("没有该医生的好友申请");
        }
        return Answer.ok();
    }

    /** {doctorId, accountname, token}: the applications to me count as read. */
    static Map<String, Object> markRead(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        contacts().markRead(me.id);
        return Answer.ok();
    }

    // ---------------------------------------------------------------- friend lists and counts

    /** GetMyFriendListRequest {accountname, doctorid, token}: my friends. */
    static Map<String, Object> friends(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = doctors(contacts().friendsOf(me.id));
        return withCounts(me, cards(me, found, false), found.size());
    }

    static Map<String, Object> friendsCount(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        return Answer.ok("friendscnt", String.valueOf(contacts().friendCount(me.id)));
    }

    static Map<String, Object> secFriendsCount(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        return Answer.ok("secfriendscnt", String.valueOf(contacts().secondDegree(me.id).size()));
    }

    /** Form {accountname, doctorid, token, startindex, endindex, condition}: my friends by name. */
    static Map<String, Object> friendsWithCounts(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = named(doctors(contacts().friendsOf(me.id)), p.str("condition"));
        return withCounts(me, cards(me, found, false), found.size());
    }

    /** The same for the second-degree doctors; comfriend names the friends between us. */
    static Map<String, Object> secFriendsWithCounts(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = named(secondDegree(me), p.str("condition"));
        return withCounts(me, cards(me, found, false), found.size());
    }

    /** GetSecFriendListRequest {accountname, condition, doctorid, startindex = page from 1, token}: my friends. */
    static Map<String, Object> friendsPage(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = named(doctors(contacts().friendsOf(me.id)), p.str("condition"));
        return withCounts(me, cards(me, page(found, p), false), found.size());
    }

    /**
     * The same for the second-degree doctors, newest registration first (the screen heads each
     * registration day once); totalcnt "0" when there are none at all.
     */
    static Map<String, Object> secFriendsPage(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        List<Doctor> found = named(secondDegree(me), p.str("condition"));
        return withCounts(me, cards(me, page(found, p), false), found.size());
    }

    /** GetcomfriendslistRequest {accountname, doctorid, friendid, token}: our common friends. */
    static Map<String, Object> commonFriends(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        Doctor other = st().doctorById(p.num(-1, "friendid"));
        if (other == null) {
            return Answer.fail("该医生不存在");
        }
        List<Doctor> found = doctors(contacts().common(me.id, other.id));
        return Answer.ok("friendslist", cards(me, found, false));
    }

    // ---------------------------------------------------------------- endorsements, share address

    /** WriteendorsementRequest {accountname, doctorid = the writer, writeto, notes, token}. */
    static Map<String, Object> writeEndorsement(Params p) {
        Doctor me = st().caller(p);
        if (me == null) {
            return Answer.fail("账号不存在");
        }
        Doctor to = st().doctorById(p.num(-1, "writeto"));
        if (to == null) {
            return Answer.fail("该医生不存在");
        }
        if (to.id == me.id) {
            return Answer.fail("不能为自己写推荐");
        }
        String notes = p.str("notes");
        if (notes.isEmpty()) {
            return Answer.fail("请填写推荐内容");
        }
        contacts().endorse(st(), me.id, to.id, notes);
        return Answer.ok();
    }

    /** {accountname, doctorid = the doctor endorsed, token}: the endorsements, newest first. */
    static Map<String, Object> endorsements(Params p) {
        Doctor owner = st().doctorById(p.num(-1, "doctorid"));
        if (owner == null) {
            return Answer.fail("该医生不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Contacts.Endorsement e : contacts().endorsementsFor(owner.id)) {
            Doctor writer = st().doctorById(e.writebyid);
            list.add(Answer.obj(
                    "id", e.id,
                    "writebyid", e.writebyid,
                    "writebyname", writer == null ? "" : writer.name,
                    "writedate", e.writedate,
                    "notes", e.notes,
                    "isread", e.isread,
                    "faceimg", writer == null ? "" : writer.faceimg));
        }
        return Answer.ok("endorsementlist", list);
    }

    /** {id = the doctor, accountname, token}: the address of the doctor's shared resume card. */
    static Map<String, Object> shareResume(Params p) {
        Doctor d = st().doctorById(p.num(-1, "id"));
        if (d == null) {
            return Answer.fail("该医生不存在");
        }
        return Answer.ok("webAddress", "http://www.app-server.example:8082/share/resume/" + d.id);
    }

    // ---------------------------------------------------------------- shared

    /** Digits of a phone-book number: spaces, "-" and a leading +86 dropped. */
    static String phone(String raw) {
        String s = raw == null ? "" : raw.replace(" ", "").replace("-", "");
        return s.startsWith("+86") ? s.substring(3) : s;
    }

    /** The doctors (not me) whose login or contact phone is among the numbers, in stored order. */
    private static List<Doctor> byPhones(Doctor me, List<String> numbers) {
        Set<String> wanted = new LinkedHashSet<>();
        for (String n : numbers) {
            String s = phone(n);
            if (!s.isEmpty()) {
                wanted.add(s);
            }
        }
        List<Doctor> out = new ArrayList<>();
        for (Doctor d : st().doctors) {
            if (d.id != me.id && !d.name.isEmpty()
                    && (wanted.contains(d.accountname) || wanted.contains(d.telno))) {
                out.add(d);
            }
        }
        return out;
    }

    private static List<Doctor> doctors(Collection<Long> ids) {
        List<Doctor> out = new ArrayList<>();
        for (long id : ids) {
            Doctor d = st().doctorById(id);
            if (d != null) {
                out.add(d);
            }
        }
        return out;
    }

    /** Second-degree doctors, newest registration first. */
    private static List<Doctor> secondDegree(Doctor me) {
        List<Doctor> out = doctors(contacts().secondDegree(me.id));
        out.sort((a, b) -> b.registertime.compareTo(a.registertime));
        return out;
    }

    private static List<Doctor> named(List<Doctor> doctors, String condition) {
        List<Doctor> out = new ArrayList<>();
        for (Doctor d : doctors) {
            if (d.name.contains(condition)) {
                out.add(d);
            }
        }
        return out;
    }

    /** One page (startindex, from 1) of the list. */
    private static List<Doctor> page(List<Doctor> all, Params p) {
        int page = (int) Math.max(1, p.num(1, "startindex"));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** totalcnt (the list's own count) and my friend, second-degree and targeted-reception counts. */
    private static Map<String, Object> withCounts(Doctor me, List<Object> list, int total) {
        int subjects = 0;
        for (Doctor d : st().doctors) {
            if (d.id != me.id && "1".equals(d.subjectsValid)) {
                subjects++;
            }
        }
        return Answer.ok(
                "totalcnt", String.valueOf(total),
                "friendcnt", String.valueOf(contacts().friendCount(me.id)),
                "secfriendcnt", String.valueOf(contacts().secondDegree(me.id).size()),
                "subjectcnt", String.valueOf(subjects),
                "friendslist", list);
    }

    private static List<Object> cards(Doctor me, List<Doctor> doctors, boolean applyDialect) {
        List<Object> out = new ArrayList<>();
        for (Doctor d : doctors) {
            out.add(card(me, d, applyDialect));
        }
        return out;
    }

    /**
     * The doctor card, every key present. isfriend: in the application lists
     * (applyDialect) "0" not a friend, "1" applied to me and waiting, "2" friends; elsewhere "0"/"1".
     * status "3" = I may apply, "0" = my application waits, "1" = friends. notes = their latest
     * application message to me.
     */
    static Answer.Obj card(Doctor me, Doctor d, boolean applyDialect) {
        Contacts c = contacts();
        boolean friends = c.areFriends(me.id, d.id);
        String isfriend;
        if (applyDialect) {
            isfriend = friends ? "2" : c.pending(d.id, me.id) != null ? "1" : "0";
        } else {
            isfriend = friends ? "1" : "0";
        }
        String status = friends ? "1" : c.pending(me.id, d.id) != null ? "0" : "3";
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (long id : c.common(me.id, d.id)) {
            Doctor f = st().doctorById(id);
            if (f != null) {
                names.add(f.name);
                ids.add(String.valueOf(f.id));
            }
        }
        Contacts.Application theirs = c.latest(d.id, me.id);
        return Answer.obj(
                "friendid", String.valueOf(d.id),
                "name", d.name,
                "phonenumber", d.accountname,
                "faceimg", d.faceimg,
                "hospital", d.hospitalname,
                "department", d.departmentname,
                "doctorclass", d.doctorclassname,
                "skill", d.skill.isEmpty() ? null : d.skill,
                "comfriend", names.isEmpty() ? null : String.join(",", names),
                "comfriendid", ids.isEmpty() ? null : String.join(",", ids),
                "isfriend", isfriend,
                "isapprove", d.approve,
                "isovertime", d.isovertime(),
                "status", status,
                "registertime", d.registertime,
                "notes", theirs == null ? "" : theirs.notes);
    }
}

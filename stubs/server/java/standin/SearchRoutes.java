// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home's system messages and doctor discovery: a system message by
 * id, doctors searched by a free-text condition over the stored doctors, the expert groups and a
 * group's doctors, paged as the callers ask.
 */
public final class SearchRoutes {

    /** Rows per page of the search results. */
    static final int PAGE_SIZE = 10;

    private SearchRoutes() {
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("ord/getSystemMessageById", SearchRoutes::systemMessage);
        routes.put("ord/findDoctorByConditions", SearchRoutes::findDoctors);
        routes.put("ord/findGroupDoctorByConditions", SearchRoutes::findGroupDoctors);
        routes.put("group/getGroupList", SearchRoutes::groups);
    }

    private static State st() {
        return StandInServer.state();
    }

    // ---------------------------------------------------------------- endpoints

    /** {id} => GetSysMsgResponse {goPage, orderId, medicalHistoryId, name}. */
    static Map<String, Object> systemMessage(Params p) {
        HomeData.SystemMessage m = st().home.systemMessage(p.num(-1, "id"));
        if (m == null) {
            return Answer.fail("该消息不存在");
        }
        return Answer.ok("goPage", m.goPage, "orderId", m.orderId,
                "medicalHistoryId", m.medicalHistoryId, "name", m.name);
    }

    /**
     * DoSearchRequest {accountname, doctorId, token, paramCondition, requestPage} =>
     * DoSearchResponse {totalPage, valid, viewList}. The condition is the typed keyword followed
     * by the chosen filters' names (province, hospital, department, rank), space-separated: every
     * word must be found in one of a doctor's fields. The caller is not listed.
     */
    static Map<String, Object> findDoctors(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        return page(caller, matching(st().doctors, caller, p.str("paramCondition")), p);
    }

    /**
     * SearchGroupDocRequest {groupid, accountname, doctorId, token, docname, requestPage} =>
     * DoSearchResponse over the group's members ("" lists them all).
     */
    static Map<String, Object> findGroupDoctors(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        Dicts.Group g = group(p.num(-1, "groupid"));
        if (g == null) {
            return Answer.fail("该群组不存在");
        }
        List<Doctor> members = new ArrayList<>();
        for (Long id : g.members) {
            Doctor d = st().doctorById(id);
            if (d != null) {
                members.add(d);
            }
        }
        return page(caller, matching(members, caller, p.str("docname")), p);
    }

    /** GetGroupListRequest {accountname, doctorId, token} => grouplist[{id, name, img, doccount, description}]. */
    static Map<String, Object> groups(Params p) {
        if (st().caller(p) == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        List<Object> list = new ArrayList<>();
        for (Dicts.Group g : st().groups) {
            list.add(Answer.obj("id", String.valueOf(g.id), "name", g.name, "img", g.img,
                    "doccount", String.valueOf(g.members.size()), "description", g.description));
        }
        return Answer.ok("grouplist", list);
    }

    // ---------------------------------------------------------------- search

    private static Dicts.Group group(long id) {
        for (Dicts.Group g : st().groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** The doctors (other than the caller, with a filled-in profile) that every word matches. */
    static List<Doctor> matching(List<Doctor> doctors, Doctor caller, String condition) {
        String[] words = condition.trim().isEmpty() ? new String[0] : condition.trim().split("\\s+");
        List<Doctor> out = new ArrayList<>();
        for (Doctor d : doctors) {
            if (d.id == caller.id || d.name.isEmpty()) {
                continue;
            }
            boolean all = true;
            for (String w : words) {
                if (!matches(d, w)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                out.add(d);
            }
        }
        return out;
    }

    /** The word is found in the name, area, hospital, department (or its parent), rank or skill. */
    private static boolean matches(Doctor d, String word) {
        String[] fields = {d.name, d.provincename, d.cityname, d.hospitalname, d.departmentname,
                parentDepartmentName(d.department), d.doctorclassname, d.skill};
        for (String f : fields) {
            if (f != null && f.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static String parentDepartmentName(String key) {
        for (Dicts.Department dep : st().departments) {
            for (Dicts.KeyName sub : dep.codelist) {
                if (sub.key.equals(key)) {
                    return dep.name;
                }
            }
        }
        return "";
    }

    /** One page (requestPage, from 1) of the found doctors as DoSearchResponse. */
    private static Map<String, Object> page(Doctor caller, List<Doctor> found, Params p) {
        int page = (int) Math.max(1, p.num(1, "requestPage"));
        int totalPage = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Object> view = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            view.add(item(caller, found.get(i)));
        }
        return Answer.ok("totalPage", totalPage, "valid", found.isEmpty() ? "0" : "1", "viewList", view);
    }

    /** A SearchList row, its relation and counts computed from the contacts and orders. */
    private static Answer.Obj item(Doctor caller, Doctor d) {
        Contacts c = st().contacts;
        int sent = 0;
        int received = 0;
        for (Orders.Order o : st().orders.orders) {
            if (o.transferid == d.id && !o.senddate.isEmpty()) {
                sent++;
            }
            if (o.receiveid == d.id) {
                received++;
            }
        }
        return Answer.obj(
                "id", String.valueOf(d.id),
                "name", d.name,
                "faceimg", d.faceimg,
                "hospital", d.hospitalname,
                "department", d.departmentname,
                "doctorclass", d.doctorclassname,
                "skill", d.skill,
                "relationship", relationship(c, caller, d),
                "isFocusSubject", "1".equals(d.subjectsValid) ? "定向接诊" : "",
                "endoresementCount", String.valueOf(c.endorsementCount(d.id)),
                "bothFriend", String.valueOf(c.common(caller.id, d.id).size()),
                "receieveCount", String.valueOf(received),
                "transferCount", String.valueOf(sent));
    }

    /**
     * "一度" a friend, "二度" a friend of a friend, "定向" a doctor who takes directed referrals
     * (subjectsValid "1"), else "" (the row offers no 转诊).
     */
    private static String relationship(Contacts c, Doctor caller, Doctor d) {
        if (c.areFriends(caller.id, d.id)) {
            return "一度";
        }
        if (c.secondDegree(caller.id).contains(d.id)) {
            return "二度";
        }
        return "1".equals(d.subjectsValid) ? "定向" : "";
    }
}

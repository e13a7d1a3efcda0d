// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dictionaries: provinces, hospitals, medical schools, majors, languages, and
 * the four lists that login / registdoctor answer (arealist, departmentlist, doctorclasslist,
 * hospitallist). All computed from the state.
 */
public final class DictRoutes {

    private DictRoutes() {
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("set/getDictAreaList", DictRoutes::areaList);
        routes.put("set/getHospitalListByProvinceCode", DictRoutes::hospitalsByProvince);
        routes.put("set/getHospitalByName", DictRoutes::hospitalsByName);
        routes.put("set/getMedicalSchoolListByProvinceCode", DictRoutes::schoolsByProvince);
        routes.put("set/getMedicalSchoolListByName", DictRoutes::schoolsByName);
        routes.put("set/createMedicalSchool", DictRoutes::createSchool);
        routes.put("ord/getMajorList", DictRoutes::majors);
        routes.put("set/getDictLangList", DictRoutes::languages);
    }

    private static State st() {
        return StandInServer.state();
    }

    // ---------------------------------------------------------------- endpoints

    /** GetProviceResponse: areaList[{id, pcode, pname}]. */
    static Map<String, Object> areaList(Params p) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Province pr : st().provinces) {
            list.add(Answer.obj("id", pr.id, "pcode", pr.key, "pname", pr.name));
        }
        return Answer.ok("areaList", list);
    }

    /** GetHospitalResponse: totalcnt, hospitalList[{id, name, pcode}] of one province (all if no pcode). */
    static Map<String, Object> hospitalsByProvince(Params p) {
        return hospitalAnswer(p.str("pcode"), "");
    }

    /** Same shape, names containing the typed text within the province (if one is given). */
    static Map<String, Object> hospitalsByName(Params p) {
        return hospitalAnswer(p.str("pcode"), p.str("name", "hospitalname"));
    }

    private static Map<String, Object> hospitalAnswer(String pcode, String text) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Hospital h : st().hospitals) {
            if ((pcode.isEmpty() || pcode.equals(h.pcode)) && h.name.contains(text)) {
                list.add(hospitalItem(h));
            }
        }
        return Answer.ok("totalcnt", list.size(), "hospitalList", list);
    }

    /** GetSchoolResponse: totalcnt, medicalSchoolList[{id, pcode, name, valid}]. */
    static Map<String, Object> schoolsByProvince(Params p) {
        return schoolAnswer(p.str("pcode"), "");
    }

    static Map<String, Object> schoolsByName(Params p) {
        return schoolAnswer(p.str("pcode"), p.str("name", "schoolname"));
    }

    private static Map<String, Object> schoolAnswer(String pcode, String text) {
        List<Object> list = new ArrayList<>();
        for (Dicts.School s : st().schools) {
            if ((pcode.isEmpty() || pcode.equals(s.pcode)) && s.name.contains(text)) {
                list.add(Answer.obj("id", s.id, "pcode", s.pcode, "name", s.name, "valid", s.valid));
            }
        }
        return Answer.ok("totalcnt", list.size(), "medicalSchoolList", list);
    }

    /** AddSchoolResponse: id of the new school (or of the same name already in the province). */
    static Map<String, Object> createSchool(Params p) {
        String name = p.str("name", "schoolname");
        String pcode = p.str("pcode");
        if (name.isEmpty()) {
            return Answer.fail("请输入名称");
        }
        if (st().province(pcode) == null) {
            return Answer.fail("请选择省份");
        }
        for (Dicts.School s : st().schools) {
            if (s.pcode.equals(pcode) && s.name.equals(name)) {
                return Answer.ok("id", s.id);
            }
        }
        Dicts.School s = new Dicts.School();
        s.id = (int) st().newId();
        s.pcode = pcode;
        s.name = name;
        s.valid = "0";
        st().schools.add(s);
        return Answer.ok("id", s.id);
    }

    /** GetMajorResponse: majorList[{id, name}]. */
    static Map<String, Object> majors(Params p) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Major m : st().majors) {
            list.add(Answer.obj("id", m.id, "name", m.name));
        }
        return Answer.ok("majorList", list);
    }

    /** GetLanguageResponse: langList[{id, name, type "0" language / "1" dialect}]. */
    static Map<String, Object> languages(Params p) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Lang l : st().languages) {
            list.add(Answer.obj("id", l.id, "name", l.name, "type", l.type));
        }
        return Answer.ok("langList", list);
    }

    // ---------------------------------------------------------------- the login lists

    /** arealist[{key, name, citylist[{key, name}]}]. */
    public static List<Object> arealist(State s) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Province pr : s.provinces) {
            list.add(Answer.obj("key", pr.key, "name", pr.name, "citylist", keyNames(pr.citylist)));
        }
        return list;
    }

    /** departmentlist[{key, name, codelist[{key, name}]}]. */
    public static List<Object> departmentlist(State s) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Department d : s.departments) {
            list.add(Answer.obj("key", d.key, "name", d.name, "codelist", keyNames(d.codelist)));
        }
        return list;
    }

    /** doctorclasslist[{key, name}]. */
    public static List<Object> doctorclasslist(State s) {
        return keyNames(s.doctorclasses);
    }

    /** hospitallist[{id, key, name, pcode}] (key = id as text). */
    public static List<Object> hospitallist(State s) {
        List<Object> list = new ArrayList<>();
        for (Dicts.Hospital h : s.hospitals) {
            list.add(hospitalItem(h).with("key", String.valueOf(h.id)));
        }
        return list;
    }

    private static Answer.Obj hospitalItem(Dicts.Hospital h) {
        return Answer.obj("id", h.id, "name", h.name, "pcode", h.pcode);
    }

    private static List<Object> keyNames(List<Dicts.KeyName> items) {
        List<Object> list = new ArrayList<>();
        for (Dicts.KeyName k : items) {
            list.add(Answer.obj("key", k.key, "name", k.name));
        }
        return list;
    }
}

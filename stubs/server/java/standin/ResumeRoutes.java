// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Mine and the resume: settings, outpatient places, targeted-reception
 * subjects, resume texts, languages, the four resume sections, the doctor's basic data, and
 * set/getresume / set/getallresume assembled from all of them (State.resume, State.doctors).
 *
 * <p>Other areas add what they count (friendscnt, endorsementcnt, transfercnt, stars...) to the
 * resume from their own register() with {@link #extra(String, Extra)}; until then those keys are
 * "0" (the texts "").
 */
public final class ResumeRoutes {

    private ResumeRoutes() {
    }

    /** A resume value that another area computes for the doctor shown (target) as seen by the caller. */
    public interface Extra {
        Object value(State s, Doctor target, Doctor caller);
    }

    private static final Map<String, Extra> EXTRAS = new LinkedHashMap<>();

    /** Lets another area fill a resume key (e.g. "friendscnt") from its own records. */
    public static synchronized void extra(String key, Extra value) {
        EXTRAS.put(key, value);
    }

    public static void register(Map<String, Handler> routes) {
        routes.put("set/getresume", ResumeRoutes::getResume);
        routes.put("set/getallresume", ResumeRoutes::getAllResume);
        routes.put("set/updatedoctor", ResumeRoutes::updateDoctor);
        routes.put("set/saveresume", ResumeRoutes::saveResume);
        routes.put("set/getmysetting", ResumeRoutes::getMySetting);
        routes.put("set/updatemysetting", ResumeRoutes::updateMySetting);

        routes.put("ord/addoutpatient", ResumeRoutes::addOutpatient);
        routes.put("ord/updateoutpatient", ResumeRoutes::updateOutpatient);
        routes.put("ord/deleteoutpatient", ResumeRoutes::deleteOutpatient);
        routes.put("ord/getoutpatientlist", ResumeRoutes::outpatientList);
        routes.put("ord/getoutpatientbyid", ResumeRoutes::outpatientById);

        routes.put("ord/getsubjectlist", ResumeRoutes::subjectList);
        routes.put("ord/changeallsubjectstatus", ResumeRoutes::changeAllSubjectStatus);
        routes.put("ord/changesubjectstatus", ResumeRoutes::changeSubjectStatus);
        routes.put("ord/deletesubject", ResumeRoutes::deleteSubject);
        routes.put("subject/createSubject", ResumeRoutes::createSubject);
        routes.put("subject/updateSubject", ResumeRoutes::updateSubject);

        routes.put("set/addlang", ResumeRoutes::addLang);
        routes.put("set/deletelang", ResumeRoutes::deleteLang);
        routes.put("set/addsociology", p -> saveSociology(p, false));
        routes.put("set/updatesociology", p -> saveSociology(p, true));
        routes.put("set/deletesociology", p -> delete(p, data().sociologies, r -> r.id, r -> r.doctorid));
        routes.put("set/addwork", p -> saveWork(p, false));
        routes.put("set/updatework", p -> saveWork(p, true));
        routes.put("set/deletework", p -> delete(p, data().works, r -> r.id, r -> r.doctorid));
        routes.put("set/addschool", p -> saveSchool(p, false));
        routes.put("set/updateschool", p -> saveSchool(p, true));
        routes.put("set/deleteschool", p -> delete(p, data().schools, r -> r.id, r -> r.doctorid));
        routes.put("set/addstudy", p -> saveStudy(p, false));
        routes.put("set/updatestudy", p -> saveStudy(p, true));
        routes.put("set/deletestudy", p -> delete(p, data().studies, r -> r.id, r -> r.doctorid));

        routes.put("web/getShareDownloadWebAddress", ResumeRoutes::shareDownload);
    }

    /** Education codes of Szo_Undergo_increase. */
    private static final String[][] EDUCATIONS = {
            {"001", "专科"}, {"002", "本科"}, {"003", "研究生"}, {"004", "博士"}, {"005", "博士后"}};

    /** The longest resume text the app lets through (SelfInfo/Skill/PaperInfo). */
    private static final int MAX_TEXT = 500;

    private static State st() {
        return StandInServer.state();
    }

    private static ResumeData data() {
        return st().resume;
    }

    // ---------------------------------------------------------------- resume

    /** GetResumeRequest {accountname, doctorid, token}: the caller's own resume. */
    static Map<String, Object> getResume(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        return resume(d, d);
    }

    /** GetAllResumeRequest {accountname, doctorid (caller), targetid, token}: targetid's resume (the caller's if none). */
    static Map<String, Object> getAllResume(Params p) {
        Doctor caller = st().caller(p);
        long targetid = p.num(0, "targetid");
        Doctor target = targetid > 0 ? st().doctorById(targetid) : caller;
        if (target == null) {
            return Answer.fail("医生不存在");
        }
        return resume(target, caller);
    }

    /**
     * The GetResumeResponse of a doctor (also the legacy ResponseEntity keys): the profile, the
     * resume texts, the counts and every list, as stored now. The caller may be null (a legacy
     * request that names no one).
     */
    public static Answer.Obj resume(Doctor d, Doctor caller) {
        State s = st();
        ResumeData r = s.resume;
        Answer.Obj o = Answer.ok(
                "doctorid", d.id,
                "resumeid", d.id,
                "phonenumber", d.accountname,
                "name", d.name,
                "sex", d.sex,
                "brithdate", d.brithdate,
                "telno", d.telno,
                "faceimg", d.faceimg,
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
                "isovertime", d.isovertime(),
                "angel", d.angel,
                "selfinfo", d.selfinfo,
                "skill", d.skill,
                "paperInfo", d.paperInfo,
                "docComCnt", "0",
                "patComCnt", "0",
                "endorsementcnt", "0",
                "transfercnt", "0",
                "receivecnt", "0",
                "friendscnt", "0",
                "doctorstar", "0",
                "patientstar", "0",
                "doctorevaluation", "",
                "patientevaluation", "");
        synchronized (ResumeRoutes.class) {
            for (Map.Entry<String, Extra> e : EXTRAS.entrySet()) {
                Object v = e.getValue().value(s, d, caller);
                o.put(e.getKey(), v == null ? "" : String.valueOf(v));
            }
        }
        List<Object> langs = new ArrayList<>();
        List<Object> dialects = new ArrayList<>();
        for (ResumeData.Lang l : r.langs) {
            if (l.doctorid == d.id) {
                ("1".equals(l.type) ? dialects : langs).add(Answer.obj("id", l.id, "name", l.name));
            }
        }
        o.put("langlist", langs);
        o.put("dialectlist", dialects);
        List<Object> schools = new ArrayList<>();
        for (ResumeData.School x : r.schools) {
            if (x.doctorid == d.id) {
                schools.add(Answer.obj("id", x.id, "province", x.province, "school", x.school,
                        "professional", x.professional, "education", x.education,
                        "educationname", educationName(x.education), "yearf", x.yearf, "yeart", x.yeart));
            }
        }
        o.put("schoollist", schools);
        List<Object> works = new ArrayList<>();
        for (ResumeData.Work x : r.works) {
            if (x.doctorid == d.id) {
                works.add(Answer.obj("id", x.id, "province", x.province, "hospital", x.hospital,
                        "hospitalname", x.hospitalname, "department", x.department,
                        "departmentname", s.departmentName(x.department), "doctorclass", x.doctorclass,
                        "doctorclassname", s.doctorclassName(x.doctorclass), "isCute", x.isCute,
                        "yearf", x.yearf, "yeart", x.yeart));
            }
        }
        o.put("worklist", works);
        o.put("curworklist", new ArrayList<>());
        List<Object> studies = new ArrayList<>();
        for (ResumeData.Study x : r.studies) {
            if (x.doctorid == d.id) {
                studies.add(Answer.obj("id", x.id, "hospital", x.hospital, "hospitalname", x.hospitalname,
                        "department", x.department, "departmentname", s.departmentName(x.department),
                        "yearf", x.yearf, "yeart", x.yeart));
            }
        }
        o.put("studylist", studies);
        List<Object> socs = new ArrayList<>();
        for (ResumeData.Sociology x : r.sociologies) {
            if (x.doctorid == d.id) {
                socs.add(Answer.obj("id", x.id, "province", x.province, "city", x.city,
                        "organization", x.organization, "job", x.job, "yearf", x.yearf, "yeart", x.yeart));
            }
        }
        o.put("sociologylist", socs);
        o.put("subjectlist", subjects(d));
        List<Object> outpatients = new ArrayList<>();
        for (ResumeData.Outpatient x : r.outpatients) {
            if (x.doctorid == d.id && "1".equals(x.outpatienttype)) {
                outpatients.add(outpatient(x));
            }
        }
        o.put("outpatientList", outpatients);
        return o;
    }

    private static String educationName(String code) {
        for (String[] e : EDUCATIONS) {
            if (e[0].equals(code)) {
                return e[1];
            }
        }
        return code;
    }

    /**
     * UpdateDoctorRequest {accountname, doctorid, token, and any of phonenumber (the contact
     * number), sex, brithdate, faceimg (Base64), province, city, hospital, hospitalname,
     * department, doctorclass}: changes only what is sent; answers the resume.
     */
    static Map<String, Object> updateDoctor(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        if (p.has("sex") && !"0".equals(p.str("sex")) && !"1".equals(p.str("sex"))) {
            return Answer.fail("请选择性别");
        }
        if (p.has("brithdate") && p.str("brithdate").isEmpty()) {
            return Answer.fail("出生日期不能为空");
        }
        if (p.has("phonenumber") && p.str("phonenumber").isEmpty()) {
            return Answer.fail("联系方式不能为空");
        }
        if (p.has("hospital") && p.str("hospital").isEmpty() && p.str("hospitalname").isEmpty()) {
            return Answer.fail("请输入所在医院名称");
        }
        if (p.has("department") && st().departmentName(p.str("department")).isEmpty()) {
            return Answer.fail("请选择科室");
        }
        if (p.has("doctorclass") && st().doctorclassName(p.str("doctorclass")).isEmpty()) {
            return Answer.fail("请选择职级");
        }
        String face = null;
        if (p.has("faceimg")) {
            try {
                face = st().storeImage(p.str("faceimg"));
            } catch (IllegalArgumentException e) {
                return Answer.fail("头像图片格式不正确");
            }
        }
        if (face != null) {
            d.faceimg = face;
        }
        if (p.has("sex")) {
            d.sex = p.str("sex");
        }
        if (p.has("brithdate")) {
            d.brithdate = p.str("brithdate");
        }
        if (p.has("phonenumber")) {
            d.telno = p.str("phonenumber");
        }
        Dicts.Hospital h = null;
        if (!p.str("hospital").isEmpty() || !p.str("hospitalname").isEmpty()) {
            h = st().hospital(p.str("hospital"));
            d.hospital = h == null ? "-1" : String.valueOf(h.id);
            d.hospitalname = h == null ? p.str("hospitalname") : h.name;
        }
        // A hospital picked from the dictionary brings its province and city unless they are sent.
        String province = p.str("province");
        String city = p.str("city");
        if (!province.isEmpty()) {
            d.province = province;
        } else if (h != null) {
            d.province = h.pcode;
        }
        if (!city.isEmpty()) {
            d.city = city;
        } else if (h != null && h.pcode.equals(d.province)) {
            d.city = h.city;
        } else if (!province.isEmpty()) {
            d.city = "";
        }
        if (!p.str("department").isEmpty()) {
            d.department = p.str("department");
        }
        if (!p.str("doctorclass").isEmpty()) {
            d.doctorclass = p.str("doctorclass");
        }
        d.provincename = "";
        d.cityname = "";
        st().fillNames(d);
        return resume(d, d);
    }

    /**
     * SaveResumeRequest {accountname, doctorid, token, and any of selfinfo, skill, paperInfo}:
     * changes only the texts sent (" " clears the papers); 500 characters at most.
     */
    static Map<String, Object> saveResume(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        String[] keys = {"selfinfo", "skill", "paperInfo"};
        boolean any = false;
        for (String key : keys) {
            if (p.has(key)) {
                any = true;
                if (p.str(key).length() > MAX_TEXT) {
                    return Answer.fail("最多输入500字");
                }
            }
        }
        if (!any) {
            return Answer.fail("请填写简历内容");
        }
        if (p.has("selfinfo")) {
            d.selfinfo = p.str("selfinfo");
        }
        if (p.has("skill")) {
            d.skill = p.str("skill");
        }
        if (p.has("paperInfo")) {
            d.paperInfo = p.str("paperInfo");
        }
        return Answer.ok();
    }

    // ---------------------------------------------------------------- settings

    /** GetMySettingRequest {accountname, doctorid, token}: the three switches, "1" = on. */
    static Map<String, Object> getMySetting(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        return Answer.ok("doctorid", d.id, "cantransfer", d.cantransfer, "canshare", d.canshare,
                "canfree", d.canfree);
    }

    /** UpdateMySettingRequest {accountname, doctorid, token, one or more of cantransfer, canshare, canfree}. */
    static Map<String, Object> updateMySetting(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        String[] keys = {"cantransfer", "canshare", "canfree"};
        boolean any = false;
        for (String key : keys) {
            if (p.has(key)) {
                any = true;
                if (!"0".equals(p.str(key)) && !"1".equals(p.str(key))) {
                    return Answer.fail("设置的值不正确");
                }
            }
        }
        if (!any) {
            return Answer.fail("请选择设置项");
        }
        if (p.has("cantransfer")) {
            d.cantransfer = p.str("cantransfer");
        }
        if (p.has("canshare")) {
            d.canshare = p.str("canshare");
        }
        if (p.has("canfree")) {
            d.canfree = p.str("canfree");
        }
        return Answer.ok();
    }

    // ---------------------------------------------------------------- outpatient places

    private static Answer.Obj outpatient(ResumeData.Outpatient x) {
        return Answer.obj("id", String.valueOf(x.id), "doctorid", x.doctorid, "outpatienttype", x.outpatienttype,
                "type", x.type, "weekDay", x.weekDay, "ampm", x.ampm,
                "outpatienthospital", x.outpatienthospital, "outpatientplace", x.outpatientplace,
                "buildingname", x.buildingname, "buildingfloor", x.buildingfloor,
                "buildingarea", x.buildingarea, "buildingroomnumber", x.buildingroomnumber,
                "price", x.price, "wipeType", x.wipeType);
    }

    /**
     * EditOutpatientRequest (the legacy AddPlace sends only the hospital and place, then an
     * outpatient): a new place of the caller; answers its id.
     */
    static Map<String, Object> addOutpatient(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        ResumeData.Outpatient x = new ResumeData.Outpatient();
        x.doctorid = d.id;
        String type = p.str("outpatienttype");
        x.outpatienttype = type.isEmpty() ? "1" : type;
        String error = fillOutpatient(x, p);
        if (error != null) {
            return Answer.fail(error);
        }
        x.id = st().newId();
        data().outpatients.add(x);
        return Answer.ok("id", String.valueOf(x.id));
    }

    /** EditOutpatientRequest + id: changes the fields sent (the pickers not touched are not sent). */
    static Map<String, Object> updateOutpatient(Params p) {
        Doctor d = st().caller(p);
        ResumeData.Outpatient x = owned(data().outpatients, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid);
        if (x == null) {
            return Answer.fail("门诊信息不存在");
        }
        String error = fillOutpatient(x, p);
        return error == null ? Answer.ok("id", String.valueOf(x.id)) : Answer.fail(error);
    }

    /** Copies the fields sent into x after checking them as EditPlaceActivity does; null if all is well. */
    private static String fillOutpatient(ResumeData.Outpatient x, Params p) {
        if (!x.outpatienttype.matches("[123]")) {
            return "出诊类型不正确";
        }
        String hospital = p.has("outpatienthospital") ? p.str("outpatienthospital") : x.outpatienthospital;
        String place = p.has("outpatientplace") ? p.str("outpatientplace") : x.outpatientplace;
        if (hospital.isEmpty()) {
            return "3".equals(x.outpatienttype) ? "请输入约见地点" : "请输入医院名称";
        }
        if (place.isEmpty()) {
            return "3".equals(x.outpatienttype) ? "请输入约见地址" : "请输入医院地址";
        }
        if (p.has("weekDay") && !p.str("weekDay").matches("[1-7]?")) {
            return "请选择门诊时间";
        }
        if (p.has("ampm") && !p.str("ampm").matches("[01]?")) {
            return "请选择门诊时间";
        }
        if (p.has("price") && !p.str("price").isEmpty() && !p.str("price").matches("\\d+(\\.\\d+)?")) {
            return "请输入正确的费用";
        }
        x.outpatienthospital = hospital;
        x.outpatientplace = place;
        x.type = sent(p, "type", x.type);
        x.weekDay = sent(p, "weekDay", x.weekDay);
        x.ampm = sent(p, "ampm", x.ampm);
        x.buildingname = sent(p, "buildingname", x.buildingname);
        x.buildingfloor = sent(p, "buildingfloor", x.buildingfloor);
        x.buildingarea = sent(p, "buildingarea", x.buildingarea);
        x.buildingroomnumber = sent(p, "buildingroomnumber", x.buildingroomnumber);
        x.price = sent(p, "price", x.price);
        x.wipeType = sent(p, "wipeType", x.wipeType);
        return null;
    }

    /** {accountname, id, token} (RestClient.deletePlace). */
    static Map<String, Object> deleteOutpatient(Params p) {
        Doctor d = st().caller(p);
        ResumeData.Outpatient x = owned(data().outpatients, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid);
        if (x == null) {
            return Answer.fail("门诊信息不存在");
        }
        data().outpatients.remove(x);
        return Answer.ok();
    }

    /** GetOutpatientRequest {accountname, doctorid, token, outpatienttype}: the caller's places of that type ("0"/none = all). */
    static Map<String, Object> outpatientList(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        String type = p.str("outpatienttype");
        List<Object> list = new ArrayList<>();
        for (ResumeData.Outpatient x : data().outpatients) {
            if (x.doctorid == d.id && (type.isEmpty() || "0".equals(type) || type.equals(x.outpatienttype))) {
                list.add(outpatient(x));
            }
        }
        return Answer.ok("outpatientlist", list);
    }

    /** GetOutpatientByIdRequest {accountname, doctorid, token, id}: one place (any doctor's: an order may show it). */
    static Map<String, Object> outpatientById(Params p) {
        long id = p.num(-1, "id", "outpatientid");
        for (ResumeData.Outpatient x : data().outpatients) {
            if (x.id == id) {
                return Answer.ok("outpatient", outpatient(x));
            }
        }
        return Answer.fail("门诊信息不存在");
    }

    // ---------------------------------------------------------------- subjects

    private static List<Object> subjects(Doctor d) {
        List<Object> list = new ArrayList<>();
        for (ResumeData.Subject x : data().subjects) {
            if (x.doctorid == d.id) {
                list.add(Answer.obj("id", x.id, "doctorid", x.doctorid, "name", x.name, "type", x.type,
                        "targetPatient", x.targetPatient, "projectDescription", x.projectDescription,
                        "valid", x.valid));
            }
        }
        return list;
    }

    /** GetSubjectlistRequest {accountname, doctorid (the owner), token}: valid = the master switch. */
    static Map<String, Object> subjectList(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        return Answer.ok("valid", d.subjectsValid, "subjectlist", subjects(d));
    }

    /** ChangeAllSubjectStatusRequest {accountname, doctorid, valid, token}: the master switch. */
    static Map<String, Object> changeAllSubjectStatus(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        if (!p.str("valid").matches("[01]")) {
            return Answer.fail("状态不正确");
        }
        d.subjectsValid = p.str("valid");
        return Answer.ok();
    }

    /** ChangeSubjectStatusRequest {accountname, id, valid, token}. */
    static Map<String, Object> changeSubjectStatus(Params p) {
        ResumeData.Subject x = owned(data().subjects, p.num(-1, "id"), st().caller(p), r -> r.id, r -> r.doctorid);
        if (x == null) {
            return Answer.fail("定向接诊不存在");
        }
        if (!p.str("valid").matches("[01]")) {
            return Answer.fail("状态不正确");
        }
        x.valid = p.str("valid");
        return Answer.ok();
    }

    /** DeleteSubjectRequest {accountname, id, token}. */
    static Map<String, Object> deleteSubject(Params p) {
        ResumeData.Subject x = owned(data().subjects, p.num(-1, "id"), st().caller(p), r -> r.id, r -> r.doctorid);
        if (x == null) {
            return Answer.fail("定向接诊不存在");
        }
        data().subjects.remove(x);
        return Answer.ok();
    }

    /** AddSubjectRequest {accountname, doctorid, name, type "1".."4", token, targetPatient, projectDescription}. */
    static Map<String, Object> createSubject(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        ResumeData.Subject x = new ResumeData.Subject();
        x.doctorid = d.id;
        String error = fillSubject(x, p);
        if (error != null) {
            return Answer.fail(error);
        }
        x.id = st().newId();
        data().subjects.add(x);
        return Answer.ok("id", x.id);
    }

    /** UpdateSubjectRequest: the same fields + id. */
    static Map<String, Object> updateSubject(Params p) {
        ResumeData.Subject x = owned(data().subjects, p.num(-1, "id"), st().caller(p), r -> r.id, r -> r.doctorid);
        if (x == null) {
            return Answer.fail("定向接诊不存在");
        }
        String error = fillSubject(x, p);
        return error == null ? Answer.ok("id", x.id) : Answer.fail(error);
    }

    private static String fillSubject(ResumeData.Subject x, Params p) {
        String name = keep(p, "name", x.name);
        String type = p.has("type") ? p.str("type") : String.valueOf(x.type);
        String target = keep(p, "targetPatient", x.targetPatient);
        String desc = keep(p, "projectDescription", x.projectDescription);
        if (name.isEmpty()) {
            return "请输入名称";
        }
        if (!type.matches("[1-4]")) {
            return "请选择类型";
        }
        if (target.isEmpty() || desc.isEmpty()) {
            return "请填写收治人群和治疗方案";
        }
        x.name = name;
        x.type = Long.parseLong(type);
        x.targetPatient = target;
        x.projectDescription = desc;
        return null;
    }

    // ---------------------------------------------------------------- languages

    /** AddLangRequest {accountname, doctorid, name, type "0" language / "1" dialect, token}: answers id. */
    static Map<String, Object> addLang(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        String name = p.str("name");
        String type = p.str("type");
        if (name.isEmpty()) {
            return Answer.fail("语种不能为空");
        }
        if (!type.matches("[01]")) {
            return Answer.fail("请选择语言或方言");
        }
        for (ResumeData.Lang l : data().langs) {
            if (l.doctorid == d.id && l.type.equals(type) && l.name.equals(name)) {
                return Answer.ok("id", l.id);
            }
        }
        ResumeData.Lang l = new ResumeData.Lang();
        l.id = st().newId();
        l.doctorid = d.id;
        l.name = name;
        l.type = type;
        data().langs.add(l);
        return Answer.ok("id", l.id);
    }

    /** DeleteLangRequest {accountname, doctorid, langid, token}. */
    static Map<String, Object> deleteLang(Params p) {
        ResumeData.Lang l = owned(data().langs, p.num(-1, "langid", "id"), st().caller(p), r -> r.id, r -> r.doctorid);
        if (l == null) {
            return Answer.fail("语言不存在");
        }
        data().langs.remove(l);
        return Answer.ok("id", l.id);
    }

    // ---------------------------------------------------------------- resume sections

    /** AddSociologyRequest / UpdateSociologyRequest (+ id): organisation, job, place, years. */
    static Map<String, Object> saveSociology(Params p, boolean update) {
        Doctor d = st().caller(p);
        ResumeData.Sociology x = update
                ? owned(data().sociologies, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid)
                : new ResumeData.Sociology();
        if (d == null || x == null) {
            return Answer.fail(d == null ? "医生不存在" : "记录不存在");
        }
        String organization = keep(p, "organization", x.organization);
        String job = keep(p, "job", x.job);
        if (organization.isEmpty()) {
            return Answer.fail("请选择机构");
        }
        if (job.isEmpty()) {
            return Answer.fail("请选择职务");
        }
        String yearError = years(p, x.yearf, x.yeart);
        if (yearError != null) {
            return Answer.fail(yearError);
        }
        x.organization = organization;
        x.job = job;
        x.province = keep(p, "province", x.province);
        x.city = keep(p, "city", x.city);
        x.yearf = keep(p, "yearf", x.yearf);
        x.yeart = keep(p, "yeart", x.yeart);
        return added(update, x, d, data().sociologies, () -> x.id, id -> x.id = id, id -> x.doctorid = id);
    }

    /** AddWorkRequest / UpdateWorkRequest (+ id): hospital (id and name), department, rank, years. */
    static Map<String, Object> saveWork(Params p, boolean update) {
        Doctor d = st().caller(p);
        ResumeData.Work x = update
                ? owned(data().works, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid)
                : new ResumeData.Work();
        if (d == null || x == null) {
            return Answer.fail(d == null ? "医生不存在" : "记录不存在");
        }
        Dicts.Hospital h = st().hospital(p.str("hospital"));
        String hospitalname = h != null ? h.name : keep(p, "hospitalname", x.hospitalname);
        String department = keep(p, "department", x.department);
        String doctorclass = keep(p, "doctorclass", x.doctorclass);
        if (hospitalname.isEmpty()) {
            return Answer.fail("请输入所在医院名称");
        }
        if (st().departmentName(department).isEmpty()) {
            return Answer.fail("请选择科室");
        }
        if (st().doctorclassName(doctorclass).isEmpty()) {
            return Answer.fail("请选择职级");
        }
        String yearError = years(p, x.yearf, x.yeart);
        if (yearError != null) {
            return Answer.fail(yearError);
        }
        if (h != null) {
            x.hospital = h.id;
            x.province = h.pcode;
        } else if (!hospitalname.equals(x.hospitalname)) {
            x.hospital = 0;
        }
        x.hospitalname = hospitalname;
        x.department = department;
        x.doctorclass = doctorclass;
        x.province = keep(p, "province", x.province);
        x.isCute = keep(p, "isCute", x.isCute);
        x.yearf = keep(p, "yearf", x.yearf);
        x.yeart = keep(p, "yeart", x.yeart);
        return added(update, x, d, data().works, () -> x.id, id -> x.id = id, id -> x.doctorid = id);
    }

    /** AddSchoolRequest (+ id on update): school name, major, education code, province, years. */
    static Map<String, Object> saveSchool(Params p, boolean update) {
        Doctor d = st().caller(p);
        ResumeData.School x = update
                ? owned(data().schools, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid)
                : new ResumeData.School();
        if (d == null || x == null) {
            return Answer.fail(d == null ? "医生不存在" : "记录不存在");
        }
        String school = keep(p, "school", x.school);
        String professional = keep(p, "professional", x.professional);
        String education = keep(p, "education", x.education);
        if (school.isEmpty()) {
            return Answer.fail("请选择学校");
        }
        if (professional.isEmpty()) {
            return Answer.fail("请选择专业");
        }
        if (education.equals(educationName(education))) {
            return Answer.fail("请选择学历");
        }
        String yearError = years(p, x.yearf, x.yeart);
        if (yearError != null) {
            return Answer.fail(yearError.replace("开始", "入学").replace("终止", "毕业"));
        }
        x.school = school;
        x.professional = professional;
        x.education = education;
        x.province = keep(p, "province", x.province);
        x.yearf = keep(p, "yearf", x.yearf);
        x.yeart = keep(p, "yeart", x.yeart);
        return added(update, x, d, data().schools, () -> x.id, id -> x.id = id, id -> x.doctorid = id);
    }

    /** AddStudyRequest / UpdateStudyRequest (+ id): hospital (id and name), department, years. */
    static Map<String, Object> saveStudy(Params p, boolean update) {
        Doctor d = st().caller(p);
        ResumeData.Study x = update
                ? owned(data().studies, p.num(-1, "id"), d, r -> r.id, r -> r.doctorid)
                : new ResumeData.Study();
        if (d == null || x == null) {
            return Answer.fail(d == null ? "医生不存在" : "记录不存在");
        }
        Dicts.Hospital h = st().hospital(p.str("hospital"));
        String hospitalname = h != null ? h.name : keep(p, "hospitalname", x.hospitalname);
        String department = keep(p, "department", x.department);
        if (hospitalname.isEmpty()) {
            return Answer.fail("请选择医院");
        }
        if (st().departmentName(department).isEmpty()) {
            return Answer.fail("请选择科室");
        }
        String yearError = years(p, x.yearf, x.yeart);
        if (yearError != null) {
            return Answer.fail(yearError);
        }
        if (h != null) {
            x.hospital = h.id;
        } else if (!hospitalname.equals(x.hospitalname)) {
            x.hospital = 0;
        }
        x.hospitalname = hospitalname;
        x.department = department;
        x.yearf = keep(p, "yearf", x.yearf);
        x.yeart = keep(p, "yeart", x.yeart);
        return added(update, x, d, data().studies, () -> x.id, id -> x.id = id, id -> x.doctorid = id);
    }

    /** DeleteSociologyRequest / DeleteWorkRequest {accountname, doctorid, id, token}: one of the caller's rows. */
    private static <T> Map<String, Object> delete(Params p, List<T> rows, ToLongFunction<T> idOf, ToLongFunction<T> ownerOf) {
        T x = owned(rows, p.num(-1, "id"), st().caller(p), idOf, ownerOf);
        if (x == null) {
            return Answer.fail("记录不存在");
        }
        rows.remove(x);
        return Answer.ok();
    }

    private interface IdSetter {
        void set(long id);
    }

    private interface IdGetter {
        long get();
    }

    /** Stores a new row (id, owner) unless it is an update; answers its id. */
    private static <T> Map<String, Object> added(boolean update, T x, Doctor d, List<T> rows, IdGetter id,
                                                 IdSetter setId, IdSetter setOwner) {
        if (!update) {
            setId.set(st().newId());
            setOwner.set(d.id);
            rows.add(x);
        }
        return Answer.ok("id", id.get());
    }

    /** Both years present (sent now or kept from before) and the start not after the end ("至今" = now). */
    private static String years(Params p, String oldFrom, String oldTo) {
        String from = keep(p, "yearf", oldFrom);
        String to = keep(p, "yeart", oldTo);
        if (from.isEmpty()) {
            return "请选择开始年份";
        }
        if (to.isEmpty()) {
            return "请选择终止年份";
        }
        if (from.matches("\\d{4}") && to.matches("\\d{4}") && from.compareTo(to) > 0) {
            return "开始年份不能晚于终止年份";
        }
        return null;
    }

    // ---------------------------------------------------------------- share

    /** {accountname, token}: the download page's address, carrying the inviting doctor. */
    static Map<String, Object> shareDownload(Params p) {
        Doctor d = st().caller(p);
        if (d == null) {
            return Answer.fail("医生不存在");
        }
        return Answer.ok("webAddress", "http://www.app-server.example:8082/app/share/download?inviter=" + d.id);
    }

    // ---------------------------------------------------------------- shared

    /** The value sent for key if it is not empty, else the old one (the screens send unpicked fields empty or not at all). */
    private static String keep(Params p, String key, String old) {
        String v = p.str(key);
        return v.isEmpty() ? old : v;
    }

    /** The value of key if it was sent at all (even empty: a cleared field), else the old one. */
    private static String sent(Params p, String key, String old) {
        return p.has(key) ? p.str(key) : old;
    }

    /** The row with that id if it belongs to the doctor; null otherwise (or if there is no doctor). */
    private static <T> T owned(List<T> rows, long id, Doctor d, ToLongFunction<T> idOf, ToLongFunction<T> ownerOf) {
        if (d == null) {
            return null;
        }
        for (T x : rows) {
            if (idOf.applyAsLong(x) == id && ownerOf.applyAsLong(x) == d.id) {
                return x;
            }
        }
        return null;
    }
}

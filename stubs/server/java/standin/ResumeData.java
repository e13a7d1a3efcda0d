// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The resume area's records (State.resume), each row owned by one doctor (doctorid): outpatient
 * places, targeted-reception subjects, languages and dialects, and the four resume sections
 * (schools, work, further study, social positions). The doctor's own resume texts, settings and
 * subject master switch live on {@link Doctor}. Field names follow the app's JSON keys.
 */
public class ResumeData {

    /** An outpatient place (EditOutpatientRequest); outpatienttype "1" outpatient, "2" ward, "3" non-medical. */
    public static class Outpatient {
        public long id;
        public long doctorid;
        public String outpatienttype = "1";
        /** Clinic type "0".."5" (CommonUtil.getTypeStr). */
        public String type = "";
        /** "1" Monday .. "7" Sunday. */
        public String weekDay = "";
        /** "0" morning, "1" afternoon. */
        public String ampm = "";
        public String outpatienthospital = "";
        public String outpatientplace = "";
        public String buildingname = "";
        public String buildingfloor = "";
        public String buildingarea = "";
        public String buildingroomnumber = "";
        public String price = "";
        /** "0" insured, "1" not insured, "2" own cost, "3" favour. */
        public String wipeType = "";
    }

    /** A targeted-reception subject; type 1 speciality, 2 research, 3 new drug, 4 device. */
    public static class Subject {
        public long id;
        public long doctorid;
        public String name = "";
        public long type = 1;
        public String targetPatient = "";
        public String projectDescription = "";
        /** "1" switched on. */
        public String valid = "1";
    }

    /** A language ("0") or dialect ("1") of a doctor. */
    public static class Lang {
        public long id;
        public long doctorid;
        public String name = "";
        public String type = "0";
    }

    /** Full-time education; education "001".."005". */
    public static class School {
        public long id;
        public long doctorid;
        public String province = "";
        public String school = "";
        public String professional = "";
        public String education = "";
        public String yearf = "";
        public String yeart = "";
    }

    /** Past work: hospital id (0 if typed by hand), department and rank codes. */
    public static class Work {
        public long id;
        public long doctorid;
        public String province = "";
        public long hospital;
        public String hospitalname = "";
        public String department = "";
        public String doctorclass = "";
        public String isCute = "0";
        public String yearf = "";
        public String yeart = "";
    }

    /** Further study (进修) at a hospital's department. */
    public static class Study {
        public long id;
        public long doctorid;
        public long hospital;
        public String hospitalname = "";
        public String department = "";
        public String yearf = "";
        public String yeart = "";
    }

    /** A social position: organisation, job, place. */
    public static class Sociology {
        public long id;
        public long doctorid;
        public String province = "";
        public String city = "";
        public String organization = "";
        public String job = "";
        public String yearf = "";
        public String yeart = "";
    }

    public List<Outpatient> outpatients = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Lang> langs = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<Work> works = new ArrayList<>();
    public List<Study> studies = new ArrayList<>();
    public List<Sociology> sociologies = new ArrayList<>();
}

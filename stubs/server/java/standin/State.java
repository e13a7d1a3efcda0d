// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's whole memory. The public lists named like the keys of seed.json are filled from
 * it (Gson reads the file straight into this class); every other field starts from its
 * initialiser, so a later area adds its table as a field here (e.g.
 * {@code public List<Friendship> friendships = new ArrayList<>();}) and {@link StandInServer#reset()}
 * empties it with the rest.
 */
public class State {

    /** Where the seed is looked for (relative to the working dir = the project dir under Maven). */
    public static final String SEED_PATH = "stubs/server/seed.json";

    // ---- seeded from seed.json ----
    public List<Dicts.Province> provinces = new ArrayList<>();
    public List<Dicts.Hospital> hospitals = new ArrayList<>();
    public List<Dicts.Department> departments = new ArrayList<>();
    public List<Dicts.KeyName> doctorclasses = new ArrayList<>();
    public List<Dicts.School> schools = new ArrayList<>();
    public List<Dicts.Major> majors = new ArrayList<>();
    public List<Dicts.Lang> languages = new ArrayList<>();
    public List<Dicts.Group> groups = new ArrayList<>();
    public List<Doctor> doctors = new ArrayList<>();

    // ---- made at run time ----
    /** phone -> last SMS code sent (the stand-in's SMS gateway). */
    public Map<String, String> securityCodes = new ConcurrentHashMap<>();
    /** relative path (upload/<uuid>.jpg) -> bytes of a stored upload. */
    public Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** com/dofeekback submissions as sent (doctorid, accountname, notes, phonenumber, date). */
    public List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Mine and the resume: outpatient places, subjects, languages, resume sections (ResumeData). */
    public ResumeData resume = new ResumeData();
    /** The home area: system messages (HomeData, SearchRoutes). */
    public HomeData home = new HomeData();
    /** Referral orders, their patient records, messages and both doctors' notifications (Orders, OrderRoutes). */
    public Orders orders = new Orders();
    /** Friend applications, friendships, endorsements (Contacts, ContactRoutes). */
    public Contacts contacts = new Contacts();
    /** The ratings the two doctors of a treated referral give each other (Receptions, ReceiveRoutes). */
    public Receptions receptions = new Receptions();

    /** Next id for anything created at run time (seeded ids stay below it). */
    private long nextId = 100000;

    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------- seeding

    /** A fresh state read from the seed file. */
    static State seeded() {
        File file = seedFile();
        String json;
        try {
            json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot read " + file.getAbsolutePath(), e);
        }
        State s = Answer.gson().fromJson(json, State.class);
        s.completeSeed();
        return s;
    }

    /** -Dstandin.seed=..., else stubs/server/seed.json from the working dir or one of its parents. */
    private static File seedFile() {
        String prop = System.getProperty("standin.seed");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, SEED_PATH);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stand-in: " + SEED_PATH + " not found from " + dir
                + " (run from the project dir or set -Dstandin.seed)");
    }

    /** Fills what the seed may leave out: display names from the codes, the id counter. */
    private void completeSeed() {
        long max = nextId;
        for (Doctor d : doctors) {
            fillNames(d);
            if (d.telno.isEmpty()) {
                d.telno = d.accountname;
            }
            max = Math.max(max, d.id + 1);
        }
        for (Dicts.Hospital h : hospitals) {
            max = Math.max(max, h.id + 1);
        }
        for (Dicts.Group g : groups) {
            max = Math.max(max, g.id + 1);
        }
        nextId = max;
    }

    /** Sets provincename, cityname, hospitalname, departmentname, doctorclassname from the codes. */
    public void fillNames(Doctor d) {
        if (d.province.isEmpty() && !d.hospital.isEmpty()) {
            Dicts.Hospital h = hospital(d.hospital);
            if (h != null) {
                d.province = h.pcode;
            }
        }
        d.provincename = orKeep(provinceName(d.province), d.provincename);
        d.cityname = orKeep(cityName(d.city), d.cityname);
        Dicts.Hospital h = hospital(d.hospital);
        if (h != null) {
            d.hospitalname = h.name;
        }
        d.departmentname = orKeep(departmentName(d.department), d.departmentname);
        d.doctorclassname = orKeep(doctorclassName(d.doctorclass), d.doctorclassname);
    }

    private static String orKeep(String found, String before) {
        return found.isEmpty() ? before : found;
    }

    // ---------------------------------------------------------------- ids, tokens, codes

    public synchronized long newId() {
        return nextId++;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Makes and keeps a 6-digit SMS code for the phone. */
    public String newSecurityCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        securityCodes.put(phone, code);
        return code;
    }

    /** The last SMS code sent to the phone (tests read it here), or null. */
    public String securityCode(String phone) {
        return securityCodes.get(phone);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Decodes a Base64 image (line breaks and a data: prefix allowed), stores it and returns its
     * relative path upload/&lt;uuid&gt;.jpg, which GET /&lt;path&gt; serves on every host.
     * Throws IllegalArgumentException if the text is not Base64 or is empty.
     */
    public String storeImage(String base64) {
        String text = base64 == null ? "" : base64.trim();
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma > 0) {
            text = text.substring(comma + 1);
        }
        byte[] bytes = Base64.getMimeDecoder().decode(text);
        if (bytes.length == 0) {
            throw new IllegalArgumentException("empty image");
        }
        String path = "upload/" + UUID.randomUUID() + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    // ---------------------------------------------------------------- doctors

    public Doctor doctorById(long id) {
        for (Doctor d : doctors) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    public Doctor doctorByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Doctor d : doctors) {
            if (phone.equals(d.accountname)) {
                return d;
            }
        }
        return null;
    }

    public Doctor doctorByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Doctor d : doctors) {
            if (token.equals(d.token)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The calling doctor: by doctorid/doctorId, else accountname, else token. Tokens are not
     * enforced (legacy screens send none). Null if nothing matches.
     */
    public Doctor caller(Params p) {
        long id = p.num(-1, "doctorid");
        Doctor d = id >= 0 ? doctorById(id) : null;
        if (d == null) {
            d = doctorByPhone(p.str("accountname"));
        }
        if (d == null) {
            d = doctorByToken(p.str("token"));
        }
        return d;
    }

    // ---------------------------------------------------------------- dictionary look-ups ("" if unknown)

    public Dicts.Province province(String key) {
        for (Dicts.Province pr : provinces) {
            if (pr.key.equals(key)) {
                return pr;
            }
        }
        return null;
    }

    public String provinceName(String key) {
        Dicts.Province pr = province(key);
        return pr == null ? "" : pr.name;
    }

    public String cityName(String key) {
        for (Dicts.Province pr : provinces) {
            for (Dicts.KeyName c : pr.citylist) {
                if (c.key.equals(key)) {
                    return c.name;
                }
            }
        }
        return "";
    }

    public Dicts.Hospital hospital(String id) {
        for (Dicts.Hospital h : hospitals) {
            if (String.valueOf(h.id).equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** Name of a department or sub-department code. */
    public String departmentName(String key) {
        for (Dicts.Department dep : departments) {
            if (dep.key.equals(key)) {
                return dep.name;
            }
            for (Dicts.KeyName sub : dep.codelist) {
                if (sub.key.equals(key)) {
                    return sub.name;
                }
            }
        }
        return "";
    }

    public String doctorclassName(String key) {
        for (Dicts.KeyName k : doctorclasses) {
            if (k.key.equals(key)) {
                return k.name;
            }
        }
        return "";
    }
}

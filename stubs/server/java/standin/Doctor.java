// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

/**
 * A doctor's account. Field names follow the app's JSON keys (including the
 * misspelt {@code brithdate}); every text field is "" when unset, never null. Seeded doctors come
 * from seed.json's "doctors" with these names; the *name fields are filled from the
 * dictionaries when the seed leaves them out.
 */
public class Doctor {
    public long id;
    /** Login name = the phone number the doctor registered with. */
    public String accountname = "";
    public String password = "";
    /** Session token handed out by login / registdoctor. */
    public String token = "";
    /** XG push token the app sent at login / registration. */
    public String pushToken = "";

    public String name = "";
    /** "0" male, "1" female. */
    public String sex = "";
    public String brithdate = "";
    /** Stored upload path (upload/&lt;uuid&gt;.jpg) or "". */
    public String faceimg = "";
    /** Contact phone shown on the profile. */
    public String telno = "";

    public String province = "";
    public String provincename = "";
    public String city = "";
    public String cityname = "";
    /** Hospital id as text (the app does Long.valueOf on it); "-1" for a hospital typed by hand. */
    public String hospital = "";
    public String hospitalname = "";
    /** Department code: a sub-department key from departments[].codelist. */
    public String department = "";
    public String departmentname = "";
    public String doctorclass = "";
    public String doctorclassname = "";

    /** "" not submitted, "1" verified, "2" papers under review, "3" rejected. */
    public String approve = "";
    /** "1" shows the angel badge. */
    public String angel = "0";
    /** Real-name submission: stored photo path and ID card number. */
    public String picture1 = "";
    public String identitycard = "";

    public String selfinfo = "";
    public String skill = "";
    public String paperInfo = "";

    /** Settings ("0"/"1"). */
    public String cantransfer = "1";
    public String canshare = "1";
    public String canfree = "1";
    /** Directed-receive subjects switched on ("0"/"1"). */
    public String subjectsValid = "0";

    /** yyyy-MM-dd. */
    public String registertime = "";

    /** The trial rule: an unverified doctor's trial is over ("1"); only verified doctors get "0". */
    public String isovertime() {
        return "1".equals(approve) ? "0" : "1";
    }

    public boolean verified() {
        return "1".equals(approve);
    }
}

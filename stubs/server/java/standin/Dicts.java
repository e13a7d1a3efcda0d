// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;

/** The dictionary entries seeded from seed.json (one class per list there). */
public final class Dicts {

    private Dicts() {
    }

    /** {key, name}: cities, sub-departments, doctor ranks. */
    public static class KeyName {
        public String key = "";
        public String name = "";
    }

    /** A province; {@code key} is the one code used as arealist[].key and areaList[].pcode. */
    public static class Province {
        public int id;
        public String key = "";
        public String name = "";
        public List<KeyName> citylist = new ArrayList<>();
    }

    public static class Hospital {
        public long id;
        public String name = "";
        /** Province code. */
        public String pcode = "";
        /** City code (may be ""). */
        public String city = "";
    }

    public static class Department {
        public String key = "";
        public String name = "";
        public List<KeyName> codelist = new ArrayList<>();
    }

    public static class School {
        public int id;
        public String pcode = "";
        public String name = "";
        /** "1" from the dictionary, "0" created by a user. */
        public String valid = "1";
    }

    public static class Major {
        public int id;
        public String name = "";
    }

    /** A language ("0") or dialect ("1"). */
    public static class Lang {
        public int id;
        public String name = "";
        public String type = "0";
    }

    /** An expert group; members are doctor ids. */
    public static class Group {
        public long id;
        public String name = "";
        public String img = "";
        public String description = "";
        public List<Long> members = new ArrayList<>();
    }
}

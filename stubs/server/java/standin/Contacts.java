// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts area's records (State.contacts): friend applications (with their notes and read
 * flags), friendships between stored doctors, and endorsements. Second-degree doctors and common
 * friends are computed from the friendships; ContactRoutes serves them.
 */
public class Contacts {

    /** An application from one doctor to another; accepting it makes them friends. */
    public static class Application {
        public long id;
        public long from;
        public long to;
        public String notes = "";
        /** "0" waiting, "1" accepted. */
        public String status = "0";
        /** "1" once the receiving doctor has looked at the new applications. */
        public String readflag = "0";
        /** yyyy-MM-dd HH:mm:ss. */
        public String date = "";
    }

    /** A friendship; it holds both ways. */
    public static class Friendship {
        public long a;
        public long b;
        public String since = "";
    }

    /** A recommendation written by one doctor (writebyid) for another (writeto). */
    public static class Endorsement {
        public long id;
        public long writebyid;
        public long writeto;
        public String notes = "";
        /** yyyy-MM-dd HH:mm:ss. */
        public String writedate = "";
        public String isread = "0";
    }

    public List<Application> applications = new ArrayList<>();
    public List<Friendship> friendships = new ArrayList<>();
    public List<Endorsement> endorsements = new ArrayList<>();

    // ---------------------------------------------------------------- friendships

    public boolean areFriends(long a, long b) {
        for (Friendship f : friendships) {
            if ((f.a == a && f.b == b) || (f.a == b && f.b == a)) {
                return true;
            }
        }
        return false;
    }

    /** Makes two doctors friends (once). */
    public void befriend(long a, long b) {
        if (a == b || areFriends(a, b)) {
            return;
        }
        Friendship f = new Friendship();
        f.a = a;
        f.b = b;
        f.since = State.now();
        friendships.add(f);
    }

    /** The doctor's friends, oldest friendship first. */
    public Set<Long> friendsOf(long id) {
        Set<Long> out = new LinkedHashSet<>();
        for (Friendship f : friendships) {
            if (f.a == id) {
                out.add(f.b);
            } else if (f.b == id) {
                out.add(f.a);
            }
        }
        return out;
    }

    public int friendCount(long id) {
        return friendsOf(id).size();
    }

    /** Friends of the doctor's friends who are neither the doctor nor a friend. */
    public Set<Long> secondDegree(long id) {
        Set<Long> mine = friendsOf(id);
        Set<Long> out = new LinkedHashSet<>();
        for (long friend : mine) {
            for (long other : friendsOf(friend)) {
                if (other != id && !mine.contains(other)) {
                    out.add(other);
                }
            }
        }
        return out;
    }

    /** The friends two doctors have in common. */
    public Set<Long> common(long a, long b) {
        Set<Long> out = friendsOf(a);
        out.retainAll(friendsOf(b));
        return out;
    }

    // ---------------------------------------------------------------- applications

    /** The waiting application from one doctor to another, or null. */
    public Application pending(long from, long to) {
        for (Application ap : applications) {
            if (ap.from == from && ap.to == to && "0".equals(ap.status)) {
                return ap;
            }
        }
        return null;
    }

    /** The latest application from one doctor to another, whatever its state, or null. */
    public Application latest(long from, long to) {
        Application found = null;
        for (Application ap : applications) {
            if (ap.from == from && ap.to == to) {
                found = ap;
            }
        }
        return found;
    }

    /**
     * Files an application (a waiting one from the same doctor gets the new notes and counts as
     * unread again) and returns it.
     */
    public Application apply(State s, long from, long to, String notes) {
        Application ap = pending(from, to);
        if (ap == null) {
            ap = new Application();
            ap.id = s.newId();
            ap.from = from;
            ap.to = to;
            applications.add(ap);
        }
        ap.notes = notes == null ? "" : notes;
        ap.readflag = "0";
        ap.date = State.now();
        return ap;
    }

    /** Accepts the waiting application from applicant to me: we become friends. False if there is none. */
    public boolean confirm(long me, long applicant) {
        Application ap = pending(applicant, me);
        if (ap == null) {
            return false;
        }
        ap.status = "1";
        ap.readflag = "1";
        // An application of mine to the applicant is settled by the same friendship.
        Application mine = pending(me, applicant);
        if (mine != null) {
            mine.status = "1";
        }
        befriend(me, applicant);
        return true;
    }

    /** Applications to the doctor, newest first. */
    public List<Application> applicationsTo(long id) {
        List<Application> out = new ArrayList<>();
        for (Application ap : applications) {
            if (ap.to == id) {
                out.add(0, ap);
            }
        }
        return out;
    }

    /** Marks every application to the doctor as read. */
    public void markRead(long id) {
        for (Application ap : applications) {
            if (ap.to == id) {
                ap.readflag = "1";
            }
        }
    }

    public int unreadCount(long id) {
        int n = 0;
        for (Application ap : applications) {
            if (ap.to == id && "0".equals(ap.status) && "0".equals(ap.readflag)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- endorsements

    public Endorsement endorse(State s, long writer, long writeto, String notes) {
        Endorsement e = new Endorsement();
        e.id = s.newId();
        e.writebyid = writer;
        e.writeto = writeto;
        e.notes = notes;
        e.writedate = State.now();
        endorsements.add(e);
        return e;
    }

    /** Endorsements written for the doctor, newest first. */
    public List<Endorsement> endorsementsFor(long id) {
        List<Endorsement> out = new ArrayList<>();
        for (Endorsement e : endorsements) {
            if (e.writeto == id) {
                out.add(0, e);
            }
        }
        return out;
    }

    public int endorsementCount(long id) {
        return endorsementsFor(id).size();
    }
}

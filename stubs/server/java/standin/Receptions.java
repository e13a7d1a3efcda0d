// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiving side's own records (State.receptions): the ratings (Remark) that the two doctors
 * of a treated referral give each other. The orders themselves, their notifications and messages
 * are {@link Orders}'; {@link ReceiveRoutes} serves both.
 */
public class Receptions {

    /** A rating of one doctor by the other doctor of an order; type "0" patient, "1" peer. */
    public static class Remark {
        public long id;
        public long orderid;
        /** The doctor who rated. */
        public long fromid;
        /** The doctor rated. */
        public long targetid;
        public String type = "1";
        /** 1..5. */
        public int star;
        public String remark = "";
        public String remarkdate = "";
    }

    public List<Remark> remarks = new ArrayList<>();

    /** The doctor's rating on the order, or null. */
    public Remark remarkOf(long orderid, long fromid) {
        for (Remark r : remarks) {
            if (r.orderid == orderid && r.fromid == fromid) {
                return r;
            }
        }
        return null;
    }

    public Remark remark(long id) {
        for (Remark r : remarks) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** The ratings a doctor got of one type, newest first. */
    public List<Remark> remarksFor(long targetid, String type) {
        List<Remark> out = new ArrayList<>();
        for (int i = remarks.size() - 1; i >= 0; i--) {
            Remark r = remarks.get(i);
            if (r.targetid == targetid && r.type.equals(type)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The rounded mean of the stars of those ratings, 0 if there are none. */
    public int meanStar(long targetid, String type) {
        List<Remark> list = remarksFor(targetid, type);
        if (list.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (Remark r : list) {
            sum += r.star;
        }
        return Math.round((float) sum / list.size());
    }
}

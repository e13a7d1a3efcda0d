// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The home area's records (State.home): the system messages that a push points at
 * (ord/getSystemMessageById). Groups and doctors are State's own seeded lists.
 */
public class HomeData {

    /** A system message for one doctor; the push that announces it carries its id as "i". */
    public static class SystemMessage {
        public long id;
        /** The doctor the message is for. */
        public long doctorid;
        /** The page a tap opens: "1" new contacts, "4" a medical record, "5" a rating. */
        public String goPage = "";
        public String orderId = "";
        public String medicalHistoryId = "";
        /** The patient's or the other doctor's name. */
        public String name = "";
        /** The text shown on the home list. */
        public String content = "";
        /** The doctor the message is about (whose avatar the list shows), or 0. */
        public long fromid;
        /** yyyy-MM-dd HH:mm:ss. */
        public String createTime = "";
    }

    public List<SystemMessage> systemMessages = new ArrayList<>();

    /**
     * Stores a system message (a server event, e.g. a friend application, makes one) and returns
     * it; the push service then delivers {@link #customContent} to the doctor's app.
     */
    public SystemMessage newSystemMessage(State s, long doctorid, String goPage, long fromid, String name,
                                          String content, String orderId, String medicalHistoryId) {
        SystemMessage m = new SystemMessage();
        m.id = s.newId();
        m.doctorid = doctorid;
        m.goPage = goPage;
        m.fromid = fromid;
        m.name = name == null ? "" : name;
        m.content = content == null ? "" : content;
        m.orderId = orderId == null ? "" : orderId;
        m.medicalHistoryId = medicalHistoryId == null ? "" : medicalHistoryId;
        m.createTime = State.now();
        systemMessages.add(m);
        return m;
    }

    public SystemMessage systemMessage(long id) {
        for (SystemMessage m : systemMessages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * The custom content of the push for a message, as the app's CustomMessage reads it:
     * e "1" (a home message), i its id, c its text, f the avatar path of the doctor it is about,
     * m the day (the home list's group title), h the time.
     */
    public static String customContent(State s, SystemMessage m) {
        Doctor from = s.doctorById(m.fromid);
        return Answer.toJson(Answer.obj(
                "e", "1",
                "i", String.valueOf(m.id),
                "c", m.content,
                "f", from == null ? "" : from.faceimg,
                "m", m.createTime.substring(0, 10),
                "h", m.createTime.substring(11, 16)));
    }
}

// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages about an order between its doctors and the sending doctor's
 * notifications (the transfer box): the list, a notice's details (which marks it read),
 * deleting notices and the count of new ones. The records are {@link Orders}' messages and
 * notices; registered by {@link OrderRoutes}.
 */
public final class TransferMessageRoutes {

    /** TransferActivity asks for new notices every 3 s: a notice is new for that long. */
    static final long POLL_MILLIS = 3000;

    private TransferMessageRoutes() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("ord/getordermessage", TransferMessageRoutes::messages);
        routes.put("ord/sendordermessageandroid", TransferMessageRoutes::send);
        routes.put("ord/getordermessageuncnt", TransferMessageRoutes::unreadCount);
        routes.put("ord/updateOrderMessageReadFlag", TransferMessageRoutes::markRead);
        routes.put("transferMessage/getTransfertMessageList", TransferMessageRoutes::notices);
        routes.put("transferMessage/getTransferMessageDetailsNew", TransferMessageRoutes::noticeDetails);
        routes.put("transferMessage/updateTransferMessageStatus", p -> deleteNotices(p, Orders.TRANSFER));
        routes.put("messageHub/getTransferCnt", TransferMessageRoutes::newNoticeCount);
    }

    private static State st() {
        return StandInServer.state();
    }

    private static Orders orders() {
        return st().orders;
    }

    // ---------------------------------------------------------------- messages about an order

    /** The order if the caller is one of its doctors, else null. */
    private static Orders.Order partyOrder(Doctor caller, Params p) {
        Orders.Order o = orders().order(p.num(-1, "orderid"));
        return o == null || caller == null || !orders().isParty(o, caller.id) ? null : o;
    }

    /**
     * {accountname, doctorid, token, orderid} => messagelist [{id, name, notes, isdoctor ("1" the
     * caller's own), replydate, isread (has the caller read it), faceimg}], oldest first.
     */
    static Map<String, Object> messages(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = partyOrder(caller, p);
        if (o == null) {
            return Answer.fail("该转诊不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Orders.OrderMessage m : orders().messages(o)) {
            Doctor from = st().doctorById(m.senderid);
            list.add(Answer.obj(
                    "id", String.valueOf(m.id),
                    "name", from == null ? "" : from.name,
                    "notes", m.notes,
                    "isdoctor", m.senderid == caller.id ? "1" : "0",
                    "replydate", m.replydate,
                    "isread", m.readBy.contains(caller.id) ? "1" : "0",
                    "faceimg", from == null ? "" : from.faceimg));
        }
        return Answer.ok("messagelist", list);
    }

    /** {accountname, doctorid, token, orderid, notes}: a message from the caller. */
    static Map<String, Object> send(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = partyOrder(caller, p);
        if (o == null) {
            return Answer.fail("该转诊不存在");
        }
        String notes = p.str("notes");
        if (notes.isEmpty()) {
            return Answer.fail("内容不能为空");
        }
        orders().addMessage(o, caller.id, notes);
        return Answer.ok();
    }

    /** {doctorid, accountname, token, orderid} => {unreadcnt}: the others' messages the caller has not read. */
    static Map<String, Object> unreadCount(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = partyOrder(caller, p);
        if (o == null) {
            return Answer.fail("该转诊不存在").with("unreadcnt", "0");
        }
        return Answer.ok("unreadcnt", String.valueOf(orders().unread(o, caller.id)));
    }

    /** {orderId, doctorId, accountname, token}: the caller has read the order's messages. */
    static Map<String, Object> markRead(Params p) {
        Doctor caller = st().caller(p);
        Orders.Order o = partyOrder(caller, p);
        if (o == null) {
            return Answer.fail("该转诊不存在");
        }
        for (Orders.OrderMessage m : orders().messages(o)) {
            m.readBy.add(caller.id);
        }
        return Answer.ok();
    }

    // ---------------------------------------------------------------- the transfer box

    /** GetTransferListRequest {accountname, doctorId, token, version} => messageList [TransferMessage], newest first. */
    static Map<String, Object> notices(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        orders().advance(st());
        List<Object> list = new ArrayList<>();
        for (Orders.Notice n : orders().notices(caller.id, Orders.TRANSFER)) {
            list.add(Answer.obj("id", String.valueOf(n.id), "type", n.type,
                    "orderId", String.valueOf(n.orderId), "remarkId", n.remarkId,
                    "readFlag", n.readFlag, "messageTitle", n.messageTitle, "createTime", n.createTime));
        }
        return Answer.ok("messageList", list);
    }

    /**
     * GetTransferDetailsRequest {id, accountname, token, type, orderId, remarkId, version} =>
     * {type, params}; the notice is read from then on. params (comma-joined) as TransferActivity
     * reads them: 013 orderid, receiving doctor id, "1" (a peer rating), name, face image;
     * 001/002 orderid, statuskey, status, deletetag ("1" if the order is deleted from this side).
     */
    static Map<String, Object> noticeDetails(Params p) {
        Doctor caller = st().caller(p);
        Orders.Notice n = orders().notice(p.num(-1, "id"));
        if (caller == null || n == null || n.doctorid != caller.id || "2".equals(n.status)) {
            return Answer.fail("该消息不存在");
        }
        orders().advance(st());
        Orders.Order o = orders().order(n.orderId);
        if (o == null) {
            return Answer.fail("该病历不存在");
        }
        n.readFlag = "1";
        String params;
        if (Orders.TYPE_RATE.equals(n.type)) {
            Doctor receiver = st().doctorById(o.receiveid);
            params = o.orderid + "," + o.receiveid + ",1," + (receiver == null ? "" : receiver.name) + ","
                    + (receiver == null || receiver.faceimg.isEmpty() ? "null" : receiver.faceimg);
        } else {
            String statuskey = orders().statusFor(o, caller.id);
            params = o.orderid + "," + statuskey + "," + Orders.statusText(statuskey) + ","
                    + (orders().deletedFor(o, caller.id) ? "1" : "0");
        }
        return Answer.ok("type", n.type, "params", params);
    }

    /**
     * DeleteTransferRequest {accountname, id ("a,b,..."), token, status "2"}: deletes the caller's
     * notices of one box (transfer or receive).
     */
    static Map<String, Object> deleteNotices(Params p, String box) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录");
        }
        Set<String> ids = new HashSet<>();
        for (String id : p.str("id").split(",")) {
            ids.add(id.trim());
        }
        String status = p.str("status").isEmpty() ? "2" : p.str("status");
        int changed = 0;
        for (Orders.Notice n : orders().notices) {
            if (n.doctorid == caller.id && box.equals(n.box) && ids.contains(String.valueOf(n.id))) {
                n.status = status;
                changed++;
            }
        }
        return changed == 0 ? Answer.fail("该消息不存在") : Answer.ok();
    }

    /**
     * {doctorId, accountname, token, requestTime "yyyy-MM-dd HH:mm:ss"} => {cnt}: the caller's
     * unread transfer notices that arrived since the previous poll (within 3 s before requestTime).
     */
    static Map<String, Object> newNoticeCount(Params p) {
        Doctor caller = st().caller(p);
        if (caller == null) {
            return Answer.fail("账号不存在，请重新登录").with("cnt", "0");
        }
        long since = Orders.millis(p.str("requestTime"));
        since = since == Long.MAX_VALUE ? System.currentTimeMillis() - POLL_MILLIS : since - POLL_MILLIS;
        int cnt = 0;
        for (Orders.Notice n : orders().notices(caller.id, Orders.TRANSFER)) {
            if (!"1".equals(n.readFlag) && Orders.millis(n.createTime) >= since) {
                cnt++;
            }
        }
        return Answer.ok("cnt", String.valueOf(cnt));
    }
}

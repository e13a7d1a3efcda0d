/*
 * Holds a list of MsgInfo messages plus two count strings; the list comes in through the only
 * constructor, while the counts are filled by setters afterwards.
 */
package com.selvalio.http.response;

import com.selvalio.model.MsgInfo;

import java.io.Serializable;
import java.util.List;

public class GetMsgListResponse extends BaseResponse implements Serializable {


    private String transferCount;
    private String receieveCount;

    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public String getReceieveCount() {
        return receieveCount;
    }

    public void setReceieveCount(String receieveCount) {
        this.receieveCount = receieveCount;
    }

    /**
     * Being the only constructor, it removes the implicit no-argument one, so every instance needs
     * a list argument, which may be null.
     */
    public GetMsgListResponse(List<MsgInfo> messageList) {
        this.messageList = messageList;
    }

    private List<MsgInfo> messageList;

    public List<MsgInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MsgInfo> messageList) {
        this.messageList = messageList;
    }
}

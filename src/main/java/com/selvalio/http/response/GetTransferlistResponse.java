/*
 * Holds a TransferMessage list passed in through the only constructor and replaceable later by the
 * setter.
 */
package com.selvalio.http.response;

import com.selvalio.model.TransferMessage;

import java.io.Serializable;
import java.util.List;

public class GetTransferlistResponse extends BaseResponse implements Serializable {



    /**
     * No no-argument constructor exists, since declaring this one removes the implicit default.
     */
    public GetTransferlistResponse(List<TransferMessage> messageList) {
        this.messageList = messageList;
    }

    private List<TransferMessage> messageList;

    public List<TransferMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<TransferMessage> messageList) {
        this.messageList = messageList;
    }
}

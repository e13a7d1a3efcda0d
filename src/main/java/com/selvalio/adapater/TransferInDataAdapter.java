/*
 * Adds nothing to TransferAdapter and passes its arguments straight to the parent constructor, so
 * its rows look and behave the same.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.TransferMessage;

import java.util.List;

/**
 * 某一天的接诊消息列表(ActivityDataReceive)，行内容与TransferAdapter相同。
 */
public class TransferInDataAdapter extends TransferAdapter {

	public TransferInDataAdapter(Context context, int resource, List<TransferMessage> objects) {
		super(context, resource, objects);
	}

}

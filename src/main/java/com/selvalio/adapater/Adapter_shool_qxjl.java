/*
 * Reuses the schooling adapter as it is, so the resume preview shows the same schooling rows.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Schoollist;

import java.util.List;

/**
 * 院领(简历预览)里的求学经历列表，行内容与Adapter_qxjl相同，只读显示。
 */
public class Adapter_shool_qxjl extends Adapter_qxjl {

    public Adapter_shool_qxjl(Context context, List<Schoollist> dataList) {
        super(context, dataList);
    }

}

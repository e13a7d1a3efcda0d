/*
 * Reuses the study adapter as it is, so the resume preview shows the same further-training rows.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Studylist;

import java.util.List;

/**
 * 院领(简历预览)里的进修经历列表，行内容与Adapter_jxjl相同，只读显示。
 */
public class Adapter_shool_jxjl extends Adapter_jxjl {

    public Adapter_shool_jxjl(Context context, List<Studylist> dataList) {
        super(context, dataList);
    }

}

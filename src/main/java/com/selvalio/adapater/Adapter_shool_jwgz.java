/*
 * Reuses the work history adapter as it is, so the resume preview shows the same work rows.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Worklist;

import java.util.List;

/**
 * 院领(简历预览)里的既往工作列表，行内容与Adapter_gzjl相同，只读显示。
 */
public class Adapter_shool_jwgz extends Adapter_gzjl {

    public Adapter_shool_jwgz(Context context, List<Worklist> dataList) {
        super(context, dataList);
    }

}

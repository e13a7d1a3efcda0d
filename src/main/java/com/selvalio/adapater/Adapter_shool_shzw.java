/*
 * Reuses the social posts adapter as it is, so the resume preview shows the same rows.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Sociologylist;

import java.util.List;

/**
 * 院领(简历预览)里的社会职务列表，行内容与Adapter_shzw相同，只读显示。
 */
public class Adapter_shool_shzw extends Adapter_shzw {

    public Adapter_shool_shzw(Context context, List<Sociologylist> dataList) {
        super(context, dataList);
    }

}

/*
 * Reuses the peer-review adapter as it is, so patient reviews get the same avatar, name, time,
 * stars and text rows.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Remarklist;

import java.util.List;

/**
 * 病人评价列表，行内容与Adapter_pingj_yl(同行评价)相同。
 */
public class Adapter_brpingj_yl extends Adapter_pingj_yl {

    public Adapter_brpingj_yl(Context context, List<Remarklist> dataList) {
        super(context, dataList);
    }

}

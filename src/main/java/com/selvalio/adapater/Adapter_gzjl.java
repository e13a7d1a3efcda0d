/*
 * Adapts a Worklist list to resume rows by giving the shared base adapter each item's texts and
 * its start and end years.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Worklist;

import java.util.List;

/**
 * 既往工作经历列表。每行显示起止年份、医院、科室和职称，与简历页(JianliActivity)的工作条目一致。
 * getItem返回Worklist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_gzjl extends ResumeItemAdapter<Worklist> {

    public Adapter_gzjl(Context context, List<Worklist> dataList) {
        super(context, dataList);
    }

    /**
     * Returns hospital, department and title, in that order.
     */
    @Override
    protected String[] getTexts(Worklist item) {
        return new String[]{item.getHospitalname(), item.getDepartmentname(), item.getDoctorclassname()};
    }

    /**
     * Years are passed on as the model's raw strings, with no parsing.
     */
    @Override
    protected String getYearf(Worklist item) {
        return item.getYearf();
    }

    @Override
    protected String getYeart(Worklist item) {
        return item.getYeart();
    }
}

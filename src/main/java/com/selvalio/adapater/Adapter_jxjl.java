/*
 * Adapts a Studylist list to resume rows by giving the shared base adapter each item's texts and
 * its start and end years.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Studylist;

import java.util.List;

/**
 * 进修经历列表。每行显示起止年份、进修医院和科室，与简历页(JianliActivity)的进修条目一致。
 * getItem返回Studylist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_jxjl extends ResumeItemAdapter<Studylist> {

    public Adapter_jxjl(Context context, List<Studylist> dataList) {
        super(context, dataList);
    }

    /**
     * Returns hospital, then department: two texts, where the work adapter gives three.
     */
    @Override
    protected String[] getTexts(Studylist item) {
        return new String[]{item.getHospitalname(), item.getDepartmentname()};
    }

    /**
     * Years are passed on as the model's raw strings, with no parsing.
     */
    @Override
    protected String getYearf(Studylist item) {
        return item.getYearf();
    }

    @Override
    protected String getYeart(Studylist item) {
        return item.getYeart();
    }
}

/*
 * Adapts a Schoollist list to resume rows: for each item it gives the school, the major and a
 * degree text, plus the start and end years.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Schoollist;

import java.util.List;

/**
 * 求学经历列表。每行显示起止年份、学校、专业和学历，与简历页(JianliActivity)的求学条目一致。
 * getItem返回Schoollist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_qxjl extends ResumeItemAdapter<Schoollist> {

    public Adapter_qxjl(Context context, List<Schoollist> dataList) {
        super(context, dataList);
    }

    /**
     * Example: an education of "10" contains a 0, so educationname is shown; a value with no 0 is
     * shown as it stands; null falls back to educationname.
     */
    @Override
    protected String[] getTexts(Schoollist item) {
        // 学历是代码(含"0")时显示学历名称，否则education本身就是填写的学历文字
        String education = item.getEducation() == null || item.getEducation().contains("0")
                ? item.getEducationname() : item.getEducation();
        return new String[]{item.getSchool(), item.getProfessional(), education};
    }

    @Override
    protected String getYearf(Schoollist item) {
        return item.getYearf();
    }

    @Override
    protected String getYeart(Schoollist item) {
        return item.getYeart();
    }
}

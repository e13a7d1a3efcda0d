/*
 * Adapts a Sociologylist list to resume rows by giving the shared base adapter each item's texts
 * and its start and end years.
 */
package com.selvalio.adapater;

import android.content.Context;

import com.selvalio.model.Sociologylist;

import java.util.List;

/**
 * 社会职务列表。每行显示起止年份、任职机构和职务。
 * getItem返回Sociologylist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_shzw extends ResumeItemAdapter<Sociologylist> {

    public Adapter_shzw(Context context, List<Sociologylist> dataList) {
        super(context, dataList);
    }

    /**
     * Returns organization, then job: two texts.
     */
    @Override
    protected String[] getTexts(Sociologylist item) {
        return new String[]{item.getOrganization(), item.getJob()};
    }

    /**
     * Years are passed on as the model's raw strings, with no parsing.
     */
    @Override
    protected String getYearf(Sociologylist item) {
        return item.getYearf();
    }

    @Override
    protected String getYeart(Sociologylist item) {
        return item.getYeart();
    }
}

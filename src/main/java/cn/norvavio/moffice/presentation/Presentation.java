package cn.norvavio.moffice.presentation;

import android.os.Bundle;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

import unnamed.ShareConfig;

/**
 * The presentation's document window, opened in one of its window slots (multiactivity.Presentation1
 * to 20): it shows the presentation at FILEPATH, which the presentation's parts read from
 * ShareConfig.
 */
public class Presentation extends AutoDestroyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.filePath = getFilePath();
    }

    @Override
    public String getFilePath() {
        return getIntent().getStringExtra("FILEPATH");
    }

    @Override
    public String getActivityName() {
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.PPT;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCloseActivity() {
        finish();
    }
}

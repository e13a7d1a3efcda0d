package com.selvalio.baisexingqiu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;

/**
 * 关于: the app's name and installed version, and a link to rate the app in the market.
 * Opened from Sz_zSetUpActivity (rl_about) without extras.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView appName = $(R.id.tv_app_name);
        TextView version = $(R.id.tv_version);
        appName.setText(getString(R.string.app_name));
        version.setText("版本 " + getVersionName());
        $(R.id.rl_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketScore();
            }
        });
    }

    /**
     * The versionName of the installed package, or "" if it cannot be read.
     */
    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

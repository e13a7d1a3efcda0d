package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.utils.CommonUtil;

public class PatientPlanActivity extends BaseActivity {
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    private Outpatient item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patplan);
        initView();
    }

    private void initView() {
        tv1 = $(R.id.tv1);
        tv2 = $(R.id.tv2);
        tv3 = $(R.id.tv3);
        tv4 = $(R.id.tv4);
        tv5 = $(R.id.tv5);
        tv6 = $(R.id.tv6);
        tv7 = $(R.id.tv7);
        setUpView();
    }

    private void setUpView() {
        item = (Outpatient) getIntent().getSerializableExtra("item");
        if (item != null) {
            switch (Integer.parseInt(item.getOutpatienttype())) {
                case 3:
                    tv1.setText("约见时间：" + getIntent().getStringExtra("time"));
                    tv2.setText("约见类型：" + CommonUtil.getOutPatientTypeStr(Integer.parseInt(item.getOutpatienttype())));
                    tv3.setText("咨询费用：" + item.getPrice() + "元");
                    tv4.setText("约见地点：" + item.getOutpatienthospital());
                    tv5.setText("约见地址：" + item.getOutpatientplace() + "  " + CommonUtil.getNotNullStr(item.getBuildingname()) + CommonUtil.getNotNullStr(item.getBuildingfloor())
                            + CommonUtil.getNotNullStr(item.getBuildingarea()) + CommonUtil.getNotNullStr(item.getBuildingroomnumber()));
                    tv6.setVisibility(View.GONE);
                    tv7.setVisibility(View.GONE);
                    break;
                default:
                    tv1.setText("接诊时间：" + getIntent().getStringExtra("time"));
                    tv2.setText("接诊类型：" + CommonUtil.getOutPatientTypeStr(Integer.parseInt(item.getOutpatienttype())));
                    tv3.setText("门诊类型：" + CommonUtil.getTypeStr(Integer.parseInt(item.getType())));
                    tv4.setVisibility(View.GONE);
                    tv5.setText("挂号费：" + item.getPrice() + "元  " + CommonUtil.getWipeTypeStr(Integer.parseInt(item.getWipeType())));
                    tv6.setText("接诊医院：" + item.getOutpatienthospital());
                    tv7.setText("接诊地址：" + item.getOutpatientplace() + "  " + CommonUtil.getNotNullStr(item.getBuildingname()) + CommonUtil.getNotNullStr(item.getBuildingfloor())
                            + CommonUtil.getNotNullStr(item.getBuildingarea()) + CommonUtil.getNotNullStr(item.getBuildingroomnumber()));
                    break;
            }
        }
    }

    public void ReChoose(View v) {
        startActivity(new Intent(this, ChooseReceiveType.class));
    }

    public void toSeconedStep(View v) {
        startActivity(new Intent(this, ReceiveStep.class).putExtra("item", item).putExtra("time", getIntent().getStringExtra("time")));

    }
}

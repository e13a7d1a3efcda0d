/*
 * Shows a full-screen sequence of guide images. One of three image arrays is chosen by the "tag"
 * extra (1, 2 or 3). Each tap moves index to the next image. A tap on the last image opens a
 * follow-up screen chosen by the same tag and finishes this one, and tag 3 passes patwanttime and
 * pattarget along.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selvalio.Base.BaseActivity;

/**
 * 新手引导界面
 */
public class MyGuideActivity extends BaseActivity {
	static final int homeGuideResidArr[] = { R.drawable.homepage_guide_1, R.drawable.homepage_guide_2,
			R.drawable.homepage_guide_3, R.drawable.homepage_guide_4, };

	static final int infoGuideResidArr[] = { R.drawable.info_guide_1, R.drawable.info_guide_2, R.drawable.info_guide_3,
			R.drawable.info_guide_4, };

	static final int recGuideResidArr[] = { R.drawable.receivestep_guide1, R.drawable.receivestep_guide2,
			R.drawable.receivestep_guide3, };

	ImageView contentIV;
	int curResIdArr[];
	int index = 0;// 当前的引导页的数组下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentIV = new ImageView(context);

		// Only tags 1 to 3 assign curResIdArr. No other value selects an array.
		switch (getIntent().getIntExtra("tag", 0)) {
		case 1:
			curResIdArr = homeGuideResidArr;
			break;
		case 2:
			curResIdArr = infoGuideResidArr;
			break;
		case 3:
			curResIdArr = recGuideResidArr;
			break;

		}

		contentIV.setImageResource(curResIdArr[index]);
		contentIV.setScaleType(ImageView.ScaleType.FIT_XY);

		setContentView(contentIV);

		contentIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check against length - 1 makes a tap on the last image leave. For example,
				// with the 3-image array, taps at index 0 and 1 advance and the tap at index 2
				// leaves.
				if (index >= curResIdArr.length - 1) {
					Intent mIntent = null;
					switch (getIntent().getIntExtra("tag", 0)) {
					case 1:
						mIntent = new Intent(context, HomeActivity.class);
						break;
					case 2:
						mIntent = new Intent(context, Sz_OneselfActivity.class);
						break;
					case 3:
						mIntent = new Intent(context, ChooseReceiveType.class)
						.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
						.putExtra("pattarget", getIntent().getStringExtra("pattarget"));
						break;

					default:
						break;
					}
					// finish() follows startActivity, so the guide is removed from the back stack
					// once the next screen opens.
					startActivity(mIntent);
					finish();
				} else {
					contentIV.setImageResource(curResIdArr[++index]);
				}
			}
		});
	}

}

/*
 * Builds a row of five star images whose selection always forms a run from the left, each star
 * shown with one of two drawables. Clicks and setRating both go through setRatingSelect, which
 * keeps each image and its flag in the two parallel lists in step. After every click the optional
 * listener receives the selected count from getRatingCount.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvalio.baisexingqiu.R;

import java.util.ArrayList;

public class RingRatingBar extends LinearLayout {

	/**
	 * Index i in both lists refers to the same star, so they must be filled and updated together.
	 */
	private ArrayList<Boolean> mRatingSelectBool = new ArrayList<Boolean>();
	private ArrayList<ImageView> mRatingSelectImg = new ArrayList<ImageView>();
	
	private RatingListener mListener;
	
	public RingRatingBar(Context context) {
		super(context);
		init();
	}
	
	public RingRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		
		ImageView mRating1 = new ImageView(getContext());
		ImageView mRating2 = new ImageView(getContext());
		ImageView mRating3 = new ImageView(getContext());
		ImageView mRating4 = new ImageView(getContext());
		ImageView mRating5 = new ImageView(getContext());
		// Each star is 40 pixels tall, and the shared params give only the first four a 10-pixel
		// right margin.
		LayoutParams commonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,40);
		commonParams.rightMargin=10;
		

		mRating1.setImageResource(R.drawable.noxing);
		mRating2.setImageResource(R.drawable.noxing);
		mRating3.setImageResource(R.drawable.noxing);
		mRating4.setImageResource(R.drawable.noxing);
		mRating5.setImageResource(R.drawable.noxing);
		
		addView(mRating1,commonParams);
		addView(mRating2,commonParams);
		addView(mRating3,commonParams);
		addView(mRating4,commonParams);
		//最后一个不需要右边距
		addView(mRating5,new LayoutParams(LayoutParams.WRAP_CONTENT,40));
		
		mRatingSelectBool.add(false);
		mRatingSelectBool.add(false);
		mRatingSelectBool.add(false);
		mRatingSelectBool.add(false);
		mRatingSelectBool.add(false);
		
		mRatingSelectImg.add(mRating1);
		mRatingSelectImg.add(mRating2);
		mRatingSelectImg.add(mRating3);
		mRatingSelectImg.add(mRating4);
		mRatingSelectImg.add(mRating5);
		
		mRating1.setOnClickListener(buildRatingClick(0));
		mRating2.setOnClickListener(buildRatingClick(1));
		mRating3.setOnClickListener(buildRatingClick(2));
		mRating4.setOnClickListener(buildRatingClick(3));
		mRating5.setOnClickListener(buildRatingClick(4));
		
	}
	
	public void setRatingListener(RatingListener listener){
		mListener = listener;
	}
	
	private OnClickListener buildRatingClick(final int index){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first star never deselects itself: tapping it while it is selected clears
				// stars 1 to 4 and leaves a rating of one.
				if(index == 0){
					if(!mRatingSelectBool.get(0)){
						setRatingSelect(0, true);
					}else{
						//如果点选的是第一个，并且第一个是选择状态，那么就取消后面的选择状态
						for(int j=1;j<5;j++){
							setRatingSelect(j, false);
						}
					}
					
				}else if(!mRatingSelectBool.get(index)){
					// Tapping an unselected star selects it and all before it; e.g. index 3 gives
					// a rating of four.
					for(int i=0;i<5;i++){
						if(i<=index){
							setRatingSelect(i, true);
						}else{
							setRatingSelect(i, false);
						}
					}
				}else{
					// Tapping a selected star drops it and every star after it; e.g. with three
					// selected, tapping index 2 leaves two.
					for(int i=0;i<5;i++){
						if(i<index){
							setRatingSelect(i, true);
						}else{
							setRatingSelect(i, false);
						}
					}
				}
						// Runs after every click, even when the rating did not change.
						if(mListener != null)
							mListener.onRating(getRatingCount());
					}
		};
	}
	
	private void setRatingSelect(int i,boolean isSelect){
		if(isSelect){
			mRatingSelectImg.get(i).setImageResource(R.drawable.xing);
			mRatingSelectBool.set(i,true);
		}else{
			mRatingSelectImg.get(i).setImageResource(R.drawable.noxing);
			mRatingSelectBool.set(i,false);
		}
	}
	/**
	 * 获得星星的个数
	 * @return 选中的星星个数
	 */
	public int getRatingCount() {
		int ratingCount = 0;
		for(boolean b : mRatingSelectBool){
			if(b)
				ratingCount +=1;
		}
		return ratingCount;
	}
	
	/**
	 * 根据星星的个数来来设置星星的图片
	 * 
	 */
	public void setRating(int ratingCount){
		// A negative or zero count clears all stars and a count above five selects all; e.g. 3
		// selects indexes 0 to 2.
		for(int i=0;i<5;i++){
			if(i<=(ratingCount - 1)){
				setRatingSelect(i, true);
			}else{
				setRatingSelect(i, false);
			}
		}
	}
	
	
	public static interface RatingListener{
		public void onRating(int ratingCount);
	}
}

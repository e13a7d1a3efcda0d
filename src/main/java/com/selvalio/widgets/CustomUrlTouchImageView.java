/*
 * Shows one remote image inside a zoomable TouchImageView, with a horizontal progress bar over it
 * while the image downloads. init() adds both child views and builds the cached display options.
 * setUrl() then hands the URL to the universal ImageLoader singleton together with two inner
 * listeners. The progress listener turns byte counts into a 0–100 bar value. The loading listener
 * reveals the image view and hides the bar when the load succeeds or fails, so the image stays
 * hidden until one of those callbacks runs.
 */
package com.selvalio.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.symetro.touchgallerylib.TouchView.TouchImageView;
import com.selvalio.baisexingqiu.R;

public class CustomUrlTouchImageView extends RelativeLayout {
    protected Context mContext;
    protected TouchImageView mImageView;
    protected ProgressBar mProgressBar;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * One listener pair is created per view and reused across every setUrl() call, so each
     * callback updates this view's own children.
     */
    private CustomImageLoadingListener mLoadingListener = new CustomImageLoadingListener();
    private CustomImageLoadingProgressListener mLoadingProgressListener = new CustomImageLoadingProgressListener();

    public CustomUrlTouchImageView(Context ctx){
        super(ctx);
        mContext = ctx;
        init();
    }
    public CustomUrlTouchImageView(Context ctx, AttributeSet attrs){
        super(ctx,attrs);
        mContext = ctx;
        init();
    }

    public TouchImageView getImageView(){
        return mImageView;
    }

    /**
     * Both constructors call this. It builds the children in code, so no layout resource is
     * involved.
     */
    protected void init(){
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        this.addView(mImageView);
        // The image starts hidden, and only onLoadingComplete or onLoadingFailed make it visible.
        mImageView.setVisibility(View.GONE);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_VERTICAL);
        // These margins are raw pixels, not dp, so the side gap looks different on screens of
        // different density.
        params1.setMargins(30, 0, 30, 0);
        mProgressBar.setLayoutParams(params1);
        mProgressBar.setIndeterminate(false);
        // With a max of 100, the listener's percentage can be passed to setProgress directly.
        mProgressBar.setMax(100);
        this.addView(mProgressBar);

        //设置默认的加载图
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty_photo)
                .build();



    }

    /**
     * ImageLoader.getInstance() must already be configured elsewhere before this call.
     */
    public void setUrl(String imageUrl){
        //显示图片，并显示进度条，显示完成后后隐藏进度条
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, mDisplayImageOptions, mLoadingListener, mLoadingProgressListener);
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        mImageView.setScaleType(scaleType);
    }

    private class CustomImageLoadingProgressListener implements ImageLoadingProgressListener{
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {

            // The float multiply avoids integer division, so 512 of 2048 bytes gives 0.25 and a
            // progress of 25. If total is 0, the result is NaN or infinity, which the int cast
            // turns into 0 or Integer.MAX_VALUE.
            float progressValue = current*1.0f/total;
            mProgressBar.setProgress((int)(progressValue * 100));

        }
    }

    private class CustomImageLoadingListener implements ImageLoadingListener{

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            // On failure, empty_photo is shown unscaled at the center instead of the loaded
            // bitmap.
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mImageView.setImageResource(R.drawable.empty_photo);
            mImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // On success the scale type switches to MATRIX, matching the matrix-based display of
            // TouchImageView.
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            mImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        /**
         * When a load is cancelled, the image stays hidden and the bar stays visible.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }


}

/*
 * Builds a fixed list of image URIs from the extras once in onCreate; the pager adapter turns each
 * URI into a zoomable page, and page changes update the "n/total" counter. Every touch passes
 * through dispatchTouchEvent to a GestureDetector, so a confirmed single tap closes the viewer
 * just as Back does, with the same exit animation.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.widgets.CustomUrlTouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable viewer of one or more images, paged sideways.
 * <p>
 * Extras: either "image_urls" (ArrayList&lt;String&gt; of image URIs: http://, file:// or content://;
 * PhotoGridAdapter, ShowOnlyGridAdapter) or "portrait_url" (one avatar URL; JianliActivity), and
 * "image_index" (int, the page to open on). A single tap closes the viewer.
 */
public class ImagesDisplayActivity extends BaseActivity {

    /**
     * Filled only in onCreate; the adapter and counter read it by position afterwards.
     */
    private final List<String> imageUrls = new ArrayList<String>();
    private ViewPager viewPager;
    private TextView indexTv;
    private GestureDetector tapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_display);
        viewPager = $(R.id.images_pager);
        indexTv = $(R.id.images_index);

        // "image_urls" takes precedence; "portrait_url" is read only when that list is absent.
        // With neither, the pager is empty and the counter is hidden.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls != null) {
            imageUrls.addAll(urls);
        } else {
            String portrait = getIntent().getStringExtra("portrait_url");
            if (portrait != null) {
                imageUrls.add(portrait);
            }
        }
        int index = getIntent().getIntExtra("image_index", 0);
        // An out-of-range index falls back to the first page; for example, index 3 with two images
        // opens page 0.
        if (index < 0 || index >= imageUrls.size()) {
            index = 0;
        }

        viewPager.setAdapter(new ImagesPagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For index 0 the current item does not change, so onPageSelected does not fire; the
        // explicit showIndex call covers that case.
        viewPager.setCurrentItem(index, false);
        showIndex(index);

        // The touch view takes the drags and pinches for zooming, so a tap is detected here,
        // before the views get the events.
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                close();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes; the event still goes to the views, so drags and pinches keep
        // working.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        finish();
        // No enter animation for the screen below; images_disp_out plays as this one leaves.
        overridePendingTransition(0, R.anim.images_disp_out);
    }

    /** Shows "n/total" when there is more than one image. */
    private void showIndex(int position) {
        if (imageUrls.size() > 1) {
            indexTv.setVisibility(View.VISIBLE);
            indexTv.setText((position + 1) + "/" + imageUrls.size());
        } else {
            indexTv.setVisibility(View.GONE);
        }
    }

    private class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is made for each instantiated page; destroyItem removes it when the
            // pager drops that page.
            CustomUrlTouchImageView page = new CustomUrlTouchImageView(ImagesDisplayActivity.this);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.setUrl(imageUrls.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows the launch screen and decides where the app goes next. With no stored token it waits 1.5
 * seconds, then either shows the picture guide pager on the very first start or opens
 * MainActivity. With a token it logs in again using the stored account name, password and push
 * token, and routes on the approve value in the reply. Push registration starts on every launch
 * that is not closed early, separately from that branch. The guide adapter reports taps back to
 * the activity, which leaves only when the last picture is tapped.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.selvalio.entity.MyApplication;

import com.example.icongridview.LogUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.LoginRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

public class WelcomeActivity extends BaseActivity {

    /**
     * Guide pictures in page order. The last entry is the page whose tap leaves the guide, so
     * reordering changes which page exits.
     */
    private static final int[] GUIDE_PIC_IDS = {
            R.drawable.start1, R.drawable.start2,
            R.drawable.start4, R.drawable.start5
    };

    private View rootView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root view is kept because its postDelayed call drives the 1.5 second delay
        // below.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(rootView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // When the activity is not the task root and was started by the launcher's main intent,
        // the app already has a running task. Finishing here returns the user to that task instead
        // of stacking a new welcome screen, and the return skips push registration and login.
        if (!isTaskRoot()) {
            //应用已在运行时又从桌面图标启动，直接关闭该页面
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        ((MyApplication)getApplication()).initImageLoader(getApplicationContext());

        // 信鸽推送
        XGPushConfig.enableDebug(this,false);
        // Start time for the push callbacks, which log elapsed whole seconds; integer division by
        // 1000 means 1999 ms logs as 1.
        final long time = System.currentTimeMillis();
        // Registration runs asynchronously and its result is only logged. It does not gate the
        // token check below.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("zzf","+++ register push sucess. token:" + data + "\n time = "+ (System.currentTimeMillis() - time) / 1000);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.d("zzf","+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
                        + msg + "\n time = "+ (System.currentTimeMillis() - time)/1000) ;
            }
        });
        // No stored token means no saved login. After 1500 ms the first_init preference, which
        // defaults to true when missing, chooses between the guide and MainActivity.
        if(TextUtils.isEmpty(SPUtils.gettoken(context))){
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Boolean isFirst = (Boolean) SPUtils.get(context, "first_init", true);
                    if(isFirst){
                        initGuideViewPager();
                        viewPager.setVisibility(View.VISIBLE);
                        // Cleared only after the guide is shown, so every later start without a
                        // token goes straight to MainActivity.
                        SPUtils.put(context, "first_init",false);

                    }else{
                        Intent intent = new Intent(context,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 1500);
        }else {
            // A stored token leads to an automatic login in go().
            go();
        }
    }

    //初始化引导页
    private void initGuideViewPager() {
        // The adapter gets the shared picture array, so its page count is GUIDE_PIC_IDS.length,
        // which is four pages.
        StartupViewPagerAdapter adapter = new StartupViewPagerAdapter(GUIDE_PIC_IDS, this);
        viewPager.setAdapter(adapter);
        adapter.setOnItemClickListener(new StartupViewPagerAdapter.onItemClickListener() {
            @Override
            public void onClick(final int position, ImageView iv) {
                // With four pictures the exit position is 3; taps on positions 0 to 2 do nothing.
                if (position == GUIDE_PIC_IDS.length - 1) {//当点击的是最后一个图片
                    // 跳转到首页
                    Intent intent = new Intent(context,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Logs in with the stored account name and password plus the current push token, then routes
     * on the reply's approve field. Null opens MainActivity. "3" (case ignored) shows an
     * identity-verification-failed toast and also opens MainActivity. Any other value goes to
     * gogo. The response is cast to LoginResponse without a check, so CommonAPI.login must deliver
     * that type.
     */
    private void go() {
        CommonAPI.login(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                String approve = ((LoginResponse) response).getApprove();
                if (approve==null){//首页
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else if ("3".equalsIgnoreCase(approve)){
                    ToastUtils.showTextToast(context,"对不起，您的身份认证失败");
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    gogo((LoginResponse)response);
                }
            }

        }, new LoginRequest(SPUtils.getaccountname(context),SPUtils.getpassword(context),XGPushConfig.getToken(getApplicationContext())));

    }
    /**
     * Approve values "1" and "2", matched exactly, lead onward. On the first pass the
     * firstEnterHome flag (default true) is cleared and MyGuideActivity opens with int extra tag
     * 1; on later passes HomeActivity opens. Any other value, for example "0", opens
     * UnAuthActivity. Every branch finishes this activity.
     */
    private void gogo(LoginResponse loginResponse){
        if ("1".equals(loginResponse.getApprove()) || "2".equals(loginResponse.getApprove())) {
            boolean guide = (boolean) SPUtils.get(context, "firstEnterHome", true);
            if (guide) {
                SPUtils.put(context, "firstEnterHome", false);
                Intent intent = new Intent(context, MyGuideActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
            finish();
        }else {
            Intent intent = new Intent(this, UnAuthActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Pager adapter that builds one full-screen ImageView per picture ID on demand and uses that
     * view itself as the page key.
     */
    private static class StartupViewPagerAdapter extends PagerAdapter {

        private interface onItemClickListener {
            void onClick(int position, ImageView iv);
        }

        private final int[] picIds;
        private final Context ctx;
        /**
         * Read at tap time, so it can be set after setAdapter. While it is null, taps are ignored.
         */
        private onItemClickListener itemClickListener;

        public StartupViewPagerAdapter(int[] picIds, Context context) {
            this.picIds = picIds;
            this.ctx = context;
        }

        public void setOnItemClickListener(onItemClickListener l) {
            this.itemClickListener = l;
        }

        @Override
        public int getCount() {
            return picIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the ImageView it added,
            // making the page key and the page view the same object.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is built on each call. FIT_XY stretches the picture to fill the pager
            // regardless of aspect ratio.
            final ImageView iv = new ImageView(ctx);
            iv.setImageResource(picIds[position]);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv, 0);
            // The listener captures this page's position, which the activity compares with the
            // last index.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击图片
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position, iv);
                    }
                }
            });
            return iv;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page; the pager calls this
            // when a page leaves its offscreen range.
            container.removeView((View) object);
        }
    }
}

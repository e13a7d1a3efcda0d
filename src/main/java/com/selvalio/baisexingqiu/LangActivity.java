/*
 * Shows two grids of tags built from the resume passed in the launching intent: one for its
 * langlist entries and one for its dialectlist entries. The owner can add and remove tags in
 * either grid. Each grid is rebuilt from its in-memory list by refreshLang or refreshFangLang.
 * When the intent flag isMine is true, a plus tile and a minus tile follow the tags. The plus tile
 * records its grid in index, fetches a language dictionary and opens ChooseLanguageActivity. A
 * name returned with result code 128 is shown at once and then sent to the server, whose reply
 * fills in the new id. On finish, both lists are written back onto the resume object.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.AddLangRequest;
import com.selvalio.http.request.DeleteLangRequest;
import com.selvalio.http.response.AddLangResponse;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetLanguageResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Langlist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ScreemHelper;
import com.selvalio.utils.ToastUtils;
import com.selvalio.widgets.CircleTextView;
import com.selvalio.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LangActivity extends BaseActivity implements OnClickListener {

    private LinearLayout ll_root;
    private FlowLayout langs_flowlayout;
    private FlowLayout fang_langs_flowlayout;
    private LayoutInflater layoutInflater;
    private PopupWindow addLangWindow;
    private EditText et_lang;
    /**
     * 0 means the language grid and 1 the dialect grid; the plus tiles set it, and both the
     * popup's OK handler and attemptAddLanguage read it later, so it must be set before either
     * runs.
     */
    private int index;
    /**
     * Working copy of the resume's language entries; every add and delete changes this list, and
     * the grid is redrawn from it.
     */
    private List<Langlist> langlists = new ArrayList<Langlist>();
    private List<Dialectlist> fangLanglists = new ArrayList<Dialectlist>();
    /**
     * Read from the "GetResumeResponse" extra with no null check, so the launching intent must
     * carry it.
     */
    private GetResumeResponse getResumeResponse;
    /**
     * When true, every tag in the language grid shows its delete icon; the minus tile sets it and
     * nothing here clears it.
     */
    private boolean isDeleteLang = false;
    /**
     * Same as isDeleteLang, for the dialect grid.
     */
    private boolean isDeleteFangLang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("GetResumeResponse");
        layoutInflater = LayoutInflater.from(this);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        langs_flowlayout = (FlowLayout) findViewById(R.id.langs_flowlayout);
        fang_langs_flowlayout = (FlowLayout) findViewById(R.id.fang_langs_flowlayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Either resume list may be null; copying into the always non-null local lists lets the
        // rest of the class skip null checks.
        if (getResumeResponse.getLanglist() != null) {
            langlists.addAll(getResumeResponse.getLanglist());
        }
        if (getResumeResponse.getDialectlist() != null) {
            fangLanglists.addAll(getResumeResponse.getDialectlist());
        }
        refreshLang();
        refreshFangLang();
    }

    /**
     * Clears and redraws the language grid, adding tags first and tiles second, so the plus and
     * minus tiles always sit at the end.
     */
    private void refreshLang() {
        langs_flowlayout.removeAllViews();
        addLang();
        // The extra defaults to false, so a screen opened without it shows tags only and offers no
        // way to edit them.
        if (getIntent().getBooleanExtra("isMine", false)) {
            addJia();
            addJian();
        }
    }

    /**
     * Dialect counterpart of refreshLang, drawing from fangLanglists into the second grid.
     */
    private void refreshFangLang() {
        fang_langs_flowlayout.removeAllViews();
        addFangLang();
        if (getIntent().getBooleanExtra("isMine", false)) {
            addFangJia();
            addFangJian();
        }
    }

    /**
     * Inflates one tag view per entry, in list order, and adds each to the language grid.
     */
    private void addLang() {
        for (final Langlist langlist : langlists) {
            View view = layoutInflater.inflate(R.layout.view_lang, null);
            CircleTextView tv_lang = (CircleTextView) view.findViewById(R.id.tv_lang);
            // Names longer than three characters are cut to their first three plus an ellipsis, so
            // "Cantonese" shows as "Can……"; shorter names show whole.
            if (langlist.getName().length() > 3) {
                tv_lang.setText(langlist.getName().substring(0, 3) + "……");
            } else {
                tv_lang.setText(langlist.getName());
            }
            tv_lang.setBackgroundColor(Color.parseColor("#00CCCB"));
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // INVISIBLE rather than GONE keeps the icon's space, so tiles keep the same layout
            // whether or not delete mode is on.
            if (isDeleteLang) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
            }
            // Each tile is square with a side of a quarter of the screen width less 50dp; on a
            // 1080px screen at density 3 that is (1080 - 150) / 4 = 232px.
            int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    width);
            tv_lang.setLayoutParams(layoutParams);
            iv_delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The server delete runs first; the entry is removed and the grid redrawn only
                    // when the response is OK, so a failed call leaves the tag on screen.
                    MeAPI.deletelang(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            if (response.isOK()) {
                                // Removes the first element equal to the entry captured by this
                                // tile's listener.
                                langlists.remove(langlist);
                                refreshLang();
                            }
                        }
                    }, new DeleteLangRequest(MyApplication.getLoginResponse().getPhonenumber(),
                            MyApplication.getLoginResponse().getId(), langlist.getId(),
                            MyApplication.getLoginResponse().getToken()));
                }
            });
            langs_flowlayout.addView(view);
        }

    }

    /**
     * Same as addLang, but for fangLanglists and isDeleteFangLang; deletes go through the same
     * deletelang call, using the dialect entry's id.
     */
    private void addFangLang() {
        for (final Dialectlist langlist : fangLanglists) {
            View view = layoutInflater.inflate(R.layout.view_lang, null);
            final CircleTextView tv_lang = (CircleTextView) view.findViewById(R.id.tv_lang);
            if (langlist.getName().length() > 3) {
                tv_lang.setText(langlist.getName().substring(0, 3) + "……");
            } else {
                tv_lang.setText(langlist.getName());
            }
            tv_lang.setBackgroundColor(Color.parseColor("#00CCCB"));
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            if (isDeleteFangLang) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
            }
            int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    width);
            tv_lang.setLayoutParams(layoutParams);
            iv_delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MeAPI.deletelang(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            if (response.isOK()) {
                                fangLanglists.remove(langlist);
                                refreshFangLang();
                            }
                        }
                    }, new DeleteLangRequest(MyApplication.getLoginResponse().getPhonenumber(),
                            MyApplication.getLoginResponse().getId(), langlist.getId(),
                            MyApplication.getLoginResponse().getToken()));
                }
            });
            fang_langs_flowlayout.addView(view);
        }

    }

    /**
     * Plus tile for the language grid, sized like the tags.
     */
    private void addJia() {
        View view = layoutInflater.inflate(R.layout.view_lang_modify, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width);
        iv_img.setLayoutParams(layoutParams);
        iv_img.setImageResource(R.drawable.jia_lang);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the asynchronous dictionary fetch so that the request for the chooser
                // carries Type 0.
                index = 0;
                attemptAddLanguage();
            }
        });
        langs_flowlayout.addView(view);
    }

    private void addFangJia() {
        View view = layoutInflater.inflate(R.layout.view_lang_modify, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width);
        iv_img.setLayoutParams(layoutParams);
        iv_img.setImageResource(R.drawable.jia_lang);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the dialect grid, so the chooser receives Type 1.
                index = 1;
                attemptAddLanguage();
            }
        });
        fang_langs_flowlayout.addView(view);
    }

    /**
     * Minus tile: tapping it turns on delete mode for the language grid and redraws, which reveals
     * every tag's delete icon.
     */
    private void addJian() {
        View view = layoutInflater.inflate(R.layout.view_lang_modify, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width);
        iv_img.setLayoutParams(layoutParams);
        iv_img.setImageResource(R.drawable.jian_lang);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isDeleteLang = true;
                refreshLang();
            }
        });
        langs_flowlayout.addView(view);
    }

    /**
     * Dialect counterpart of addJian.
     */
    private void addFangJian() {
        View view = layoutInflater.inflate(R.layout.view_lang_modify, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        int width = (ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 50)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width);
        iv_img.setLayoutParams(layoutParams);
        iv_img.setImageResource(R.drawable.jian_lang);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isDeleteFangLang = true;
                refreshFangLang();
            }
        });
        fang_langs_flowlayout.addView(view);
    }

    /**
     * Only the back icon is registered with this listener; other ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shows a centered popup for typing a language name and dims the activity behind it.
     */
    private void showWindow() {
        // The popup and its listeners are built on the first call and reused; et_lang is assigned
        // only here, so it is null until this branch has run once.
        if (addLangWindow == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwindow_add_lang, null);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel closes the popup and restores full window opacity through ondismiss.
                    addLangWindow.dismiss();
                    ondismiss();
                }
            });
            et_lang = (EditText) view.findViewById(R.id.et_lang);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String notes = et_lang.getText().toString().trim();
                    // Input is trimmed first, so whitespace-only text counts as empty and triggers
                    // the toast.
                    if (TextUtils.isEmpty(notes)) {
                        ToastUtils.showTextToast(context, "语种不能为空");
                    } else {
                        // index picks the list. The entry is added and drawn before the server
                        // replies, and it gets an id only on an OK reply; otherwise it stays
                        // listed without one.
                        if (index == 0) {
                            final Langlist langlist = new Langlist();
                            langlist.setName(notes);
                            langlists.add(langlist);
                            refreshLang();
                            // The fourth request argument is "0" for a language entry; the dialect
                            // branch sends "1".
                            MeAPI.addlang(new HTTPHandler() {
                                @Override
                                public void onFinish(BaseResponse response) {
                                    if (response.isOK()) {
                                        AddLangResponse addLangResponse = (AddLangResponse) response;
                                        langlist.setId(addLangResponse.getId());
                                    }
                                }
                            }, new AddLangRequest(
                                    MyApplication.getLoginResponse().getPhonenumber(),
                                    MyApplication.getLoginResponse().getId() + "", notes, "0",
                                    MyApplication.getLoginResponse().getToken()));
                        } else if (index == 1) {
                            final Dialectlist langlist = new Dialectlist();
                            langlist.setName(notes);
                            fangLanglists.add(langlist);
                            refreshFangLang();
                            MeAPI.addlang(new HTTPHandler() {
                                @Override
                                public void onFinish(BaseResponse response) {
                                    if (response.isOK()) {
                                        AddLangResponse addLangResponse = (AddLangResponse) response;
                                        langlist.setId(addLangResponse.getId());
                                    }
                                }
                            }, new AddLangRequest(
                                    MyApplication.getLoginResponse().getPhonenumber(),
                                    MyApplication.getLoginResponse().getId() + "", notes, "1",
                                    MyApplication.getLoginResponse().getToken()));
                        }
                        // Both branches close the popup and restore opacity; for any other index
                        // value only these steps run.
                        addLangWindow.dismiss();
                        ondismiss();
                    }
                }
            });
            addLangWindow = new PopupWindow(view, ScreemHelper.getScreenWidth(context)
                    - ScreemHelper.dp2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
            addLangWindow.setFocusable(true);
            addLangWindow.setOutsideTouchable(false);
        }
        // Clears text left from the previous use of the reused popup.
        et_lang.setText("");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 40% opacity while the popup is up; ondismiss sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        addLangWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
    }

    private void ondismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Routes the system back key through finish, so the lists are written back the same way as
     * with the back icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Copies both working lists onto the resume object before closing.
        getResumeResponse.setLanglist(langlists);
        getResumeResponse.setDialectlist(fangLanglists);
        super.finish();
    }

    /**
     * Fetches the language dictionary using the account name and token stored in SPUtils. On an OK
     * reply it opens ChooseLanguageActivity with request code 1, passing the parsed response and
     * the current index as Type. Otherwise it shows the server's message.
     */
    private void attemptAddLanguage() {
        String url = "http://appserver.example:8082/AppServer/set/getDictLangList";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // result is an inherited field, read only after super.onSuccess has run.
                GetLanguageResponse response = GsonHelper.fromJson(result,
                        GetLanguageResponse.class);
                if (response.isOK()) {
                    Intent intent = new Intent(LangActivity.this.context, ChooseLanguageActivity.class);
                    intent.putExtra("GetLanguageResponse", response);
                    intent.putExtra("Type", index);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtils.showTextToast(LangActivity.this.context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On failure the toast shows the message of a newly built response, not one parsed
                // from the body.
                GetLanguageResponse response = new GetLanguageResponse();
                ToastUtils.showTextToast(LangActivity.this.context, response.getMessage());
            }
        });
    }

    /**
     * Dispatches on resultCode, not requestCode; only 128 carries a chosen name, and data is read
     * without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 128:
                // A missing type extra yields -1, which matches neither branch, so nothing is
                // added.
                final int type = data.getIntExtra("type", -1);
                final String name = data.getStringExtra("name");
                // Same add flow as the popup: the entry is added and shown at once, and its id is
                // filled in when the server returns OK.
                if (type == 0) {
                    final Langlist langlist = new Langlist();
                    langlist.setName(name);
                    langlists.add(langlist);
                    refreshLang();
                    MeAPI.addlang(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            if (response.isOK()) {
                                AddLangResponse addLangResponse = (AddLangResponse) response;
                                langlist.setId(addLangResponse.getId());
                            }
                        }
                    }, new AddLangRequest(MyApplication.getLoginResponse().getPhonenumber(),
                            MyApplication.getLoginResponse().getId() + "", name, "0",
                            MyApplication.getLoginResponse().getToken()));
                } else if (type == 1) {
                    final Dialectlist langlist = new Dialectlist();
                    langlist.setName(name);
                    fangLanglists.add(langlist);
                    refreshFangLang();
                    MeAPI.addlang(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            if (response.isOK()) {
                                AddLangResponse addLangResponse = (AddLangResponse) response;
                                langlist.setId(addLangResponse.getId());
                            }
                        }
                    }, new AddLangRequest(MyApplication.getLoginResponse().getPhonenumber(),
                            MyApplication.getLoginResponse().getId() + "", name, "1",
                            MyApplication.getLoginResponse().getToken()));
                }
                break;

            default:
                break;
        }
    }

}

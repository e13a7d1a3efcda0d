/*
 * Shows a doctor's résumé, either the signed-in user's own or another doctor's, chosen by intent
 * extras. onCreate reads the extras into isMine, isfriend and targetid and binds the fixed views.
 * Each onResume fetches the résumé, then the subject list, and only then calls refreshUI, which
 * rebuilds every section inside containll. getResumeResponse is the shared state: it stays null
 * until the first fetch succeeds, and every click handler, the add-friend dialog and toShare do
 * nothing until then. On the user's own résumé each section header shows an edit icon that opens
 * an editor; on another's the add-friend button can appear instead.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.FriendBean;
import com.selvalio.Bean.Outpatient;
import com.selvalio.DB.ContactDao;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.FriendsAPI;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.AddFriendRequest;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.request.GetSubjectlistRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetSubjectlistResponse;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Langlist;
import com.selvalio.model.Schoollist;
import com.selvalio.model.Sociologylist;
import com.selvalio.model.Studylist;
import com.selvalio.model.Subjectlist;
import com.selvalio.model.Worklist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import me.maxwin.view.MyEditView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 简历（自己或他人）
 */
public class JianliActivity extends BaseActivity implements OnClickListener {

    /**
     * Round avatar at the top. Tapping it opens the base-info editor for the user's own résumé, or
     * a full-screen image viewer for someone else's.
     */
    private XCRoundImageViewByXfermode iv_avatar;
    private TextView tv_haoyou;
    /**
     * Holds every section built by refreshUI. It is cleared at the start of each rebuild.
     */
    private LinearLayout containll;// 包含
    /**
     * System inflater used for section headers and the row layouts in each section.
     */
    LayoutInflater inflator;
    private TextView tv_name, tv_zhiji, tv_yiyuan, tv_keshi, tv_tuijian, tv_zhuanzhen, tv_jiezhen, tv_add_friend;// 医院；科室;好友数量
    /**
     * Last résumé the server returned. It is null until the first successful fetch, and it is
     * passed to every screen this one opens.
     */
    private GetResumeResponse getResumeResponse;
    ContactDao conDao;
    /**
     * Content of the add-friend dialog. It is inflated again on every showAddFriendWindow call, so
     * the message text is reset each time.
     */
    private View sendView;
    /**
     * Created on the first showAddFriendWindow call and reused after that.
     */
    private Dialog mDialog;
    /**
     * Doctor whose résumé is shown. It stays 0 when the "tag" extra is neither "0" nor "1", and
     * onResume then loads the signed-in user's own résumé.
     */
    private long targetid;
    private ImageView img;
    private ImageView headet;
    private TextView tv_doc_com_num, tv_pat_com_num;
    private TextView tv_title;
    /**
     * Taken from the "mine" extra. It decides the title, whether edit icons appear, and what an
     * avatar tap does.
     */
    private boolean isMine;
    /**
     * Taken from the "isfriend" extra. When true, the add-friend button stays hidden.
     */
    private boolean isfriend;

    /**
     * Reads the intent extras before binding the views, because the title text and the visibility
     * of the common-friends row depend on them. The résumé itself is not loaded here; onResume
     * loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_perinfo);
        containll = (LinearLayout) $(R.id.containll);
        headet = (ImageView) $(R.id.headet);
        inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        tv_doc_com_num = (TextView) $(R.id.tv_doc_com_num);
        tv_pat_com_num = (TextView) $(R.id.tv_pat_com_num);
        tv_title = (TextView)findViewById(R.id.tv_title);
        // Both flags default to false, so an intent without extras is treated as another doctor's
        // résumé who is not yet a friend.
        isMine = getIntent().getBooleanExtra("mine", false);
        isfriend = getIntent().getBooleanExtra("isfriend", false);
        tv_title.setText(isMine?"我的简历":"他的简历");
        // The common-friends entry and its divider are meaningless for the user's own résumé, so
        // both are removed from the layout.
        if(isMine){
            findViewById(R.id.ll_gongtonghaoyou).setVisibility(View.GONE);
            findViewById(R.id.view_gongtonghaoyou).setVisibility(View.GONE);
        }
        // Two ways of passing the target. Tag "0" sends the id as a string in "friendid", and it
        // must parse as a long or parseLong throws. Tag "1" sends it as a long in "targetid",
        // defaulting to 0.
        if("0".equals(getIntent().getStringExtra("tag"))){
            String friendid = getIntent().getStringExtra("friendid");
            targetid = Long.parseLong(friendid);
        }else if("1".equals(getIntent().getStringExtra("tag"))){
            targetid = getIntent().getLongExtra("targetid",0);
        }
        img = (ImageView) $(R.id.img);
        findViewById(R.id.iv_back).setOnClickListener(this);// 返回
        findViewById(R.id.ll_tonghangtuijian).setOnClickListener(this);// 同行推荐
        findViewById(R.id.ll_gongtonghaoyou).setOnClickListener(this);// 共同好友
        findViewById(R.id.ll_bingren_score).setOnClickListener(this);//病人评价
        findViewById(R.id.ll_tonghang_score).setOnClickListener(this);//同行评价
        // Local contact store. refreshUI uses it to update a cached friend record.
        conDao = new ContactDao(this);

        tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);// 加好友
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhiji = (TextView) findViewById(R.id.tv_zhiji);
        tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_haoyou = (TextView) findViewById(R.id.tv_haoyou);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tv_zhuanzhen = (TextView) findViewById(R.id.tv_zhuanzhen);
        tv_jiezhen = (TextView) findViewById(R.id.tv_jiezhen);
        // The add-friend button's listener is not set here. refreshUI attaches it only when the
        // button is actually shown.
        iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);

        iv_avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first résumé arrives are ignored, because both targets need data
                // from getResumeResponse.
                if (getResumeResponse != null) {
                    if (isMine) {// 如果是自己的简历
                        Intent intent = new Intent(context, BaseInfoActivity.class);
                        intent.putExtra("GetResumeResponse", getResumeResponse);
                        startActivity(intent);
                    } else {// 自己看别人的头像
                        Intent intent = new Intent(context, ImagesDisplayActivity.class);
                        // The server returns faceimg as a path, so the full image address is the
                        // server base plus that path. The same prefix is used in refreshUI and the
                        // share dialog.
                        intent.putExtra("portrait_url", "http://www.app-server.example:8082/" + getResumeResponse.getFaceimg());
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.images_disp_in, R.anim.images_disp_out);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Every branch except back requires a loaded résumé. A tap made while loading is ignored
        // silently rather than queued.
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            // Peer reviews and patient reviews open the same screen, told apart only by the "type"
            // extra.
            case R.id.ll_tonghang_score://同行评价
                if(getResumeResponse != null){
                    Intent intent = new Intent(context, PingJiaActivity.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    intent.putExtra("type", "1");// 0：病人评价，1：同行评价
                    startActivity(intent);
                }

                break;
            case R.id.ll_bingren_score:// 病人评价
                if(getResumeResponse != null){
                    Intent intent = new Intent(context, PingJiaActivity.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }

                break;
            case R.id.ll_tonghangtuijian:// 同行推荐
                if(getResumeResponse != null){
                    Intent intent = new Intent(context, TongHangTuiJianActivity.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
                break;
            case R.id.ll_gongtonghaoyou:// 共同好友
                if(getResumeResponse != null){
                    Intent intent = new Intent(context, GongTongHaoYouActivity.class);// 共同好友
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
                break;
            // This case is reachable only after refreshUI has registered the listener, which
            // happens when the viewer is neither the owner nor a friend.
            case R.id.tv_add_friend:// 加好友
                if(getResumeResponse != null){
                    showAddFriendWindow();
                }
                break;

        }
    }

    /**
     * 添加好友界面请求消息发送框
     */
    private void showAddFriendWindow() {
        // The dialog object is kept, but its content is replaced below, so the earlier message
        // text and listeners are discarded.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.MyDialogStyle);
        }
        sendView = LayoutInflater.from(context).inflate(R.layout.send_popwindow, null);
        mDialog.setContentView(sendView);
        mDialog.setCanceledOnTouchOutside(true);

        final EditText et_notes = (MyEditView) sendView.findViewById(R.id.send_pop_et);
        // Pre-fills a request greeting that uses the signed-in user's stored name. The user can
        // edit it before sending.
        et_notes.setText("我是" + SPUtils.getName(context)+ "医生，让我们转诊吧！");
        TextView tv_cancel = (TextView) sendView.findViewById(R.id.send_pop_tv1);
        TextView tv_send = (TextView) sendView.findViewById(R.id.send_pop_tv2);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so a message of only spaces counts as empty
                // and is refused with a toast instead of being sent.
                String notes = et_notes.getText().toString().trim();
                if (TextUtils.isEmpty(notes)) {
                    ToastUtils.showTextToast(context, "请输入申请消息");
                } else {
                    // The request carries the sender's account name, id and token from shared
                    // preferences, the target id as a string, and the note. The result shows only
                    // as a toast, and no local friend state changes.
                    FriendsAPI.addfriend(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            if (response.isOK()) {
                                ToastUtils.showTextToast(context, "发送成功");
                            } else {
                                ToastUtils.showTextToast(context, response.getMessage());
                            }
                        }
                    }, new AddFriendRequest(SPUtils.getaccountname(context), SPUtils.getid(context), targetid+"", notes,SPUtils.gettoken(context)));
                    // Dismissed right after the request is queued, without waiting for the reply.
                    // The success or error toast appears later, from the callback.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Rebuilds the whole screen from getResumeResponse, so it must run only after that field is
     * set. onResume calls it after every successful reload, for example when returning from an
     * editor.
     */
    private void refreshUI(GetSubjectlistResponse getSubjectlistResponse) {
        // Clearing first keeps sections from repeating, since each onResume reload appends every
        // section again.
        containll.removeAllViews();

        // 展示头像
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        MyApplication.getBitmapUtils(null).display(iv_avatar, "http://www.app-server.example:8082/" + getResumeResponse.getFaceimg());
        tv_doc_com_num.setText(getResumeResponse.getDocComCnt()+"");
        tv_pat_com_num.setText(getResumeResponse.getPatComCnt()+"");
        tv_name.setText(getResumeResponse.getName());
        tv_zhiji.setText(getResumeResponse.getDoctorclassname());
        tv_yiyuan.setText(getResumeResponse.getHospitalname());
        tv_keshi.setText(getResumeResponse.getDepartmentname());
        tv_tuijian.setText(getResumeResponse.getEndorsementcnt() + "");
        tv_zhuanzhen.setText(getResumeResponse.getTransfercnt() + "");
        tv_jiezhen.setText(getResumeResponse.getReceivecnt() + "");
        tv_haoyou.setText(getResumeResponse.getFriendscnt() + "");
        // Only a doctor already in the local contact store has the stored record overwritten with
        // the fresh name, avatar, hospital, department, rank and skill. A doctor who is not stored
        // is never added here.
        if(conDao.getDoctorById(targetid+"") != null){
            FriendBean user = new FriendBean(targetid+"",
                    getResumeResponse.getName(),getResumeResponse.getFaceimg(),
                    getResumeResponse.getHospitalname(),
                    getResumeResponse.getDepartmentname(),
                    getResumeResponse.getDoctorclassname(),
                    getResumeResponse.getSkill());
            conDao.saveContact(user);
        }

        // Uses INVISIBLE rather than GONE for another's résumé, so that view still keeps its space
        // in the layout.
        if(isMine){
            headet.setVisibility(View.VISIBLE);
        }else {
            headet.setVisibility(View.INVISIBLE);
        }
        // Add-friend is offered only to a viewer who is not the owner and not already a friend.
        if(isfriend || isMine){
            tv_add_friend.setVisibility(View.GONE);
        }else {
            tv_add_friend.setVisibility(View.VISIBLE);
            tv_add_friend.setOnClickListener(this);// 加好友
        }
        // The badge appears only when the angel field is exactly the string "1". Any other value,
        // including null, hides it.
        if ("1".equals(getResumeResponse.getAngel())){
            img.setVisibility(View.VISIBLE);
        }else {
            img.setVisibility(View.GONE);
        }
        // The order of these calls is the top-to-bottom order of the sections. initLaguage2 adds a
        // row without a header, so it must follow initLaguage directly to sit inside the language
        // section.
        initPerDesc();// 自我介绍
        initPerSkill();// 擅长
        initRecTime();// 门诊时间

        initSubject();// 定向接诊
        initSocial();// 社会职务
        initHisWork();// 既往工作
        initHisSchool();// 求学经历
        initHisEducation();// 进修经历
        initLaguage();// 语言能力
        initLaguage2();// 方言
        initAcedemic();// 学术成果(论文)

    }

    /**
     * Adds the self-introduction header and one text block. The text keeps the "not filled in"
     * placeholder only when selfinfo is null, so an empty string shows as an empty block.
     */
    private void initPerDesc() {
        View mview = getItemTittle("自我介绍");
        containll.addView(mview);
        // Edit icons are made visible and wired only for the owner. Otherwise they keep whatever
        // visibility the header layout gives them.
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelfInfoActivity.class);
                    intent.putExtra("GetResumeResponse", getResumeResponse);
                    intent.putExtra("isMine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        TextView detailsTv = new TextView(this);
        detailsTv.setTextSize(16);
        detailsTv.setBackgroundColor(this.getResources().getColor(R.color.white));
        detailsTv.setTextColor(this.getResources().getColor(R.color.text_subhead));
        detailsTv.setPadding((int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin),
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin));
        detailsTv.setText("暂未填写");
        containll.addView(detailsTv);
        if (getResumeResponse.getSelfinfo() != null) {
            detailsTv.setText(getResumeResponse.getSelfinfo());
        }
    }

    /**
     * Same shape as initPerDesc, but for the skill field, which opens the skill editor. It too
     * falls back to the placeholder only on null.
     */
    private void initPerSkill() {
        View mview = getItemTittle("专业擅长");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SkillActivity.class);
                    intent.putExtra("GetResumeResponse", getResumeResponse);
                    intent.putExtra("isMine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        TextView detailsTv = new TextView(this);
        detailsTv.setTextSize(16);
        detailsTv.setBackgroundColor(this.getResources().getColor(R.color.white));
        detailsTv.setTextColor(this.getResources().getColor(R.color.text_subhead));
        detailsTv.setPadding((int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin),
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin));
        detailsTv.setText("暂未填写");
        containll.addView(detailsTv);
        if (getResumeResponse.getSkill() != null) {
            detailsTv.setText(getResumeResponse.getSkill());
        }
    }

    /**
     * Adds one row per clinic session, or a placeholder when the list is null or empty. This
     * editor receives only the "mine" flag, not the résumé.
     */
    private void initRecTime() {
        View mview = getItemTittle("门诊时间");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_ReceiveTimeActivity.class);
                    intent.putExtra("mine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }

        if (getResumeResponse.getOutpatientList() != null && getResumeResponse.getOutpatientList().size() > 0) {
            for (int i = 0; i < getResumeResponse.getOutpatientList().size(); i++) {
                Outpatient item = getResumeResponse.getOutpatientList().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_social, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
                try {
                    // weekDay and ampm must both be numeric strings. If either one is null or
                    // non-numeric, parseInt throws and the whole label is left blank rather than
                    // half filled.
                    tv1.setText(CommonUtil.getWeek(Integer.parseInt(item.getWeekDay())) + CommonUtil.getAmPm(Integer.parseInt(item.getAmpm())));
                } catch (NumberFormatException e) {
                    tv1.setText("");
                    e.printStackTrace();
                }
                TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
                tv2.setText(item.getOutpatienthospital());
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                try {
                    // The clinic type is parsed the same way. A bad value blanks only this cell
                    // and leaves the rest of the row intact.
                    tv3.setText(CommonUtil.getTypeStr(Integer.parseInt(item.getType())));
                } catch (NumberFormatException e) {
                    tv3.setText("");
                    e.printStackTrace();
                }
                containll.addView(view);
            }
        } else {
            addEmptyView();
        }
    }

    /**
     * Lists directed-admission subjects taken from the résumé itself. The separately fetched
     * subject list response is not read here.
     */
    private void initSubject() {
        View mview = getItemTittle("定向接诊");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DingXiangJieZhenActivity.class);
                    intent.putExtra("mine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        if (getResumeResponse.getSubjectlist() != null && getResumeResponse.getSubjectlist().size() > 0) {
            for (int i = 0; i < getResumeResponse.getSubjectlist().size(); i++) {
                Subjectlist item = getResumeResponse.getSubjectlist().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.dxjz_adpter_other, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView type = (TextView) view.findViewById(R.id.type);
                TextView target = (TextView) view.findViewById(R.id.target);
                TextView desc = (TextView) view.findViewById(R.id.desc);

                long typel = item.getType();
                name.setText(item.getName());
                String strType = String.valueOf(typel);
                // The numeric type is compared as text. Types 1 to 4 each get a label and a badge
                // background; for example type 3 gets "新药" with the drug background. Any other
                // type leaves the label as the layout defines it.
                if ("1".equals(strType)) {
                    type.setText("擅长");
                    type.setBackgroundResource(R.drawable.hoppy);
                } else if ("2".equals(strType)) {
                    type.setText("科研");
                    type.setBackgroundResource(R.drawable.science);
                } else if ("3".equals(strType)) {
                    type.setText("新药");
                    type.setBackgroundResource(R.drawable.drug);
                } else if ("4".equals(strType)) {
                    type.setText("器械");
                    type.setBackgroundResource(R.drawable.dk);
                }
                desc.setText("治疗方案：" + item.getProjectDescription());
                // Concatenating null would produce the text "null", so a null description replaces
                // the line with the "not filled in" wording.
                if (item.getProjectDescription() == null) {
                    desc.setText("治疗方案：未填写");
                }
                target.setText("收治人群：" + item.getTargetPatient());
                // Same null handling for the target patient group.
                if (item.getTargetPatient() == null) {
                    target.setText("收治人群：未填写");
                }
                containll.addView(view);
            }
        } else {
            addEmptyView();
        }
    }

    /**
     * Each social position becomes one item_social row, with organisation in the first column and
     * job title in the second.
     */
    private void initSocial() {
        View mview = getItemTittle("社会职务");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_SocialPosition.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        if (getResumeResponse.getSociologylist() != null && getResumeResponse.getSociologylist().size() > 0) {
            for (int i = 0; i < getResumeResponse.getSociologylist().size(); i++) {
                Sociologylist item = getResumeResponse.getSociologylist().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_social, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
                tv1.setText(item.getOrganization());
                TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
                tv2.setText(item.getJob());
                containll.addView(view);
            }
        } else {
            addEmptyView();
        }
    }

    /**
     * Work history rows show the year range, hospital, department and rank. For example, yearf
     * 2010 and yeart 2015 render as "2010 年 — 2015 年".
     */
    private void initHisWork() {
        View mview = getItemTittle("既往工作");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_WorkingExperience.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        if (getResumeResponse.getWorklist() != null && getResumeResponse.getWorklist().size() > 0) {
            for (int i = 0; i < getResumeResponse.getWorklist().size(); i++) {
                Worklist item = getResumeResponse.getWorklist().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_work, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
                tv1.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
                TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
                tv2.setText(item.getHospitalname());
                TextView tv3 = (TextView) view.findViewById(R.id.tv_text3);
                tv3.setText(item.getDepartmentname());
                TextView tv4 = (TextView) view.findViewById(R.id.tv_text4);
                tv4.setText(item.getDoctorclassname());
                containll.addView(view);
            }
        } else {
            addEmptyView();
        }
    }

    /**
     * Study history reuses the work row layout, putting school and major where hospital and
     * department go.
     */
    private void initHisSchool() {
        View mview = getItemTittle("求学经历");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_Undergo.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        if (getResumeResponse.getSchoollist() != null && getResumeResponse.getSchoollist().size() > 0) {
            for (int i = 0; i < getResumeResponse.getSchoollist().size(); i++) {
                Schoollist item = getResumeResponse.getSchoollist().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_work, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
                tv1.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
                TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
                tv2.setText(item.getSchool());
                TextView tv3 = (TextView) view.findViewById(R.id.tv_text3);
                tv3.setText(item.getProfessional());
                TextView tv4 = (TextView) view.findViewById(R.id.tv_text4);
                // getEducation() must not be null here. If the value contains the digit 0,
                // educationname is shown; otherwise the education value itself is displayed as it
                // is.
                if (item.getEducation().contains("0")) {
                    tv4.setText(item.getEducationname());
                }else {
                    tv4.setText(item.getEducation());
                }

                containll.addView(view);
            }
        } else {
            addEmptyView();

        }

    }

    /**
     * Training history uses the same four-column row, but only the year range, hospital and
     * department are filled. The fourth column keeps its layout default.
     */
    private void initHisEducation() {
        View mview = getItemTittle("进修经历");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_Refresher.class);
                    intent.putExtra("getResumeResponse", getResumeResponse);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        if (getResumeResponse.getStudylist() != null && getResumeResponse.getStudylist().size() > 0) {
            for (int i = 0; i < getResumeResponse.getStudylist().size(); i++) {
                Studylist item = getResumeResponse.getStudylist().get(i);
                LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_work, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
                tv1.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
                TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
                tv2.setText(item.getHospitalname());
                TextView tv3 = (TextView) view.findViewById(R.id.tv_text3);
                tv3.setText(item.getDepartmentname());
                containll.addView(view);
            }
        } else {
            addEmptyView();

        }
    }

    /**
     * Builds one row that joins all language names, each followed by two spaces. For example, a
     * list of A and B yields "A  B  ". A null or empty list keeps "暂未填写".
     */
    private void initLaguage() {
        View mview = getItemTittle("语言能力");
        containll.addView(mview);
        if(isMine){
            getEditView(mview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LangActivity.class);
                    intent.putExtra("GetResumeResponse", getResumeResponse);
                    intent.putExtra("isMine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(mview).setVisibility(View.VISIBLE);
        }
        LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_language, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
        tv1.setText("语种");
        TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
        String str = "暂未填写";
        if (getResumeResponse.getLanglist() != null && getResumeResponse.getLanglist().size() > 0) {
            str = "";
            for (int i = 0; i < getResumeResponse.getLanglist().size(); i++) {
                Langlist item = getResumeResponse.getLanglist().get(i);
                str = str + item.getName() + "  ";
            }
        }
        tv2.setText(str);
        containll.addView(view);
    }

    /**
     * Dialect row built like the language row, but with no header or edit icon of its own. It
     * appears under the language header added just before it.
     */
    private void initLaguage2() {
        LinearLayout view = (LinearLayout) inflator.inflate(R.layout.item_language, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
        tv1.setText("方言");
        TextView tv2 = (TextView) view.findViewById(R.id.tv_text2);
        String str = "暂未填写";
        if (getResumeResponse.getDialectlist() != null && getResumeResponse.getDialectlist().size() > 0) {
            str = "";
            for (int i = 0; i < getResumeResponse.getDialectlist().size(); i++) {
                Dialectlist item = getResumeResponse.getDialectlist().get(i);
                str = str + item.getName() + "  ";
            }
        }
        tv2.setText(str);
        containll.addView(view);
    }

    /**
     * Academic output section. Unlike the other single-text sections, a value that is blank after
     * trimming also keeps the placeholder.
     */
    private void initAcedemic() {
        View view = getItemTittle("学术成果");
        containll.addView(view);
        if(isMine){
            getEditView(view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaperInfoActivity.class);
                    intent.putExtra("GetResumeResponse", getResumeResponse);
                    intent.putExtra("isMine", isMine);
                    startActivity(intent);
                }
            });
            getEditView(view).setVisibility(View.VISIBLE);
        }
        TextView detailsTv = new TextView(this);
        detailsTv.setTextSize(16);
        detailsTv.setBackgroundColor(this.getResources().getColor(R.color.white));
        detailsTv.setTextColor(this.getResources().getColor(R.color.text_subhead));
        detailsTv.setPadding((int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin),
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin));
        detailsTv.setText("暂未填写");
        containll.addView(detailsTv);
        if (getResumeResponse.getPaperInfo() != null && !"".equals(getResumeResponse.getPaperInfo().trim())) {
            detailsTv.setText(getResumeResponse.getPaperInfo());
        }
    }

    /**
     * Inflates a section header with the given title. Its edit icon is found later through
     * getEditView.
     */
    private View getItemTittle(String title) {

        LinearLayout itemHeader = (LinearLayout) inflator.inflate(R.layout.item_header, null);
        // Only the self-introduction section, which comes first, hides the headview part of its
        // header.
        if ("自我介绍".equals(title))
            itemHeader.findViewById(R.id.headview).setVisibility(View.GONE);
        TextView itemTitle = (TextView) itemHeader.findViewById(R.id.item_title);
        itemTitle.setText(title);
        return itemHeader;

    }

    /**
     * Returns the edit icon inside a header created by getItemTittle. The cast assumes the header
     * layout's edit view is an ImageView.
     */
    private ImageView getEditView(View v) {

        return (ImageView) v.findViewById(R.id.edit);

    }

    /**
     * Placeholder used when a list section has no entries. Its styling matches the single-text
     * sections, so empty and filled blocks look alike.
     */
    private void addEmptyView() {
        TextView detailsTv = new TextView(this);
        detailsTv.setTextSize(16);
        detailsTv.setBackgroundColor(this.getResources().getColor(R.color.white));
        detailsTv.setTextColor(this.getResources().getColor(R.color.text_subhead));
        detailsTv.setPadding((int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin),
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin), (int) getResources().getDimension(R.dimen.half_margin));
        detailsTv.setText("暂未填写");
        containll.addView(detailsTv);

    }

    /**
     * Reloads on every resume, so changes saved in the editor screens appear when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The loading indicator appears only on the first load. Later reloads replace the content
        // without blocking the screen.
        if (getResumeResponse == null) {
            showLoading("加载中...");
        }
        GetAllResumeRequest request;
        // With no target, the request passes the signed-in user's id as both the requester and the
        // subject. The common-friends row is hidden here too, covering callers that omit the
        // "mine" extra.
        if (targetid == 0) {
            request = new GetAllResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken());
            findViewById(R.id.ll_gongtonghaoyou).setVisibility(View.GONE);
            findViewById(R.id.view_gongtonghaoyou).setVisibility(View.GONE);
        } else {
            request = new GetAllResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), targetid, MyApplication.getLoginResponse().getToken());
        }
        // 查询网络简历
        MeAPI.getallresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // A successful reply is cast to GetResumeResponse and stored before the second
                // request, because that request's phone number and doctor id come from it.
                if (response.isOK()) {

                    // 查询网络简历-成功
                    getResumeResponse = (GetResumeResponse) response;

                    // 查询课题列表，完成后刷新界面
                    MeAPI.getsubjectlist(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            // The loading indicator is dismissed in this inner callback, so it
                            // stays up for both requests. refreshUI runs whatever status the
                            // subject response carries.
                            dismissLoading();
                            GetSubjectlistResponse getSubjectlistResponse = (GetSubjectlistResponse) response;

                            refreshUI(getSubjectlistResponse);
                        }
                    }, new GetSubjectlistRequest(getResumeResponse.getPhonenumber(), getResumeResponse.getDoctorid(), MyApplication.getLoginResponse().getToken()));

                } else {
                    // When the résumé request fails, nothing is rebuilt, so any previously shown
                    // content stays on screen.
                    dismissLoading();
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, request);

    }

    /*
     * 分享
     */
    public void showShareDialog(String url) {
        // Calls ShareSDK.initSDK on every share before building the one-key share dialog. It reads
        // getResumeResponse and so depends on toShare having checked that it is loaded.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(getResumeResponse.getName()+"医生的名片");

        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("医院："+getResumeResponse.getHospitalname()+"\n部门："+getResumeResponse.getDepartmentname()+"\n职级："+getResumeResponse.getDoctorclassname());

        // Uses the same server-base-plus-faceimg address as the avatar, so the shared card shows
        // the doctor's portrait.
        oks.setImageUrl("http://www.app-server.example:8082/" + getResumeResponse.getFaceimg());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // The comment field is set to an empty string, so no extra comment text is attached to the
        // share.
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }


    /**
     * 点击分享按钮：获取简历分享地址后弹出分享界面
     *
     * @param v
     */
    public void toShare(View v) {
        // A share needs the doctor id from a loaded résumé, so taps made before loading do
        // nothing. The View argument is not read.
        if (getResumeResponse != null) {

            RequestParams params = new RequestParams();
            // The share-address request sends the résumé's doctor id plus the signed-in account
            // and token as query parameters.
            params.put("id",getResumeResponse.getDoctorid());
            params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
            params.put("token", SPUtils.gettoken(context));

            final String url = "http://www.app-server.example:8082/app/web/getShareResumeWebAddress";

            HTTPHelper.get(url,params,new HttpResponseHandler(url){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The reply text is read from the handler's result field after
                        // super.onSuccess. A missing "webAddress" key or malformed JSON throws,
                        // and the catch turns that into a failure toast.
                        super.onSuccess(statusCode, headers, responseBody);
                        BaseResponse response =GsonHelper.fromJson(result,BaseResponse.class);


                        // Only webAddress is taken from the reply, and it becomes the link used by
                        // every field of the share dialog.
                        JSONObject jsonObject = new JSONObject(result);
                        showShareDialog(jsonObject.getString("webAddress"));
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showTextToast(JianliActivity.this, "分享失败");
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any transport failure ends with the same "share failed" toast, even if the
                    // super call throws.
                    try {
                        super.onFailure(statusCode, headers, responseBody, error);
                        BaseResponse response = new BaseResponse();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ToastUtils.showTextToast(JianliActivity.this, "分享失败");
                }
            });
        }
    }
}

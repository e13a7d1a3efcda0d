/*
 * Edits a saved medical record: it fills the form from preferences and the launching intent, lets
 * the user change fields, places and pictures, then submits everything to the server. Wheel
 * dialogs set the target and time, and a province/city wheel adds place chips to a flow layout
 * whose text is kept in placestr. Album pictures are cropped and Base64-encoded on AsyncTasks into
 * picDataList, which stays index-aligned with photoList behind the grid. On commit, getLoad copies
 * the views into the z* fields, and a worker thread calls RestClient.editbingli and then updatepic
 * with the new picture data and the removed picture IDs. The result reaches the UI through
 * handler, which closes the screen only when the code is "0". onCreate must build the adapter,
 * inflater and flow layout before assignment runs, because assignment notifies the adapter and
 * adds place chips.
 */
package com.selvalio.baisexingqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.icongridview.LogUtil;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.PictureList;
import com.selvalio.Bean.Savemedical;
import com.selvalio.adapater.PhotoGridAdapter;
import com.selvalio.baisexingqiu.localalbum.LocalAlbum;
import com.selvalio.baisexingqiu.localalbum.LocalImageHelper;
import com.selvalio.config.Config;
import com.selvalio.entity.PersonInfo;
import com.selvalio.http.RestClient;
import com.selvalio.utils.GraphicUtil;
import com.selvalio.utils.HardwareUtil;
import com.selvalio.utils.HttpContans;
import com.selvalio.utils.SDCardUtils;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.StringUtil;
import com.selvalio.utils.UIHelper;
import com.selvalio.widgets.FlowLayout;
import com.selvalio.widgets.PickImageSourceDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;
import me.maxwin.view.TouchImageView;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

public class NewWriteActivity extends BaseActivity implements OnClickListener, OnWheelChangedListener {

    private ImageView fanhui;
    private Button button, photograph, gallery;
    private EditText name;
    private EditText phone;
    private EditText age;
    private TextView nan, nv;
    /**
     * True means the male label is selected; it is kept in step with zsex, where true maps to "0"
     * and false to "1".
     */
    private boolean isMan = true;
    /**
     * The two icons swapped between the male and female labels to show which one is selected.
     */
    private Drawable sexNormal, sexSelected;
    private EditText zhenduan;
    private MyEditView bingqing;
    private TextView mubiao;
    private EditText custom_mubiao;
    private EditText custom_time;
    private TextView time;
    /**
     * The z* fields are copies of the form taken by getLoad on the UI thread and read later by the
     * submit thread.
     */
    private String zphonenumber;
    private String zzhenduan, zbingqing;
    private int zage;
    private String zsex;
    private String zcity;
    private Button commit;
    private PersonInfo personInfo;
    private ImageView pic, delete;// 照片展示
    private Dialog progressDialog;
    private String result;
    private ImageView schuan;
    private Dialog dialog;
    private File dir;
    private String pfilepath;
    private Dialog uploadDialog;
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpeg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int REQUEST_CODE_ALBUM = 129;
    private static final int REQUEST_CODE_CAMERA = 130;
    /**
     * code and message are overwritten by the submit thread from the server response; doctorid
     * must parse as a long or the submit fails.
     */
    private String accountname, code, token, message, doctorid, medicalhistoryid;
    /**
     * Created in onCreate on the main thread, so messages posted from worker threads are handled
     * on the UI thread.
     */
    private Handler handler;
    private LayoutInflater layoutInflater;
    private FlowLayout mflow;
    private TextView close, select;
    private TextView zancun;
    private WheelViewtools mProvince, mCity, targetwheel, timewheel;
    private String[] mProvinceDatas, mtargetDatas, mtimeDatas;

    /**
     * Province and city currently under the picker wheels, kept current by updateCities and
     * updateAreas and joined when a place is selected.
     */
    private String mCurrentProviceName;

    private String mCurrentCityName;

    private String timestr, cityk;
    /**
     * Province name mapped to its city names, filled by reflush.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * City name mapped to the whole city array of its province, so every city of one province maps
     * to the same array.
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();
    private String targetstr;
    /**
     * Holds the view of the most recently built wheel dialog; each myBuilder* call replaces it, so
     * lookups must follow the builder call.
     */
    private View CustomView, bigView;
    private JSONObject mJsonObj;
    PopupWindow menuWindow;
    private TouchImageView touchImageView;
    private PopupWindow pWindow;
    /**
     * Pictures already stored on the server, passed in the "piclists" intent extra; null when the
     * extra is absent.
     */
    private ArrayList<PictureList> pictureLists;
    private Calendar calendar;
    private String image;

    private PhotoGridAdapter photoGridAdapter;
    private MyGridView imgGridView;
    private Uri photoUri;

    int i = 0;
    private ArrayList<String> deList = new ArrayList<>();
    private int size = deList.size();
    /**
     * photoList and picDataList are parallel: entry i of picDataList is the Base64 JPEG for grid
     * photo i, or "" when there is nothing to upload for it.
     */
    private List<Photo> photoList = new ArrayList<>();
    private List<String> picDataList = new ArrayList<>();
    /**
     * Server IDs of pictures the user deleted, sent as the delete list on submit.
     */
    private List<String> removedPicIds = new ArrayList<>();
    private PickImageSourceDialog mPickImageSourceDialog;
    private Dialog processDialog;
    /**
     * Every selected place followed by a comma, e.g. "AB,CD,"; the final comma is stripped before
     * submit.
     */
    private String placestr = "";
    private String imagePath;
    private String tempFilePath;
    /**
     * picsize is the size of the current album batch and picBase the photoList size before it, so
     * task index k fills slot picBase + k - 1.
     */
    private int picsize;
    private int picBase;
    private String[] key;
    String[] picturelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_write);
        // setCompoundDrawables draws with the drawables' current bounds, so the bounds are set to
        // intrinsic size here; without them the icons would not show.
        sexNormal = getResources().getDrawable(R.drawable.sexnv);
        sexSelected = getResources().getDrawable(R.drawable.sexnan);
        sexNormal.setBounds(0, 0, sexNormal.getIntrinsicWidth(), sexNormal.getIntrinsicHeight());
        sexSelected.setBounds(0, 0, sexSelected.getIntrinsicWidth(), sexSelected.getIntrinsicHeight());

        fanhui = (ImageView) findViewById(R.id.edit_fanhui);
        nan = (TextView) findViewById(R.id.editsex_nan);
        nv = (TextView) findViewById(R.id.editsex_nv);
        name = (EditText) findViewById(R.id.editbingren_name);
        phone = (EditText) findViewById(R.id.editbingren_phone);
        zhenduan = (EditText) findViewById(R.id.editbingren_zhenduan);
        bingqing = (MyEditView) findViewById(R.id.editbingren_bingqing);
        mubiao = (TextView) findViewById(R.id.editbingren_mubiao);
        custom_mubiao = (EditText) $(R.id.custom_mubiao);
        custom_time = (EditText) $(R.id.custom_time);
        age = (EditText) findViewById(R.id.editbingren_age);
        commit = (Button) findViewById(R.id.editcommit_btn);
        time = (TextView) findViewById(R.id.editbingren_time);
        // Initial loading dialog; saveData replaces it with a new one on each submit, and the
        // handler dismisses whichever is current.
        progressDialog = UIHelper.createLoadingDialog(context, "载入中...", false);
        imgGridView = (MyGridView) findViewById(R.id.img_grid);
        fanhui.setOnClickListener(this);
        commit.setOnClickListener(this);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
        init();
        initDate();

        initEditText();

        photoGridAdapter = new PhotoGridAdapter(photoList, context, new PhotoGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Guards against a delete callback when there are no photos to remove.
                if (NewWriteActivity.this.photoList == null || NewWriteActivity.this.photoList.isEmpty()) {
                    return;
                }
                Photo p = NewWriteActivity.this.photoList.get(pos);
                // Only photos that came from the server have an ID; their deletion is recorded so
                // it can be sent on submit, while local photos are simply dropped.
                if (p.getId() != null) {
                    NewWriteActivity.this.removedPicIds.add(p.getId());
                }
                // Both lists lose the same position so they stay aligned for the upload step.
                NewWriteActivity.this.picDataList.remove(pos);
                NewWriteActivity.this.photoList.remove(pos);
                NewWriteActivity.this.photoGridAdapter.notifyDataSetChanged();
            }
        });
        imgGridView.setAdapter(photoGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap on any position past the last photo opens the local album with request
                // code 2, which onActivityResult handles.
                int size = photoList.size();
                //点击的是默认添加的图片
                if (position > size - 1) {
                    Intent intent = new Intent(NewWriteActivity.this, LocalAlbum.class);
                    NewWriteActivity.this.startActivityForResult(intent, 2);
                }

            }
        });
        layoutInflater = LayoutInflater.from(this);
        mflow = (FlowLayout) $(R.id.mflow);
        // The add button goes in first; addPlace inserts chips at index 0, so the button stays
        // last in the flow.
        initAddbtn();
        // Must run after the adapter, inflater and flow layout exist, since it notifies the
        // adapter and adds place chips.
        assignment();
        personInfo = new PersonInfo();
        dir = new File(SDCardUtils.getSDCardPath() + Config.CN_GARVENEX_TEMP_DIR);
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);

        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                // Every message first dismisses the loading dialog, for both success and failure.
                UIHelper.dismissLoadingDialog(progressDialog);
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String code = bundle.getString("code");
                bundle.getString("orderid");
                String message = bundle.getString("message");
                // Messages from sendFailure carry no code, so they always fall to the else branch
                // and show their text.
                if ("0".equals(code)) {
                    showMsg("提交成功！");
                    finish();
                } else {
                    showMsg(message);
                }

            }

        };
    }


    /**
     * Reuses the place chip layout with the delete icon hidden as an "add" button that opens the
     * province/city picker.
     */
    private void initAddbtn() {
        View view = layoutInflater.inflate(R.layout.addplace_item, null);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.delete);
        deleteIcon.setVisibility(View.GONE);
        TextView detailsText = (TextView) view.findViewById(R.id.details);
        detailsText.setText("添加");
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dolgcity();
            }
        });
        mflow.addView(view);

    }

    /**
     * Both option lists end with "其它", which getLoad and the wheel dialogs treat as a request for
     * free text.
     */
    private void initDate() {
        mtargetDatas = new String[]{"初诊", "复诊", "住院床位", "开刀手术",
                "第二诊疗意见", "替人咨询", "其它"};

        mtimeDatas = new String[]{"越快越好", "本周内", "下周", "下周以后", "其它"};
    }


    /**
     * 赋值
     */
    private void assignment() {
        // Reloads the saved record from preferences; its medicalhistoryid is the one sent with the
        // edit request.
        Savemedical sm = SPUtils.getSavemedical(this);
        medicalhistoryid = sm.getMedicalhistoryid();
        name.setText(sm.getName());
        age.setText(sm.getAge());

        phone.setText(sm.getPhonenumber());
        zhenduan.setText(sm.getDisease());
        bingqing.setText(sm.getMedicalrecord());
        mubiao.setText(sm.getOthers());
        targetstr = sm.getOthers();
        time.setText(sm.getTimebotes());
        timestr = sm.getTimebotes();
        String sex = sm.getSex();
        // Only "0" selects male; any other value, null included, selects female.
        if ("0".equals(sex)) {
            nan.setCompoundDrawables(sexSelected, null, null, null);
            nv.setCompoundDrawables(sexNormal, null, null, null);
            isMan = true;
            zsex = "0";
        } else {
            nv.setCompoundDrawables(sexSelected, null, null, null);
            nan.setCompoundDrawables(sexNormal, null, null, null);
            isMan = false;
            zsex = "1";
        }
        pictureLists = this.getIntent().getParcelableArrayListExtra("piclists");
        // Each server picture becomes a grid photo whose URL is the fixed image host plus its
        // stored path. Its ID is kept for deletion, and an empty picDataList entry keeps the lists
        // aligned and stops it from being uploaded again.
        if (pictureLists != null) {
            for (int i = 0; i < pictureLists.size(); i++) {
                PictureList pictureList = pictureLists.get(i);
                String imageviewPath = "http://images.example:8082/" + pictureList.getPicture();
                LogUtil.d("NewWrite", "imageviewPath:" + imageviewPath);
                Photo p = new Photo(imageviewPath);
                p.setId(pictureList.getId());
                photoList.add(p);
                picDataList.add("");
            }
            photoGridAdapter.notifyDataSetChanged();
        }

        sm.getArea();
        // Each comma-separated area becomes a chip. "A,B" gives two chips, and an empty area
        // splits to a single "" that addPlace ignores.
        String[] places = sm.getArea().split(",");
        for (int i = 0; i < places.length; i++) {
            addPlace(places[i]);
        }


    }

    private void addView(String path, List<PictureList> pictureLists) {

        FrameLayout fLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.pic_item, null);
        pic = (ImageView) fLayout.findViewById(R.id.pic);

        delete = (ImageView) fLayout.findViewById(R.id.delete);
        // 显示删除
        delete.setVisibility(View.VISIBLE);


    }


    /**
     * 执行对图片的操作
     */

    private void imgData() {
        final List<String> addlist = new ArrayList<>();
        final int sizeadd;
        if (pictureLists != null) {
            for (int i = 0; i < pictureLists.size(); i++) {
                PictureList pList = pictureLists.get(i);
                String idString = pList.getId();
                if ("null".equals(idString)) {

                }

            }
        }
        sizeadd = addlist.size();
        final String[] addStrings = addlist.toArray(new String[sizeadd]);

        final String[] delStrings = deList.toArray(new String[size]);

        // The upload runs on a plain thread; any exception is only printed.
        new Thread() {
            public void run() {
                try {
                    //上传病情照片
                    RestClient.updatepic(accountname, medicalhistoryid, addStrings, delStrings, token);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void saveData() {
        // Validation stops at the first empty required field; the diagnosis, target and time may
        // be left empty.
        if (TextUtils.isEmpty(name.getText().toString())) {
            showMsg("姓名不能为空！");
        } else if (TextUtils.isEmpty(age.getText().toString())) {
            showMsg("年龄不能为空");
        }  else if (TextUtils.isEmpty(phone.getText().toString())) {
            showMsg("手机号码不能为空");
        } else if (TextUtils.isEmpty(bingqing.getText().toString())) {
            showMsg("病情描述不能为空");
        } else {
            // Snapshot the views first so the worker thread reads only the z* fields, never the
            // views.
            getLoad();
            progressDialog = UIHelper.createLoadingDialog(context, "正在提交...", false);
            UIHelper.showLoadingDialog(progressDialog);
            new Thread() {
                public void run() {
                    try {
                        String places = placestr;
                        try {
                            // Drops the final comma, e.g. "AB,CD," becomes "AB,CD". With no
                            // places, substring(-1, 0) throws, the catch prints it, and "" is
                            // sent.
                            if (",".equals(places.substring(places.length() - 1, places.length()))) {
                                places = places.substring(0, places.length() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Long.valueOf throws if doctorid is not numeric; the outer catch then
                        // reports a failure.
                        result = RestClient.editbingli(accountname, Long.valueOf(doctorid), zname, zsex, zage, zphonenumber, zzhenduan, zbingqing, medicalhistoryid, zmubiao, ztime, zprovince, cityk, places, token);

                        if (result == null) {
                            sendFailure("提交失败");
                        } else {
                            // The response is parsed as a Savemedical, and its code and message
                            // are copied into the fields for the handler.
                            Savemedical savemedical = JSONObject.parseObject(result, Savemedical.class);
                            NewWriteActivity.this.code = savemedical.getCode();
                            NewWriteActivity.this.message = savemedical.getMessage();
                            String orderid = null;
                            // This local ID from the response shadows the field, so the picture
                            // upload below targets the ID the server returned.
                            String medicalhistoryid = null;
                            try {
                                orderid = savemedical.getOrderid();
                                medicalhistoryid = savemedical.getMedicalhistoryid();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            Bundle bundle = new Bundle();
                            bundle.putString("code", NewWriteActivity.this.code);
                            bundle.putString("orderid", orderid);
                            // The local Message declared on the next line is not yet in scope
                            // here, so this reads the String field set from the response.
                            bundle.putString("message", message);
                            Message message = new Message();
                            message.setData(bundle);
                            // add picture
                            List<String> validData = new ArrayList<>();
                            for (int i = 0; i < picDataList.size(); i++) {
                                if (!TextUtils.isEmpty(picDataList.get(i))) {
                                    validData.add(picDataList.get(i));
                                }
                            }
                            String[] addStrings = validData.toArray(new String[validData.size()]);
                            // The picture upload finishes before the result is posted, so the
                            // screen closes only after it; if it throws, the catch posts a failure
                            // instead.
                            RestClient.updatepic(accountname, medicalhistoryid, addStrings, removedPicIds.toArray(new String[removedPicIds.size()]), token);
                            handler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailure("提交失败");
                    }
                }

            }.start();

        }
    }

    /**
     * Posts an error text with no code to the handler, which shows it and keeps the screen open.
     */
    private void sendFailure(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    private void initEditText() {

        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);



    }


    /**
     * 病情输入框设为多行
     */

    private void init() {
        // Makes the description field wrap onto several lines instead of scrolling sideways.
        bingqing.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 设置多行
        bingqing.setSingleLine(false);
        bingqing.setHorizontallyScrolling(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_fanhui:
                this.finish();
                break;
            // Each sex label acts only when it is not already selected, swapping the icons and
            // updating isMan and zsex together.
            case R.id.editsex_nan:
                if (!isMan) {
                    nan.setCompoundDrawables(sexSelected, null, null, null);
                    nv.setCompoundDrawables(sexNormal, null, null, null);
                    isMan = true;
                    zsex = "0";
                }

                break;
            case R.id.editsex_nv:
                if (isMan) {
                    nv.setCompoundDrawables(sexSelected, null, null, null);
                    nan.setCompoundDrawables(sexNormal, null, null, null);
                    isMan = false;
                    zsex = "1";

                }

                break;
            case R.id.editcommit_btn:
                saveData();
                break;
            default:
                break;
        }
    }


    private String zname, zmubiao, zprovince, ztime;

    /**
     * Copies the form into the z* fields. An empty age leaves zage unchanged, and a "其它" target or
     * time takes the matching custom text instead of the label.
     */
    private void getLoad() {
        zname = name.getText().toString();
        if (!TextUtils.isEmpty(age.getText().toString())) {
            zage = Integer.parseInt(age.getText().toString());
        }

        if (isMan) {
            zsex = "0";
        } else {
            zsex = "1";
        }
        zphonenumber = phone.getText().toString();
        zzhenduan = zhenduan.getText().toString();
        zbingqing = bingqing.getText().toString();
        if ("其它".equals(mubiao.getText().toString().trim())) {
            zmubiao = custom_mubiao.getText().toString().trim();
        } else {
            zmubiao = mubiao.getText().toString().trim();
        }
        if ("其它".equals(time.getText().toString().trim())) {
            ztime = custom_time.getText().toString().trim();
        } else {
            ztime = time.getText().toString().trim();
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 and then as Base64; the DEFAULT flag inserts line
     * breaks in the output.
     */
    public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    private void showDialogs() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        // Full-width dialog; placing y at the display height pins it to the bottom of the screen.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        button = (Button) view.findViewById(R.id.popwqx);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        gallery = (Button) view.findViewById(R.id.tuku);
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The gallery choice adds an empty placeholder photo before the system album
                // opens.
                Photo photo = new Photo("");
                photoList.add(photo);
                HardwareUtil.openSystemAlbum(context, REQUEST_CODE_ALBUM);
                dialog.dismiss();
            }
        });
        photograph = (Button) view.findViewById(R.id.bendi);
        photograph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera writes to a new hidden file under the stored root path, and the photo
                // points at that file before the camera opens.
                String rootpath = (String) SPUtils.get(context, "rootPath", "");
                Uri uri = Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());
                Photo photo = new Photo("file://" + uri.getPath());
                photoList.add(photo);
                HardwareUtil.openSystemCamera(context, uri, REQUEST_CODE_CAMERA);

                dialog.dismiss();
            }
        });

    }

	/* 剪切图片 */

    /**
     * 裁剪图片方法实现
     *
     * @param uri 图片对应的Uri
     */

    public void startPhotoZoom(Uri uri) {

	 /* 调用系统中自带的图片剪裁 */

        Intent intent = new Intent("com.android.camera.action.CROP");

        // Asks the system crop activity for a 1:1, 150×150 crop returned as data in the result,
        // under RESULT_REQUEST_CODE.
        intent.setDataAndType(uri, "image/*");

	 /* 下面这个crop = true是设置在开启的Intent 中设置显示的VIEW可裁剪 */

        intent.putExtra("crop", "true");

	 /* aspectX aspectY 是宽高的比例 */

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

	 /* outputX outputY 是裁剪图片宽高 */

        intent.putExtra("outputX", 150);

        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);


        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }


    /**
     * The builder call must come first because it creates CustomView, where the wheels and buttons
     * are then looked up.
     */
    private void dolgcity() {
        AlertDialog.Builder builder = myBuilderkesi(this);

        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

        mProvince = (WheelViewtools) CustomView.findViewById(R.id.layout);
        mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);

        close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView) CustomView.findViewById(R.id.text_select);

        select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Adds the province and city joined with no separator, e.g. "A" and "B" give the
                // chip "AB".
                addPlace(mCurrentProviceName + mCurrentCityName);
            }
        });
        reflush();


    }

    /**
     * Empty names are ignored. Each chip is inserted at index 0 so the add button stays last, and
     * its text is appended to placestr with a trailing comma.
     */
    private void addPlace(final String place) {
        if (!place.equals("")) {
            final View view = layoutInflater.inflate(R.layout.addplace_item, null);
            ImageView deleteIcon = (ImageView) view.findViewById(R.id.delete);
            TextView detailsText = (TextView) view.findViewById(R.id.details);
            detailsText.setText(place);
            placestr = placestr + place + ",";
            deleteIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mflow.removeView(view);
                    // Removes only the first match, with Pattern.quote so the name is matched
                    // literally; for "A,B,A," removing A leaves "B,A,". Duplicate places are
                    // allowed.
                    placestr = placestr.replaceFirst(Pattern.quote(place + ","), "");

                }
            });
            mflow.addView(view, 0);
        }
    }

    private void reflush() {


        try {
            // Rebuilds the province and city tables from the cached area JSON each time the picker
            // opens.
            JSONObject jsonObj = JSONObject.parseObject(HttpContans.result.toString());
            JSONArray jsonProviceArray = jsonObj.getJSONArray("arealist");

            mProvinceDatas = new String[jsonProviceArray.size()];
            for (int i = 0; i < jsonProviceArray.size(); i++) {
                JSONObject json = jsonProviceArray.getJSONObject(i);
                String provice = json.getString("name");
                mProvinceDatas[i] = provice;
                JSONArray jsonCitysArray;
                // A province whose citylist is missing or unreadable gets no map entry, so
                // updateCities later shows one empty city for it.
                try {
                    jsonCitysArray = json.getJSONArray("citylist");
                } catch (Exception e) {
                    continue;
                }
                if (jsonCitysArray == null) {
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCitysArray.size()];


                for (int j = 0; j < jsonCitysArray.size(); j++) {
                    JSONObject jsonObject = jsonCitysArray.getJSONObject(j);
                    String city = jsonObject.getString("name");
                    mCitiesDatas[j] = city;
                    mAreaDatasMap.put(city, mCitiesDatas);

                }
                mCitisDatasMap.put(provice, mCitiesDatas);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
                mProvinceDatas));

        // Both wheels report changes to onChanged, which refreshes the city wheel when the
        // province moves.
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        updateCities();
        updateAreas();


    }


    /**
     * Captures the display size in pixels once, when constructed.
     */
    public class Screen {
        private int width;
        private int height;

        public Screen(Activity context) {
            super();
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Screen{width=" + width + ", height=" + height + "}";
        }

    }


    /**
     * Reads the selected city from the current province's array; it is "" when the province has no
     * cities.
     */
    private void updateAreas() {

        int pCurrent = mCity.getCurrentItem();

        String[] cityArray = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cityArray == null ? "" : cityArray[pCurrent];

        String[] areas = mAreaDatasMap.get(mCurrentCityName);


        if (areas == null) {
            areas = new String[]{""};
        }

    }



    /**
     * Resets the city wheel to item 0 so its index is always valid in the new array, then updates
     * the city name to that first city.
     */
    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));

        mCity.setCurrentItem(0);
        updateAreas();
    }



    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // Dispatches by wheel identity. The target and time wheels only store their choice; the
        // labels change when the user presses select.
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        } else if (wheel == targetwheel) {
            targetstr = mtargetDatas[targetwheel.getCurrentItem()];
        } else if (wheel == timewheel) {
            timestr = mtimeDatas[timewheel.getCurrentItem()];
        }

    }



    /**
     * Inflates the province/city layout, stores it in CustomView and returns a builder showing it.
     */
    protected AlertDialog.Builder myBuilderkesi(NewWriteActivity daiTianActivity) {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);

        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        return builder.setView(CustomView);
    }


    private void showPickImgSrcDialog() {
        // Built lazily and cleared on dismiss, so it is created again the next time. Position 0
        // opens the camera and 1 the album, each adding a photo first.
        if (mPickImageSourceDialog == null) {
            mPickImageSourceDialog = PickImageSourceDialog.create(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissPickImgSrcDialog();
                    switch (position) {
                        case 0: {
                            String rootpath = (String) SPUtils.get(context, "rootPath", "");
                            Uri uri = Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());
                            Photo photo = new Photo("file://" + uri.getPath());
                            photoList.add(photo);
                            HardwareUtil.openSystemCamera(context, uri, REQUEST_CODE_CAMERA);

                            break;
                        }
                        case 1: {
                            Photo photo = new Photo("");
                            photoList.add(photo);
                            HardwareUtil.openSystemAlbum(context, REQUEST_CODE_ALBUM);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
        if (!mPickImageSourceDialog.isShowing()) {
            mPickImageSourceDialog.show();
        }
    }

    private void dismissPickImgSrcDialog() {
        if (mPickImageSourceDialog != null && mPickImageSourceDialog.isShowing()) {
            mPickImageSourceDialog.dismiss();
            mPickImageSourceDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // The album reports through the shared LocalImageHelper flag, which is reset here
                // so the same selection is not handled twice.
                if (LocalImageHelper.getInstance().isResultOk()) {
                    UIHelper.showLoadingDialog(progressDialog);
                    LocalImageHelper.getInstance().setResultOk(false);
                    // 获得选中图片的data数据
                    List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                    picsize = files.size();
                    // E.g. with 3 photos and 2 picked, picBase is 3 and tasks with index 1 and 2
                    // fill slots 3 and 4.
                    picBase = photoList.size();
                    // With nothing picked, no task will close the loading dialog, so it is closed
                    // here.
                    if (files.size() == 0) {
                        photoGridAdapter.notifyDataSetChanged();
                        UIHelper.dismissLoadingDialog(progressDialog);
                    }
                    for (int i = 0; i < files.size(); i++) {
                        photoList.add(new Photo(files.get(i).getOriginalUri()));
                        // A placeholder is added for every picked file before its task starts, so
                        // each task can overwrite its own slot.
                        picDataList.add("");
                        Params p = new Params();
                        p.type = 1;
                        p.uri = Uri.parse(files.get(i).getOriginalUri());
                        p.index = i + 1;
                        // execute runs AsyncTasks one after another by default, so the task with
                        // index picsize finishes last and closes the dialog.
                        new HandlePicTask().execute(p);
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs handlePic off the UI thread for one picture.
     */
    private class HandlePicTask extends AsyncTask<Params, Void, Void> {

        @Override
        protected Void doInBackground(Params... params) {
            Params p = params[0];
            handlePic(p.uri, p.type, p.index);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * type 0 crops a file in place and appends its encoding; type 1 copies an album picture and
     * fills its aligned slot.
     */
    private class Params {
        int type;
        Uri uri;
        int index;
    }

    private void handlePic(Uri mLocalPicUri, int type, int index) {
        switch (type) {
            case 0:
                // Crops in place to at most 960×1280, and when the file reports a rotation,
                // rotates it before encoding. A degree of -1 skips encoding.
                boolean flag = GraphicUtil.cropPicture(mLocalPicUri.getPath(), mLocalPicUri.getPath(), 960, 1280);
                if (flag) {
                    final int degree = GraphicUtil.getImageDegree(mLocalPicUri.getPath());
                    LogUtil.d("NewWrite", "getImageDegree = " + GraphicUtil.getImageDegree(mLocalPicUri.getPath()));
                    if (degree == -1) {

                    } else if (degree == 0 || GraphicUtil.rotatedImage(mLocalPicUri.getPath(), degree)) {

                        final Bitmap bitmap = BitmapFactory.decodeFile(mLocalPicUri.getPath());
                        if (bitmap != null) {
                            picDataList.add(bitmaptoString(bitmap));
                            bitmap.recycle();
                        }

                    }
                }

                break;
            case 1:
                // The cropped copy goes to a new hidden file under the root path, and the grid
                // photo is pointed at it.
                final String rootpath = (String) SPUtils.get(context, "rootPath", "");
                final Uri tgtUri = Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());
                Photo photo = photoList.get(picBase + index - 1);
                photo.setPath("file://" + tgtUri.getPath());

                final String orgPath = StringUtil.getRealPathFromURI(context, mLocalPicUri);
                // An unresolvable or missing source skips the copy and encoding of the picture.
                boolean flag1 = !TextUtils.isEmpty(orgPath) && new File(orgPath).exists()
                        && GraphicUtil.cropPicture(orgPath, tgtUri.getPath(), 960, 1280);
                if (flag1) {
                    final Bitmap bm = BitmapFactory.decodeFile(tgtUri.getPath());

                    if (bm != null) {
                        // Stores the encoding in the photo's own slot; if cropping or decoding
                        // fails, the slot stays "" and the picture is not uploaded.
                        picDataList.set(picBase + index - 1, bitmaptoString(bm));
                        bm.recycle();
                    }
                }
                // The last task refreshes the grid, closes the dialog and clears the shared
                // selection on the UI thread.
                if (index == picsize) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoGridAdapter.notifyDataSetChanged();
                            UIHelper.dismissLoadingDialog(progressDialog);
                            LocalImageHelper.getInstance().getCheckedItems().clear();// 清空选中的图片
                        }
                    });
                }

                break;

            default:
                break;
        }
    }


    /**
     * Inflates the single-wheel layout dl_adddolg into CustomView; myBuildertime builds the same
     * layout.
     */
    protected AlertDialog.Builder myBuildertarget(NewWriteActivity daiTianActivity) {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);

        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    protected AlertDialog.Builder myBuildertime(NewWriteActivity daiTianActivity) {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);

        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    /**
     * 设置目标
     *
     * @param v
     */
    public void showWheelTarget(View v) {
        // Preset to the first entry because onChanged fires only when the wheel moves, so
        // selecting without turning it keeps this value.
        targetstr = mtargetDatas[0];

        AlertDialog.Builder builder = myBuildertime(this);

        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        targetwheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        targetwheel.addChangingListener(this);
        targetwheel
                .setViewAdapter(new ArrayWheelAdapter<String>(this, mtargetDatas));
        targetwheel.setVisibleItems(3);
        close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView) CustomView.findViewById(R.id.text_select);

        select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mubiao.setText(targetstr);
                // The custom target field is shown only for "其它", matching the check in getLoad.
                if ("其它".equals(targetstr)) {
                    custom_mubiao.setVisibility(View.VISIBLE);
                } else {
                    custom_mubiao.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 设置时间
     *
     * @param v
     */
    public void showWheelTime(View v) {
        // Preset to the first time option for the same reason as in showWheelTarget: selecting
        // without moving the wheel keeps it.
        timestr = "越快越好";
        AlertDialog.Builder builder = myBuildertarget(this);

        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        timewheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        timewheel.addChangingListener(this);
        timewheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mtimeDatas));
        timewheel.setVisibleItems(3);
        close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView) CustomView.findViewById(R.id.text_select);

        select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                time.setText(timestr);
                // The custom time field is shown only for "其它", matching the check in getLoad.
                if ("其它".equals(timestr)) {
                    custom_time.setVisibility(View.VISIBLE);
                } else {
                    custom_time.setVisibility(View.GONE);
                }
            }
        });
    }

}

/*
 * Lets the user rate a doctor with one to five rings and write a comment, then submits both.
 * onCreate reads the account, token and id from SPUtils, and fills the doctor's name, photo, ids
 * and rating type from intent extras chosen by "tag". commitData checks the input, shows a loading
 * dialog and calls RestClient.jiezhenEvaluation on a worker thread. The raw reply goes to the
 * handler, which reads the JSON code and message, closes the dialog and finishes on code "0". An
 * exception closes the dialog through runOnUiThread instead.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import me.maxwin.view.MyEditView;
import me.maxwin.view.RingRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未评分
 */
public class NoScoreActivity extends BaseActivity implements View.OnClickListener {
	private ImageView fanhui;
	private TextView commit;
	private TextView text;
	private TextView doctorname;
	private XCRoundImageViewByXfermode icon;
	private RingRatingBar ratingBar;
	private String accountname;
	private String doctorid;
	private String token;
	private String result;
	private Handler handler;
	private MyEditView evaluation;
	/**
	 * Holds the latest rating reported by the bar. 0 means none was chosen yet and blocks
	 * submission.
	 */
	private int counts = 0;
	private boolean selected = false;
	private BitmapUtils bitmapUtils;
	private String transfername;
	private String faceimg;
	private String transferid;
	private String orderid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_score);
		fanhui = (ImageView) findViewById(R.id.no_fanhui);
		commit = (TextView) findViewById(R.id.no_commit);
		icon = (XCRoundImageViewByXfermode) findViewById(R.id.no_icon);
		doctorname = (TextView) findViewById(R.id.no_doctorname);

		ratingBar = (RingRatingBar) findViewById(R.id.no_linear);
		text = (TextView) findViewById(R.id.no_text);

		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);

		fanhui.setOnClickListener(this);
		commit.setOnClickListener(this);
		evaluation = (MyEditView) findViewById(R.id.no_evaluation);
		ratingBar.setRatingListener(new RingRatingBar.RatingListener() {

			@Override
			public void onRating(int count) {
				// counts is stored for any value, but only 1 to 5 change the label.
				counts = count;
				if (counts == 1)
					text.setText("糟糕");
				else if (counts == 2)
					text.setText("较差");
				else if (counts == 3)
					text.setText("一般");
				else if (counts == 4)
					text.setText("较好");
				else if (counts == 5)
					text.setText("极好");
			}
		});

		init();
		// bitmapUtils must exist before initData uses it to load the photo.
		initBitMapUtils();

		Intent intent = getIntent();

		// The tag decides which extras describe the doctor. "0" reads dconame and path and sets
		// type "1". "1" reads receivename and receiveid and sets type "0". "2" takes everything,
		// type included, from its own extras. Any other tag leaves these fields null.
		if ("0".equals(intent.getStringExtra("tag"))) {
			transfername = intent.getStringExtra("dconame");
			faceimg = intent.getStringExtra("path");
			transferid = intent.getStringExtra("transferid");
			orderid = intent.getStringExtra("orderid");
			type = "1";

		} else if ("1".equals(intent.getStringExtra("tag"))) {
			transfername = intent.getStringExtra("receivename");
			faceimg = intent.getStringExtra("faceimg");
			transferid = intent.getStringExtra("receiveid");
			orderid = intent.getStringExtra("orderid");
			type = "0";

		} else if ("2".equals(intent.getStringExtra("tag"))) {
			transfername = intent.getStringExtra("transfername");
			faceimg = intent.getStringExtra("faceimg");
			transferid = intent.getStringExtra("transferid");
			orderid = intent.getStringExtra("orderid");
			type = intent.getStringExtra("type");
		}
		// initData runs only after the tag branch so the name and photo match the chosen extras.
		initData();

		// The handler is assigned before onCreate returns, which is before any click can start the
		// thread that posts to it.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.obj != null) {
					result = (String) msg.obj;
					try {
						JSONObject obj = new JSONObject(result);

						String code = obj.getString("code");
						String message = obj.getString("message");
						// Code "0" means success: the dialog closes, a toast shows and the screen
						// ends. Any other code shows the server's message and keeps the screen
						// open for another try.
						if ("0".equals(code)) {

							Util.closeLoadingDialog();
							showMsg("提交成功！");
							finish();

						} else {

							Util.closeLoadingDialog();
							showMsg(message);
						}
						

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}

		};
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.no_fanhui:
			finish();
			break;

		case R.id.no_commit:
			commitData();
			break;

		default:
			break;
		}
	}

	private void init() {
		evaluation.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		evaluation.setSingleLine(false);// 多行输入框
		evaluation.setHorizontallyScrolling(false);// 禁止滚动
	}

	private void initBitMapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	private void initData() {
		icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The intent's image path is appended to a fixed server address. The launcher icon shows
		// while loading and on failure.
		bitmapUtils.display(icon, "http://www.app-server.example:8082/" + faceimg);
		doctorname.setText("给" + transfername + "医生评分");
	}

	private void commitData() {
		final String zstring = evaluation.getText().toString();
		// The rating is checked before the comment, so only the first missing input is reported.
		if (counts == 0) {
			showMsg("请您评分！");
		} else if (TextUtils.isEmpty(zstring)) {
			showMsg("请您评论！");
		} else {
			Util.showLoadingDialog(this, "正在提交...", false);
			new Thread() {
				public void run() {
					try {
						String str = RestClient.jiezhenEvaluation(accountname, doctorid, orderid, counts, transferid,
								zstring, type, token);
						Message message = new Message();
						message.obj = str;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						// The dialog and toast touch views, so the error path goes back to the
						// main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.closeLoadingDialog();
								showMsg("提交失败");
							}
						});
					}
				}
			}.start();
		}
	}
}

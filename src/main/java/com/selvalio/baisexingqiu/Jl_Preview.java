/*
 * Shows a preview of the signed-in doctor's resume. dataPreview binds every view and wires clicks
 * to the detail screens. onCreate reads the name, title, hospital, department, account, id and
 * token stored through SPUtils. getData then requests the full resume through RestClient and fills
 * the views in its success callback. That callback also stores the two star counts and evaluation
 * texts in fields, which the peer and patient evaluation click handlers later pass on as extras.
 * dataPreview must run before getData and the name setText, because both write into views it looks
 * up.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Langlist;
import com.selvalio.model.Schoollist;
import com.selvalio.model.Sociologylist;
import com.selvalio.model.Studylist;
import com.selvalio.model.Worklist;
import com.selvalio.utils.SPUtils;

import java.util.List;

public class Jl_Preview extends BaseActivity {
	/**
	 * Text views for the resume sections; each is looked up once in dataPreview and written later
	 * by onCreate or the getData callback.
	 */
	private TextView xin, naem, ziji, zhong, keshi, zwjs, tongh, zhuanz, jiez,
	yuzhong, yuzhongtwo, yuzhongthere, yuzhongfour, fangyan, fangyantwo,
	fangyanthere, fangyanfour, zhuany, qiux, qiuxtwo, qiuxthere,
	jiw, jiwtwo, jiwthere, jinxiu, jinxiutwo, jinxiuthere, shehui,
	shehuitwo, shehuithere, xintwo, tonghang;
	private LinearLayout layoutqxjl,layoutjwgz,layoutjxjl,layoutshzw,layouttongh,brpingjia;
	private String token,accountname,targetid,departmentname,sname,doctorclassname,doctorid,hospitalname;
	private List<Langlist> langlist;
	private List<Dialectlist> dialectlist;
	private List<Studylist> studylist;
	private List<Worklist> worklists;
	private List<Schoollist> schoollists;
	private List<Sociologylist> sociologylist;
	private ImageView imageOne,imageTwo,imageThere,imageFour,imageFrive,imageprOne,imageprTwo,imageprThere,imageprFour,imageprFrive,fanhui;
	/**
	 * Star counts parsed from the response; as int fields they stay 0 until getData succeeds, so
	 * an evaluation screen opened earlier receives 0 and a null evaluation text.
	 */
	private int doctorstar,patientstar;
	private String doctorevaluation,patientevaluation,transfercnt,endorsementcnt,receivecnt,skill,selfinfo,friendscnt;
	private LinearLayout jwlayout,shlayou,qxlatou,jxlaoy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_jianli_ylan);
		jxlaoy=(LinearLayout) findViewById(R.id.layoutjxjl);
		//进修记录
		jxlaoy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_Refresher.class);
			}
		});
		fanhui=(ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			finish();
				
			}
		});
		// Views are bound here before any setText below or in the getData callback touches them.
		dataPreview();
		sname=SPUtils.getylname(this);
		doctorclassname=SPUtils.getyldoctorclassname(this);
		departmentname=SPUtils.getdepartmentname(this);
		hospitalname=SPUtils.getylhospitalname(this);
		accountname=SPUtils.getaccountname(this);
		//登陆后的id
		doctorid=SPUtils.getid(this);
		// The viewer id and the target id both come from the same stored id, so the resume
		// requested is the signed-in account's own.
		targetid=SPUtils.getid(this);
		
		token=SPUtils.gettoken(this);
	
		// getData fills the other sections from the server response; only the name below comes
		// from the stored preferences.
		getData();
		//姓名
		naem.setText(sname);
		
		
		
	}
	
	
	
	private void getData() {
		// The callback writes straight into views and fields: on success it fills each section,
		// and on failure it only shows the error text in a toast.
		RestClient.getallresume(accountname, doctorid, targetid, token, new RestResult<String>() {

			@Override
			public void onSuccess(ResponseEntity<String> response) {
			//同行评价
				doctorevaluation=response.getDoctorevaluation();
				// Star counts arrive as text and are parsed to int, so the rating rows below can
				// compare them and the evaluation extras carry them as numbers.
				doctorstar=Integer.valueOf(response.getDoctorstar());
				patientevaluation=response.getPatientevaluation();
				patientstar=Integer.valueOf(response.getPatientstar());
				selfinfo=response.getSelfinfo();
				skill=response.getSkill();
				zhuany.setText(skill);//擅长的
				endorsementcnt=response.getEndorsementcnt();//同行
				transfercnt=response.getTransfercnt();//转出
				receivecnt=response.getReceivecnt();//接诊
				//语种
				langlist=response.getLanglist();
				
				// Up to four language slots are filled from list positions 0 to 3; a position
				// whose name is null leaves that slot's layout text in place.
				if (langlist.get(0).getName()!=null) {
					yuzhong.setText(langlist.get(0).getName());	
				}
				if (langlist.get(1).getName()!=null) {
					yuzhongtwo.setText(langlist.get(1).getName());	
				}
				if (langlist.get(2).getName()!=null) {
					yuzhongthere.setText(langlist.get(2).getName());	
				}
				if (langlist.get(3).getName()!=null) {
					yuzhongfour.setText(langlist.get(3).getName());	
				}
				//方言
				dialectlist=response.getDialectlist();
				// Only the first two dialects are shown here.
				fangyan.setText(dialectlist.get(0).getName());
				fangyantwo.setText(dialectlist.get(1).getName());
				// Title, hospital and department come from the values read from preferences in
				// onCreate, not from the response.
				ziji.setText(doctorclassname);
				zhong.setText(hospitalname);
				keshi.setText(departmentname);
				xin.setText(doctorevaluation);
				// selfinfo is written only when the layout contains the zwjs view.
				if (zwjs!=null) {
					zwjs.setText(selfinfo);	
				}
				//求学经历
				schoollists=response.getSchoollist();
				// Each experience section shows only its first entry; an empty list leaves that
				// section's views as laid out.
				if (!schoollists.isEmpty()) {
					qiux.setText(schoollists.get(0).getSchool());
					qiuxtwo.setText(schoollists.get(0).getProfessional());
					qiuxthere.setText(schoollists.get(0).getEducationname());
				}
				//就职经历
				worklists=response.getWorklist();
				if (!worklists.isEmpty()) {
					jiw.setText(worklists.get(0).getHospitalname());
					jiwtwo.setText(worklists.get(0).getDoctorclassname());
				}
				//进修经历
				studylist=response.getStudylist();
				if (!studylist.isEmpty()) {
					jinxiu.setText(studylist.get(0).getHospitalname());
					jinxiutwo.setText(studylist.get(0).getDepartmentname());
				}
				//社会兼职
				sociologylist=response.getSociologylist();
				if (!sociologylist.isEmpty()) {
					shehui.setText(sociologylist.get(0).getOrganization());
					shehuitwo.setText(sociologylist.get(0).getJob());
				}
				xintwo.setText(patientevaluation);
				//同行、转出、接诊人数
				
				zhuanz.setText(transfercnt);
				tongh.setText(endorsementcnt);
				jiez.setText(receivecnt);
				//同行评价显示的
				if (doctorstar==1) {
					imageOne.setImageResource(R.drawable.baishixin);
				}
				if (doctorstar==2) {
					imageOne.setImageResource(R.drawable.baishixin);
					imageTwo.setImageResource(R.drawable.baishixin);
				}
				if (doctorstar==3) {
					imageOne.setImageResource(R.drawable.baishixin);
					imageTwo.setImageResource(R.drawable.baishixin);
					imageThere.setImageResource(R.drawable.baishixin);
				}
				if (doctorstar==4) {
					imageOne.setImageResource(R.drawable.baishixin);
					imageTwo.setImageResource(R.drawable.baishixin);
					imageThere.setImageResource(R.drawable.baishixin);
					imageFour.setImageResource(R.drawable.baishixin);
				}
				if (doctorstar==5) {
					imageOne.setImageResource(R.drawable.baishixin);
					imageTwo.setImageResource(R.drawable.baishixin);
					imageThere.setImageResource(R.drawable.baishixin);
					imageFour.setImageResource(R.drawable.baishixin);
					imageFrive.setImageResource(R.drawable.baishixin);
				}
				
				//病人评价显示的
				if (patientstar==1) {
					imageprOne.setImageResource(R.drawable.baishixin);
				}
				if (patientstar==2) {
					imageprOne.setImageResource(R.drawable.baishixin);
					imageprTwo.setImageResource(R.drawable.baishixin);
				}
				if (patientstar==3) {
					imageprOne.setImageResource(R.drawable.baishixin);
					imageprTwo.setImageResource(R.drawable.baishixin);
					imageprThere.setImageResource(R.drawable.baishixin);
				}
				if (patientstar==4) {
					imageprOne.setImageResource(R.drawable.baishixin);
					imageprTwo.setImageResource(R.drawable.baishixin);
					imageprThere.setImageResource(R.drawable.baishixin);
					imageprFour.setImageResource(R.drawable.baishixin);
				}
				
				if (patientstar==5) {
					imageprOne.setImageResource(R.drawable.baishixin);
					imageprTwo.setImageResource(R.drawable.baishixin);
					imageprThere.setImageResource(R.drawable.baishixin);
					imageprFour.setImageResource(R.drawable.baishixin);
					imageprFrive.setImageResource(R.drawable.baishixin);
				}
				
			}

			@Override
			public void onFailure(String error) {
				// On failure every field stays unchanged, so the star counts remain 0 and the
				// evaluation texts remain null.
				Toast.makeText(Jl_Preview.this, error, Toast.LENGTH_SHORT).show();
			}
		});

		
	}
	
	
	/**
	 * Looks up every view once and installs the click handlers; it has to run before anything
	 * writes to these fields.
	 */
	private void dataPreview() {
		xin=(TextView) findViewById(R.id.xintext);//同行评价星的评价
		xintwo=(TextView) findViewById(R.id.xintexttwo);//病人评价
		naem=(TextView) findViewById(R.id.name);//姓名
		ziji=(TextView) findViewById(R.id.ziji);//职称
		zhong=(TextView) findViewById(R.id.zhong);//医院
		keshi=(TextView) findViewById(R.id.keshi);//科室
		zwjs=(TextView) findViewById(R.id.zwjs);//个人简介
		tongh=(TextView) findViewById(R.id.tongh);//同行
		zhuanz=(TextView) findViewById(R.id.zhuanz);//转诊人数
		jiez=(TextView) findViewById(R.id.jiez);//接诊人数
		yuzhong=(TextView) findViewById(R.id.yuzhong);//语种
		yuzhongtwo=(TextView) findViewById(R.id.yuzhongtwo);//语种
		yuzhongthere=(TextView) findViewById(R.id.yuzhongthere);//语种
		yuzhongfour=(TextView) findViewById(R.id.yuzhongfour);//语种
		fangyan=(TextView) findViewById(R.id.fangyan);//方言
		fangyantwo=(TextView) findViewById(R.id.fangyantwo);//方言
		fangyanthere=(TextView) findViewById(R.id.fangyanthere);//方言
		fangyanfour=(TextView) findViewById(R.id.fangyanfour);//方言
		zhuany=(TextView) findViewById(R.id.zhuany);//擅长
		qiux=(TextView) findViewById(R.id.qiux);//求学经历
		qiuxtwo=(TextView) findViewById(R.id.qiuxtwo);
		qiuxthere=(TextView) findViewById(R.id.qiuxthere);
		jiw=(TextView) findViewById(R.id.jiw);//就职医院
		jiwtwo=(TextView) findViewById(R.id.jiwtwo);
		jiwthere=(TextView) findViewById(R.id.jiwthere);
		jinxiu=(TextView) findViewById(R.id.jinxiu);//进修经历
		jinxiutwo=(TextView) findViewById(R.id.jinxiutwo);
		jinxiuthere=(TextView) findViewById(R.id.jinxiuthere);
		shehui=(TextView) findViewById(R.id.shehui);//社会兼职
		shehuitwo=(TextView) findViewById(R.id.shehuitwo);
		shehuithere=(TextView) findViewById(R.id.shehuithere);
		layouttongh=(LinearLayout) findViewById(R.id.layouttongh);
		brpingjia=(LinearLayout) findViewById(R.id.brpingjia);
		layoutqxjl=(LinearLayout) findViewById(R.id.layoutqxjl);
		layoutjwgz=(LinearLayout) findViewById(R.id.layoutjwgz);
		layoutjxjl=(LinearLayout) findViewById(R.id.layoutjxjl);
		layoutshzw=(LinearLayout) findViewById(R.id.layoutshzw);
		
		imageOne=(ImageView) findViewById(R.id.image_one);
		imageTwo=(ImageView) findViewById(R.id.image_two);
		imageThere=(ImageView) findViewById(R.id.image_there);
		imageFour=(ImageView) findViewById(R.id.image_four);
		imageFrive=(ImageView) findViewById(R.id.image_five);
		//病人评价
		imageprOne=(ImageView) findViewById(R.id.image_prone);
		imageprTwo=(ImageView) findViewById(R.id.image_prtwo);
		imageprThere=(ImageView) findViewById(R.id.image_prthere);
		imageprFour=(ImageView) findViewById(R.id.image_prfour);
		imageprFrive=(ImageView) findViewById(R.id.image_prfive);
		

		
		// The star count and text are read when the click happens, so the peer evaluation screen
		// gets the values from the last successful getData, or 0 and null before one.
		layouttongh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(Jl_Preview.this, Yl_PeerEvaluation.class);
				in.putExtra("doctorstar", doctorstar);
				in.putExtra("doctorevaluation", doctorevaluation);
				startActivity(in);
				
			}
		});
		brpingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The patient evaluation screen gets patientstar and patientevaluation under the
				// same timing rule as the peer handler above.
				Intent in=new Intent(Jl_Preview.this, Yl_PatientEvaluation.class);
				in.putExtra("patientstar", patientstar);
				in.putExtra("patientevaluation", patientevaluation);
				startActivity(in);
				
			}
		});
		
		// tonghang is bound to the same tongh view that shows the peer count, so tapping that
		// number opens Yl_Refresher.
		tonghang=(TextView) findViewById(R.id.tongh);
		tonghang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_Refresher.class);
				
			}
		});
		
		// Each section row opens its own detail screen, and these handlers pass no extras.
		layoutqxjl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_School.class);
				
			}
		});
		layoutjwgz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_Gngz.class);
				
			}
		});
		layoutjxjl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_JiXiu.class);
				
			}
		});layoutshzw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(Yl_SeHui.class);
				
			}
		});
		
		
		
		
	}

}

/*
 * Edits the skill section of a resume. On creation it takes the phone number, id and token from a
 * new PersonInfo, loads the resume through RestClient.getresumetoos and shows its skill in the
 * text box. Tapping save closes the screen and sends the edited text with saveresumes on a
 * background thread.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.PersonInfo;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;

public class Szo_Major extends BaseActivity {
    private EditText myIntroduce;
    private TextView conservation;
    private ImageView fals;
    private String accountname;
    private String doctorid;
    private String token;
    private String selfinfo;
    /**
     * Holds the loaded skill, and later the edited text captured when saving.
     */
    private String skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_zysc);
        fals = (ImageView) findViewById(R.id.fals);
        fals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        conservation = (TextView) findViewById(R.id.baoc);
        conservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish() only schedules closing, so saveresume still runs after it and starts
                // its thread.
                finish();
                saveresume();
            }
        });
        myIntroduce = (EditText) findViewById(R.id.textView1);
        PersonInfo mtoken = new PersonInfo();
        token = mtoken.getToken();
        accountname = mtoken.getPhonenumber();
        doctorid = mtoken.getId();
        myIntroduce.setText("");
        getData();
    }

    private void getData() {
        RestClient.getresumetoos(accountname, doctorid, token, new RestResult<String>() {
            @Override
            public void onSuccess(ResponseEntity<String> response) {
                skill = response.getSkill();
                // A null skill leaves the box at the empty text set before the load.
                if (skill != null) {
                    myIntroduce.setText(skill);
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(Szo_Major.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveresume() {
        // The text is read here on the UI thread before the thread starts, so the request uses
        // what was in the box at the moment of the tap.
        skill = myIntroduce.getText().toString(); // 组织简历
        new Thread() {
            @Override
            public void run() {
                // Long.valueOf throws NumberFormatException when doctorid is null or not numeric.
                // That error, like any request error, is only printed, so a failed save shows the
                // user no message.
                try {
                    RestClient.saveresumes(accountname, Long.valueOf(doctorid), selfinfo,
                            skill, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}

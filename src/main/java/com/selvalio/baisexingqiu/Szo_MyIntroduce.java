/*
 * Edits the self-introduction section of a resume. It reads the phone number, id and token from a
 * new PersonInfo, loads the resume through RestClient.getresumetoos and puts its selfinfo into the
 * text box. Tapping save closes the screen and sends the edited text with saveresumes on a
 * background thread, alongside the skill field.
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

public class Szo_MyIntroduce extends BaseActivity {
    private EditText myIntroduce;
    private TextView conservation;
    private ImageView fals;
    private String accountname;
    private String doctorid;
    private String token;
    /**
     * selfinfo holds the loaded introduction, and later the edited text at save time; skill is
     * passed to saveresumes as it stands.
     */
    private String selfinfo;
    private String skill;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_introduce_zwjs);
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
                // finish() only schedules closing, so saveresume still runs after it.
                finish();
                saveresume();
            }
        });
        myIntroduce = (EditText) findViewById(R.id.textView1);
        PersonInfo data = new PersonInfo();
        accountname = data.getPhonenumber();
        doctorid = data.getId();
        token = data.getToken();
        getData();
    }

    private void getData() {
        RestClient.getresumetoos(accountname, doctorid, token, new RestResult<String>() {
            @Override
            public void onSuccess(ResponseEntity<String> response) {
                selfinfo = response.getSelfinfo();
                // A null selfinfo leaves whatever text the layout gave the box.
                if (selfinfo != null) {
                    myIntroduce.setText(selfinfo);
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure is printed and shown, and the field keeps its layout text.
                System.out.println("" + error);
                Toast.makeText(Szo_MyIntroduce.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveresume() {
        // Captured on the UI thread before the thread starts, so the request carries the text
        // present when save was tapped.
        selfinfo = myIntroduce.getText().toString(); // 组织简历
        new Thread() {
            @Override
            public void run() {
                // A NumberFormatException from Long.valueOf on a null or non-numeric doctorid, or
                // any request error, is only printed; by then the screen is already closing.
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

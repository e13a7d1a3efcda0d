/*
 * Lets the user pick people from two fragment lists and from a search screen, and shows a running
 * count against five. The picks are kept in picSA under keys 1, 2 and 3. They start from the "c1"
 * to "c3" intent extras, change when a fragment reports a selection through onSelectItem, and are
 * replaced by the lists the search screen returns. The radio buttons swap which fragment is
 * visible, and the fragments report counts back through callback1 and callback2 for the button
 * labels. The done text hands all three lists back as the activity result under "from1" to
 * "from3", the same keys the search screen uses.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvenex.fragment.OnenetworkFragment;
import com.garvenex.fragment.SelectItemListener;
import com.garvenex.fragment.TwonetworkFragment;
import com.selvalio.Base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddDoctorActivity extends BaseActivity implements View.OnClickListener, OnenetworkFragment.OneCallBack, SelectItemListener {
    private TextView add;
    private TextView search;
    private RadioButton btn1;
    private RadioButton btn2;
    private FrameLayout frameLayout;
    private ImageView fanhui;
    private OnenetworkFragment onenetworkFragment;
    private TwonetworkFragment twonetworkFragment;
    private String subjectcnt;
    private String secfriendcnt;
    private String totalcnt;
    /**
     * Selected item maps by source: 1 and 2 follow the two fragments, and 3 only arrives from the
     * search result. onCreate fills all three keys, so code that reads them after that gets a
     * list.
     */
    private SparseArray<ArrayList<HashMap<String,String>>> picSA = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doctor);
        add = (TextView) findViewById(R.id.add_textview);

        search = (TextView) findViewById(R.id.add_search);
        btn1 = (RadioButton) findViewById(R.id.add_btn1);
        btn2 = (RadioButton) findViewById(R.id.add_btn2);
        frameLayout = (FrameLayout) findViewById(R.id.add_frame);
        fanhui = (ImageView) findViewById(R.id.add_fanhui);

        search.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        add.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        initfrag();

        //按照索引给定对应数据ArrayList
        ArrayList<HashMap<String,String>> choose1 = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("c1");
        ArrayList<HashMap<String,String>>  choose2 = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("c2");
        ArrayList<HashMap<String,String>> choose3 = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("c3");
        if (choose1!=null){
            picSA.put(1,(ArrayList<HashMap<String,String>>) choose1.clone());
        }else {
            picSA.put(1,new ArrayList<HashMap<String, String>>());
        }
        if (choose2!=null){
            picSA.put(2,(ArrayList<HashMap<String,String>>) choose2.clone());
        }else {
            picSA.put(2,new ArrayList<HashMap<String, String>>());
        }
        if (choose3!=null){
            picSA.put(3,(ArrayList<HashMap<String,String>>)choose3.clone());
        }else {
            picSA.put(3,new ArrayList<HashMap<String, String>>());
        }
        // Called here only to write the initial "n/5" counter. Its return value is not used.
        canAdd();

    }


    //初始化fragment
    private void initfrag() {
        // Reads the extras again and clones them, so each fragment gets a different ArrayList from
        // the one in picSA. Selections in a fragment reach picSA only through onSelectItem.
        if (!this.isFinishing()){
            onenetworkFragment = new OnenetworkFragment();
            ArrayList<HashMap<String,String>> choose1 = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("c1");
            if (choose1!=null){
                onenetworkFragment.setParams((ArrayList<HashMap<String, String>>) choose1.clone());
            }
            twonetworkFragment = new TwonetworkFragment();
            ArrayList<HashMap<String,String>> choose2 = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("c2");
            if (choose2!=null){
                twonetworkFragment.setParams((ArrayList<HashMap<String, String>>) choose2.clone());
            }
            // Two is added first and one on top of it, then two is hidden, so the one-degree list
            // shows at start. commitAllowingStateLoss does not throw after state is saved, but the
            // change may be lost on restore.
            // Fragments restored after recreation are removed first, since the lists are rebuilt from the intent.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (String tag : new String[]{"one", "two"}) {
                Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
                if (old != null) {
                    ft.remove(old);
                }
            }
            ft.add(R.id.add_frame, twonetworkFragment, "two").commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.add_frame, onenetworkFragment, "one").commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(twonetworkFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onClick(View v) {
        // A transaction is opened on every click, but only the two radio-button cases commit it.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.add_fanhui:
                finish();
                break;
            case R.id.add_search:
                jump();
                break;
            case R.id.add_btn1:
                checkNull();
                t.hide(twonetworkFragment);
                t.show(onenetworkFragment);
                t.commitAllowingStateLoss();
                break;
            case R.id.add_btn2:
                checkNull();
                t.hide(onenetworkFragment);
                t.show(twonetworkFragment);
                t.commitAllowingStateLoss();
                break;
            case R.id.add_textview:
                choosing();
                break;
        }
    }

    private void checkNull() {
        if (onenetworkFragment == null) {
            onenetworkFragment = new OnenetworkFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.add_frame, twonetworkFragment).commitAllowingStateLoss();
        }
        if (twonetworkFragment == null) {
            twonetworkFragment = new TwonetworkFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.add_frame, onenetworkFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void callback1(String txt) {
        // Fragment-reported count shown in brackets after the fixed label, e.g. txt "3" gives the
        // label followed by "(3)".
        btn1.setText("一度人脉" + "(" + txt + ")");
    }

    @Override
    public void callback2(String txt) {
        btn2.setText("二度人脉" + "(" + txt + ")");
    }

    @Override
    public void callback3(String txt) {
    }

    //增加或删除选择的数据
    @Override
    public void onSelectItem(int from,HashMap<String,String> selectItem,boolean isSelected) {
        // from must be 1, 2 or 3, the keys onCreate filled. Any other value gets null from picSA
        // and the loops below would fail.
        ArrayList<HashMap<String,String>> temp = picSA.get(from);

        // Selecting adds a copy of the item unless a stored map already has the same friendid. For
        // example, selecting friendid "42" twice leaves one entry, and the counter does not rise.
        if (isSelected){
            String userId = selectItem.get("friendid");
            boolean isContain =false;
            for (HashMap<String,String> item:temp){//按friendid查找是否已存在
                if (isContain){
                    break;
                }
                if (userId.equals(item.get("friendid"))){
                    isContain = true;
                    break;
                }
            }
            if (!isContain){
                //存入副本
                HashMap<String,String> itemclone =(HashMap<String,String>) selectItem.clone();
                temp.add(itemclone);
            }
        }else {
            // Deselecting removes only the first stored map with a matching friendid. A friendid
            // that is not stored changes nothing.
            String userId = selectItem.get("friendid");
            boolean canRemove = false;
            int index =0;
            for (int i = 0,size=temp.size();i<size;i++){//按friendid查找对应数据的位置
                if (userId.equals(temp.get(i).get("friendid"))){
                    canRemove = true;
                    index = i;
                    break;
                }
            }
            //只有数据ArrayList对应 HashMap中存在才能删除
            if (canRemove){
                temp.remove(index);
            }

        }
        canAdd();
    }

    /**
     * 更新已添加人数,返回是否还能继续添加(总数少于5)
     */
    @Override
    public boolean canAdd() {
        // Sums the list sizes over every key in picSA. For example, 2 + 1 + 2 gives "5/5" and
        // false, and 1 + 0 + 0 gives "1/5" and true. Within this class only the counter text is
        // used; nothing here acts on the returned flag.
        int totalSize = 0;
        for (int i=0,picSize=picSA.size();i<picSize;i++){
            List<HashMap<String,String>> temp = picSA.valueAt(i);
            if (temp!=null){
                totalSize+=temp.size();
            }
        }
        String s = String.valueOf(totalSize);
        add.setText("完成(已添加"+s+"/5)");
        if (totalSize<5){
            return true;
        }else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data, for example when the search screen is left by back, selections and
        // marks stay as they were.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        ArrayList<HashMap<String,String>> pic1 = (ArrayList<HashMap<String,String>>) data.getSerializableExtra("from1");
        ArrayList<HashMap<String,String>> pic2 = (ArrayList<HashMap<String,String>>) data.getSerializableExtra("from2");
        ArrayList<HashMap<String,String>> pic3 = (ArrayList<HashMap<String,String>>) data.getSerializableExtra("from3");

        // Only lists actually returned replace the stored ones, and they are stored as given, not
        // cloned.
        if (pic1!=null){
            picSA.put(1,pic1);
        }
        if (pic2!=null){
            picSA.put(2,pic2);
        }
        if (pic3!=null){
            picSA.put(3,pic3);
        }

        ArrayList<HashMap<String,String>> temp1 = picSA.get(1);
        ArrayList<HashMap<String,String>> temp2 = picSA.get(2);
        ArrayList<HashMap<String,String>> temp3 = picSA.get(3);
        //按返回的数据重新设置两个列表的选中状态
        onenetworkFragment.clearSelectItem();
        for (HashMap<String,String> hashMap:temp1){
            onenetworkFragment.setHasSelectItem(hashMap.get("friendid"),true);
        }
        twonetworkFragment.clearSelectItem();
        for (HashMap<String,String> hashMap:temp2){
            twonetworkFragment.setHasSelectItem(hashMap.get("friendid"),true);
        }
        for (HashMap<String,String> map:temp3){
            String userId = map.get("friendid");
            for(HashMap<String,String> item:onenetworkFragment.getListData()){
                if (userId.equals(item.get("friendid"))){
                    onenetworkFragment.setHasSelectItem(userId,true);
                }
            }
            for(HashMap<String,String> item:twonetworkFragment.getListData()){
                if (userId.equals(item.get("friendid"))){
                    twonetworkFragment.setHasSelectItem(userId,true);
                }
            }
        }
        // Redraws both lists once after all marks are set.
        onenetworkFragment.notifyChange();
        twonetworkFragment.notifyChange();
        canAdd();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void jump() {
        Intent intent = new Intent(this, SearchActivity.class);
        //需要传递对象ArrayList
        intent.putExtra("from1",picSA.get(1));
        intent.putExtra("from2",picSA.get(2));
        startActivityForResult(intent, 0);
    }

    //需要传递对象ArrayList
    private void choosing() {
        // Returns the current lists to the caller and closes. The caller receives them under the
        // same keys the search screen uses.
        Intent intent = new Intent();
        intent.putExtra("from1",picSA.get(1));
        intent.putExtra("from2",picSA.get(2));
        intent.putExtra("from3",picSA.get(3));
        setResult(RESULT_OK,intent);
        finish();
    }

}

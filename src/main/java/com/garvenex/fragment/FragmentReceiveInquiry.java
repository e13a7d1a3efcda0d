/*
 * Keeps the received-message list of the logged-in user, reloading it from
 * InquiryAPI.getRecieveList each time the fragment resumes. All list changes go into the one datas
 * list that the adapter shows; refresh() then syncs the adapter and swaps between the empty-text
 * view and the delete-all button. A tap first asks for the message details and only opens a screen
 * when that call succeeds. Each network callback checks getActivity() first, so an answer that
 * arrives after the fragment is detached is dropped. The static open() chooses a screen from the
 * details' type code and its comma-separated params.
 */
package com.garvenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.selvalio.adapater.TransferInDataAdapter;
import com.selvalio.baisexingqiu.ComeDoctorActivity;
import com.selvalio.baisexingqiu.DingXiangJieZhenActivity;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.NewConnectionActivity;
import com.selvalio.baisexingqiu.NoScoreActivity;
import com.selvalio.baisexingqiu.PatientRecordActivity;
import com.selvalio.baisexingqiu.PingJiaActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.XieTuiJianActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.InquiryAPI;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.DeleteTransferRequest;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.request.GetReceiveDetailsRequest;
import com.selvalio.http.request.GetTransferListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetTransferDetailsResponse;
import com.selvalio.http.response.GetTransferlistResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.model.TransferMessage;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The received-messages tab of JieZhenyuyueActivity (接诊预约): the receive inbox
 * (receieveMessage/getReceieveMessageList). A tap marks the message read through
 * receieveMessage/getReceieveMessageDetailsNew and opens the screen of its type, as
 * ActivityDataReceive does ({@link #open}); a long press deletes one message, the button under
 * the list deletes them all (receieveMessage/updateReceieveMessageStatus, status "2").
 */
public class FragmentReceiveInquiry extends Fragment {

    /**
     * Sent as the version field of the list and details requests.
     */
    private static final String VERSION = "1.3";

    /**
     * The adapter holds this same list, so changes only show after notifyDataSetChanged, which
     * refresh() calls.
     */
    private final List<TransferMessage> datas = new ArrayList<TransferMessage>();
    private TransferInDataAdapter adapter;
    private TextView noresult;
    private View deleteAll;

    /**
     * @param args optional arguments (JieZhenyuyueActivity passes none)
     */
    public static FragmentReceiveInquiry getInstance(Bundle args) {
        FragmentReceiveInquiry fragment = new FragmentReceiveInquiry();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_inquiry, container, false);
        ListView listView = (ListView) view.findViewById(R.id.receive_lv);
        noresult = (TextView) view.findViewById(R.id.noresult);
        deleteAll = view.findViewById(R.id.receive_delete_all);
        adapter = new TransferInDataAdapter(getActivity(), 1, datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes the adapter directly.
                openMessage(adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the dialog callback can remove exactly this entry once the
                // server agrees.
                final TransferMessage item = adapter.getItem(position);
                confirm("确定删除此条记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(item.getId(), item);
                    }
                });
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("清除全部消息记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids of all listed messages are joined with commas; for ids 12 and 15
                        // this sends "12,15".
                        StringBuilder ids = new StringBuilder();
                        for (TransferMessage message : datas) {
                            if (ids.length() > 0) {
                                ids.append(",");
                            }
                            ids.append(message.getId());
                        }
                        // With an empty list nothing is joined, so no request is sent.
                        if (ids.length() > 0) {
                            // A null item tells delete() to clear the whole list on success.
                            delete(ids.toString(), null);
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages that changed while an opened screen was in
        // front.
        loadData();
    }

    private void loadData() {
        LoginResponse login = MyApplication.getLoginResponse();
        InquiryAPI.getRecieveList(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // The fragment may be detached by the time the answer arrives; nothing touches the
                // UI then.
                if (getActivity() == null) {
                    return;
                }
                if (response.isOK()) {
                    // The list is cleared only on success, so a failed reload leaves the previous
                    // entries on screen.
                    datas.clear();
                    // The cast relies on this call answering with a GetTransferlistResponse; any
                    // other type would throw ClassCastException.
                    List<TransferMessage> list = ((GetTransferlistResponse) response).getMessageList();
                    if (list != null) {
                        datas.addAll(list);
                    }
                    refresh();
                } else {
                    ToastUtils.showTextToast(getActivity(), response.getMessage());
                }
            }
        }, new GetTransferListRequest(login.getPhonenumber(), login.getId() + "", login.getToken(), VERSION));
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // The empty-text view and the delete-all button are shown in turn: an empty list shows the
        // text and hides the button.
        noresult.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        deleteAll.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openMessage(final TransferMessage item) {
        LoginResponse login = MyApplication.getLoginResponse();
        InquiryAPI.getReceiveDetails(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isOK()) {
                    // The details call has already marked the message read, so the flag is only
                    // updated in memory instead of reloading the whole list.
                    item.setReadFlag("1");
                    adapter.notifyDataSetChanged();
                    // The screen opens only after a successful answer; on failure the message
                    // stays unread and a toast shows.
                    open(getActivity(), (GetTransferDetailsResponse) response);
                } else {
                    ToastUtils.showTextToast(getActivity(), response.getMessage());
                }
            }
        }, new GetReceiveDetailsRequest(login.getPhonenumber(), login.getToken(), item.getType(),
                item.getOrderId(), item.getRemarkId(), VERSION, item.getId()));
    }

    /**
     * @param ids  one message id or several joined by ","
     * @param item the deleted message, or null when all are deleted
     */
    private void delete(String ids, final TransferMessage item) {
        // The last argument "2" is the status that removes the messages.
        LoginResponse login = MyApplication.getLoginResponse();
        InquiryAPI.updateReceive(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isOK()) {
                    ToastUtils.showTextToast(getActivity(), "删除成功");
                    // The local list changes only after the server confirms, so a failed delete
                    // leaves the rows in place.
                    if (item == null) {
                        datas.clear();
                    } else {
                        datas.remove(item);
                    }
                    refresh();
                } else {
                    ToastUtils.showTextToast(getActivity(), response.getMessage());
                }
            }
        }, new DeleteTransferRequest(login.getPhonenumber(), ids, login.getToken(), "2"));
    }

    /**
     * The cancel button has no listener and just dismisses the dialog; onOk runs only on confirm.
     */
    private void confirm(String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the screen of a receive-inbox message from its details (type and the comma-joined
     * params), the way ActivityDataReceive does.
     */
    public static void open(Activity activity, GetTransferDetailsResponse details) {
        // Reads type and params; params is split on commas.
        String type = details.getType();
        String params = details.getParams();
        // Each branch reads fixed positions, so params must hold at least as many fields as the
        // branch uses: four for "001", five for "013".
        String[] strings = params.split(",");
        // For params "88,021,0,0" the deletetag is "0", so openRecord gets orderid "88", statuskey
        // "021" and types "0", which opens PatientRecordActivity.
        if ("001".equals(type)) {
            // orderid, statuskey, types, deletetag
            if ("1".equals(strings[3])) {
                Toast.makeText(activity, "该病例已被删除，无法查看", Toast.LENGTH_LONG).show();
            } else {
                openRecord(activity, strings[0], strings[1], strings[2]);
            }
        } else if ("002".equals(type)) {
            // orderid, statuskey, types
            if ("022".equals(strings[1])) {
                Toast.makeText(activity, "该病例已被删除，无法查看", Toast.LENGTH_LONG).show();
            } else {
                openRecord(activity, strings[0], strings[1], strings[2]);
            }
        } else if ("003".equals(type)) {
            // "0" patient ratings, "1" peer ratings
            toScore(activity, params);
        } else if ("013".equals(type)) {
            // orderid, transferid, type, transfername, faceimg
            Intent intent = new Intent(activity, NoScoreActivity.class);
            intent.putExtra("orderid", strings[0]);
            intent.putExtra("transferid", strings[1]);
            intent.putExtra("type", strings[2]);
            intent.putExtra("transfername", strings[3]);
            intent.putExtra("faceimg", strings[4]);
            // Tag "2" is sent with this screen; openRecord sends "1" and the friend and recommend
            // screens send "0".
            intent.putExtra("tag", "2");
            activity.startActivity(intent);
        } else if ("007".equals(type)) {
            activity.startActivity(new Intent(activity, DingXiangJieZhenActivity.class));
        } else if ("006".equals(type)) {
            activity.startActivity(new Intent(activity, JianliActivity.class));
        } else if ("009".equals(type)) {
            activity.startActivity(new Intent(activity, NewConnectionActivity.class));
        } else if ("010".equals(type)) {
            Intent intent = new Intent(activity, JianliActivity.class);
            // The whole params string is the friend id. For types not listed in this method
            // nothing opens.
            intent.putExtra("friendid", params);
            intent.putExtra("tag", "0");
            activity.startActivity(intent);
        } else if ("011".equals(type)) {
            Intent intent = new Intent(activity, XieTuiJianActivity.class);
            intent.putExtra("doctorid", params);
            intent.putExtra("tag", "0");
            activity.startActivity(intent);
        }
    }

    /**
     * types "0": I sent the referral (PatientRecordActivity); "1": I received it (ComeDoctorActivity).
     */
    private static void openRecord(Activity activity, String orderid, String statuskey, String types) {
        // A types value other than "0" or "1" returns without opening anything.
        Class<?> screen;
        if ("0".equals(types)) {
            screen = PatientRecordActivity.class;
        } else if ("1".equals(types)) {
            screen = ComeDoctorActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("orderid", orderid);
        intent.putExtra("statuskey", statuskey);
        intent.putExtra("tag", "1");
        activity.startActivity(intent);
    }

    /**
     * My own ratings: my resume (set/getallresume) goes to PingJiaActivity as its header.
     */
    private static void toScore(final Activity activity, final String type) {
        // The resume is always fetched, but the rating screen opens only for kind "0" or "1"; any
        // other kind finishes silently.
        LoginResponse login = MyApplication.getLoginResponse();
        MeAPI.getallresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (response.isOK()) {
                    if ("0".equals(type) || "1".equals(type)) {
                        Intent intent = new Intent(activity, PingJiaActivity.class);
                        // The whole resume answer travels as an extra, so PingJiaActivity gets it
                        // without asking again.
                        intent.putExtra("getResumeResponse", (GetResumeResponse) response);
                        intent.putExtra("type", type);
                        activity.startActivity(intent);
                    }
                } else {
                    ToastUtils.showTextToast(activity, response.getMessage());
                }
            }
        }, new GetAllResumeRequest(login.getPhonenumber(), login.getId(), login.getId(), login.getToken()));
    }
}

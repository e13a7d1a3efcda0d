/*
 * Loads the doctor's language and dialect lists with RestClient.getresumetoos and shows them in
 * two GridViews. Each list has its own adapter. getData runs from both onCreate and onResume, so
 * the first display requests the data twice. Each successful reply replaces the list contents
 * rather than adding to them.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_yynl;
import com.selvalio.adapater.Adapter_yynltools;
import com.selvalio.entity.PersonInfo;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Langlist;

import java.util.ArrayList;
import java.util.List;

public class Sz_Language extends BaseActivity{
	private Adapter_yynl adapter;
	private Adapter_yynltools adaptertools;

	private GridView memberListGV;
	private GridView memberListGVtools;
	private String accountname;
	private String doctorid;
	private String token;

	private List<Langlist> langlists=new ArrayList<Langlist>();
	private List<Dialectlist> dialectlist=new ArrayList<Dialectlist>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_language_yynl);

		memberListGV = (GridView) findViewById(R.id.memberListGV);
		memberListGVtools = (GridView) findViewById(R.id.memberListGVtools);
		// Both adapters are still null at this point. The grids receive real adapters inside the
		// getData success callback.
		memberListGV.setAdapter(adapter);
		memberListGVtools.setAdapter(adaptertools);
		getData();

	}
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}
	
	private void getData() {
			// The account name, id and token come from a newly constructed PersonInfo rather than
			// from saved preferences.
			PersonInfo data = new PersonInfo();
			accountname=data.getPhonenumber();
			doctorid=data.getId();
			token=data.getToken();
			RestClient.getresumetoos(accountname,doctorid, token, new RestResult<String>() {

				@Override
				public void onSuccess(ResponseEntity<String> response) {

						// The lists are emptied before each refill, so repeated loads from
						// onResume do not duplicate entries.
						if (langlists.size()>0)
						{
							langlists.clear();
						}
						
						if (dialectlist.size()>0)
						{
							dialectlist.clear();
						}
						
						// The new adapters wrap the same list objects, so items added with addAll
						// afterwards appear once notifyDataSetChanged is called below.
						adapter = new Adapter_yynl(Sz_Language.this, langlists);
						memberListGV.setAdapter(adapter);
						langlists.addAll(response.getLanglist());


						adaptertools = new Adapter_yynltools(Sz_Language.this, dialectlist);
						memberListGVtools.setAdapter(adaptertools);
						dialectlist.addAll(response.getDialectlist());
						adapter.notifyDataSetChanged();
						adaptertools.notifyDataSetChanged();

				}

				@Override
				public void onFailure(String error) {
					// The error text from the failed request is shown as a short toast.
					Toast.makeText(Sz_Language.this, error, Toast.LENGTH_SHORT).show();
				}
			});
	}
}

/*
 * Adds a friends list to the inherited response fields; the list stays null until setFriendslist
 * is called.
 */
package com.selvalio.Bean;

import com.selvalio.http.response.BaseResponse;

import java.util.List;

public class GetcomfriendslistReponse extends BaseResponse {
	private List<Friendslist> friendslist;

	public List<Friendslist> getFriendslist() {
		return friendslist;
	}

	public void setFriendslist(List<Friendslist> friendslist) {
		this.friendslist = friendslist;
	}
	
}

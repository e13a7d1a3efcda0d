package com.selvalio.Bean;

/**
 * Type of ResponseEntity's friendList. No member of it is read anywhere, so it carries no
 * fields; Gson skips whatever the JSON holds for it.
 */
public class FriendList {
}

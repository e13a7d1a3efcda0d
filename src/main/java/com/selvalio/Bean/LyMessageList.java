package com.selvalio.Bean;

/**
 * 留言 list element type of ResponseEntity's messageLists. No member of it is read anywhere, so it
 * carries no fields; Gson skips whatever the JSON holds for it.
 */
public class LyMessageList {
}

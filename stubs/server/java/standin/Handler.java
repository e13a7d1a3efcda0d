// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import java.util.Map;

/**
 * One endpoint. It gets the merged request parameters and returns the flat JSON answer
 * (build it with {@link Answer}); returning null answers a plain OK.
 * Handlers run one at a time (the server holds a lock), so they may change the state freely.
 */
public interface Handler {
    Map<String, Object> handle(Params p) throws Exception;
}

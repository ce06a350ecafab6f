// Stand-in for the Pili PLDroid player's PLOnErrorListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}

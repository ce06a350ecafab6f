// Stand-in for the Pili PLDroid player's PLOnCompletionListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}

// Stand-in for the Pili PLDroid player's PLOnBufferingUpdateListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}

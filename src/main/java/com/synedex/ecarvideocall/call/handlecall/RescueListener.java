/*
 * Receives call state changes as strings and errors as integer codes.
 */
package com.synedex.ecarvideocall.call.handlecall;

public interface RescueListener {

    void onCallState(String state);

    void onCallError(int error);
}

// Stand-in for the Zego video-call SDK's AuxData (com.zego.zegoavkit2): extra audio a caller may mix into
// the published stream (the program mixes none).
package com.zego.zegoavkit2;

public class AuxData {
}

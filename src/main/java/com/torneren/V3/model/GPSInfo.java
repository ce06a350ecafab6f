/*
 * Holds one GPS fix as public fields plus two parallel arrays, where index i of satelliteIds and
 * signalStrengths describes the same satellite. getSatellites builds and caches a list sorted by
 * strength, and countSatellites tallies the entries into three id bands; both skip any entry whose
 * id or strength is zero.
 */
package com.torneren.V3.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GPSInfo
{
    public boolean valid;
    public int[] satelliteIds;
    public float[] signalStrengths;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float speed;
    
    public int satelliteCount;
    public int satelliteCountHigh;
    public int satelliteCountMid;
    public int satelliteCountLow;
    
    /**
     * Cache filled on the first getSatellites call that finds both arrays set; it is never
     * rebuilt, so later changes to the arrays do not show up in it.
     */
    public List<SatelliteInfo> satellites;
    
    public class SatelliteInfo{
    	public int prn;
		public float snr;
    }
    
    public List<SatelliteInfo> getSatellites(){
    	if(satelliteIds == null || signalStrengths == null){
    		return satellites;
    	}
    	
    	if(satellites == null){
    		
    		satellites = new ArrayList<SatelliteInfo>();
    		// signalStrengths must be at least as long as satelliteIds, or indexing it throws.
    		for(int i = 0; i < satelliteIds.length; ++i){
    			if(satelliteIds[i] == 0 || signalStrengths[i] == 0){
    				continue;
    			}
    			
    			SatelliteInfo info = new SatelliteInfo();
    			info.prn = satelliteIds[i];
    			info.snr = signalStrengths[i];
    			satellites.add(info);
    		}
    		
    		// Strongest first: strengths 30, 45 and 12 come out as 45, 30, 12, and equal strengths
    		// keep their array order because Collections.sort is stable.
    		Collections.sort(satellites, new Comparator(){

				@Override
				public int compare(Object arg0, Object arg1) {
					return compareBySnr((SatelliteInfo)arg0, (SatelliteInfo)arg1);
				}
				
				public int compareBySnr(SatelliteInfo info1, SatelliteInfo info2){
					if(info1.snr > info2.snr){
						return -1;
					}else if (info1.snr < info2.snr){
						return 1;
					}else{
						return 0;
					}
				}
				
			});
    		
    	}
    	
    	return satellites;
    }
    
    public void countSatellites()
    {
        satelliteCountHigh = 0;
        satelliteCountMid = 0;
        satelliteCountLow = 0;
    	
    	if(satelliteIds == null || signalStrengths == null){
    		return;
    	}
    	
    	for(int i = 0; i < satelliteIds.length; ++i){
			if(satelliteIds[i] == 0 || signalStrengths[i] == 0){
				continue;
			}
			
			// Bands by id are above 100 for high, 61 to 99 for mid and 1 to 32 for low, so ids of
			// exactly 100 or from 33 to 60 are not counted; ids 5, 40, 70, 100 and 120 give one
			// low, one mid and one high.
			if (satelliteIds[i] > 100) {
				satelliteCountHigh++;
			}else if(satelliteIds[i] > 60 && satelliteIds[i] < 100) {
			    satelliteCountMid++;
			}else if(satelliteIds[i] > 0 && satelliteIds[i] < 33) {
			    satelliteCountLow++;
			}
		}
    }
}

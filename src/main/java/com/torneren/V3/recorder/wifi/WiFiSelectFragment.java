/*
 * Wi-Fi page built in code as a single centred TextView that shows the joined SSID. A tap on it
 * opens the system Wi-Fi settings through TornerenWifiManager.
 */
package com.torneren.V3.recorder.wifi;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.torneren.V3.TornerenBaseFragment;

/**
 * Wi-Fi page of the IOCTRL (V3MainActivity) stack: shows the joined network; a tap opens the
 * system Wi-Fi settings to join the recorder's Wi-Fi.
 */
public class WiFiSelectFragment extends TornerenBaseFragment {
    private TextView ssidText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ssidText = new TextView(inflater.getContext());
        ssidText.setGravity(Gravity.CENTER);
        ssidText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TornerenWifiManager.getInstance(v.getContext()).openWifiSettings(getActivity());
            }
        });
        return ssidText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is refreshed on every resume, so it is current after the user comes back from
        // the settings screen. It is blank when no network name can be read.
        ssidText.setText(TornerenWifiManager.getInstance(getContext()).getConnectedSsid());
    }

    public void onIOCtrlReturn(IOCtrlReturnMsg msg) {
    }
}

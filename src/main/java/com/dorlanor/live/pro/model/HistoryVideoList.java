/*
 * Adds a result list of HistoryVideo entries to the fields inherited from BaseResponse.
 */
package com.dorlanor.live.pro.model;

import com.xj.common_lib.widget.live.BaseResponse;

import java.util.List;

public class HistoryVideoList extends BaseResponse{

    /**
     * Package-private and null until setResult is called.
     */
    List<HistoryVideo> result;

    public List<HistoryVideo> getResult() {
        return result;
    }

    public void setResult(List<HistoryVideo> result) {
        this.result = result;
    }
}

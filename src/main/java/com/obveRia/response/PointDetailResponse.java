/*
 * Wraps the list of point-detail entries. The getter returns the stored list itself, so edits to
 * it change this response.
 */
package com.obveRia.response;

import com.obveRia.model.PointDetailInfo;

import java.util.List;

/**
 * 积分明细返回数据
 *
 */
public class PointDetailResponse extends ModelResponse {

    /**
     * 积分明细信息
     */
    private List<PointDetailInfo> pointDetails;

    public List<PointDetailInfo> getPointDetails() {
        return pointDetails;
    }

    public void setPointDetails(List<PointDetailInfo> pointDetails) {
        this.pointDetails = pointDetails;
    }
}

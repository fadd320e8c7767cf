/*
 * One points change record. Type, operate time, operate points and total points are held as
 * strings with plain getters and setters.
 */
package com.obveRia.model;

/**
 * 積分详细类
 */
public class PointDetailInfo extends MyBaseModle {
    private String type;// @类型 0:扣除 1:增加 2:退还  3:超时退还
    private String operateTime;// @操作时间
    /**
     * Kept as text, so a caller must parse it before doing arithmetic. Its sign is not implied;
     * the type code tells a deduction from an addition.
     */
    private String operatePoint;// @操作积分
    private String totalPoint;// @返回总积分

    public String getOperateTime() {
        return operateTime;
    }



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatePoint() {
        return operatePoint;
    }

    public void setOperatePoint(String operatePoint) {
        this.operatePoint = operatePoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }
}

/*
 * Holds two FavItemInfo lists, nows and laters. Each setter replaces its list whole, and each
 * getter returns that list by reference; both are null until set.
 */
package com.obveRia.response;

import com.obveRia.model.FavItemInfo;

import java.util.List;

public class FavResponse extends ModelResponse {
    private List<FavItemInfo> nows;
    private List<FavItemInfo> laters;

    public List<FavItemInfo> getNows() {
        return nows;
    }

    public void setNows(List<FavItemInfo> nows) {
        this.nows = nows;
    }

    public List<FavItemInfo> getLaters() {
        return laters;
    }

    public void setLaters(List<FavItemInfo> laters) {
        this.laters = laters;
    }
}

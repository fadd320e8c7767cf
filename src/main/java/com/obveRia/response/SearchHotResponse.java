/*
 * Wraps the hot search words as plain strings, returned as the stored list.
 */
package com.obveRia.response;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotResponse extends ModelResponse {
    private List<String> hotWords;

    public List<String> getHotWords() {
        return hotWords;
    }
}

/*
 * Holds one search word; the id argument is dropped and only the keyword is kept.
 */
package com.prinovia.huala.adapter3.bean;

/**
 * A history or hot search word.
 */
public class SearchKeyword {

    private final String keyword;

    public SearchKeyword(String id, String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}

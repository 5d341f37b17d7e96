/*
 * Holds one member-ranking row as six immutable text values, passed through unchanged from the
 * constructor.
 */
package com.prinovia.huala.bean.my.rank;

/**
 * A row of the member ranking.
 */
public class RankItem {

    private final String name;
    /**
     * Names such as commision and commiMonth are kept as spelled, and their getters carry the same
     * spelling.
     */
    private final String commision;
    private final String levelId;
    private final String fans;
    private final String commiMonth;
    /**
     * The ranking is text too, so a caller that needs a number or an order has to parse it.
     */
    private final String ranking;

    public RankItem(String name, String commision, String levelId, String fans, String commiMonth, String ranking) {
        this.name = name;
        this.commision = commision;
        this.levelId = levelId;
        this.fans = fans;
        this.commiMonth = commiMonth;
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public String getCommision() {
        return commision;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getFans() {
        return fans;
    }

    public String getCommiMonth() {
        return commiMonth;
    }

    public String getRanking() {
        return ranking;
    }
}

package com.prinovia.huala.adapter3.bean;

/**
 * A search filter entry; only used as a list type.
 */
public class FilterItem {
}

package com.zenrofen.birdnews.edu.bean;

/**
 * A course found by the search; the same fields as a listed course.
 */
public class SearchEduBean extends FineListBean {
}

package com.zenrofen.birdnews.edu.bean;

/**
 * A group of recommended courses; the same fields as a fine course group.
 */
public class EduRecBean extends FineCourseBean {
}

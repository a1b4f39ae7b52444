package com.rentalio.kitaboocloud.interfaces;

/** A row of the share list: a user, or a section heading (the teacher, the learners). */
public interface Item {

	boolean isSection();
}

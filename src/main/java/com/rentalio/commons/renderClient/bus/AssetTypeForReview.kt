package com.rentalio.commons.renderClient.bus

/** Whose annotations a page shows for review: the teacher's of a student, or the student's own reviewed ones
 *  (the user settings' teacher_review_enable / student_review_enable). */
enum class AssetTypeForReview {
    TEACHER_REVIEW, STUDENT_REVIEW
}

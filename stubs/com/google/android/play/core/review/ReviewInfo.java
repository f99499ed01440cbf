// Stand-in for Play In-App Review: the handle for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}

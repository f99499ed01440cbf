// Stand-in for Google Play services Tasks: called with a failed task's exception.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

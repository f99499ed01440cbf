// Stand-in for Play Integrity: a manager whose token preparation fails, as on a device without the Play Store.
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static StandardIntegrityManager createStandard(Context context) {
        return request -> Tasks.forException(new IllegalStateException(
                "Play Integrity API is not available (project " + request.cloudProjectNumber + ")"));
    }
}

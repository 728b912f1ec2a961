// Plain stand-in for the outside Xiaomi (Mimo) ad SDK, not the real one. It holds only the members the project's code calls.
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

public interface IAdWorker {
    void load(String placementId);

    void show();

    void recycle();

    View updateAdView(View convertView, int index);
}

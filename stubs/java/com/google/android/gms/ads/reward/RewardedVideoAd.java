// Stand-in for AdMob's RewardedVideoAd (a type only: the app never obtains one).
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void destroy(Context context);
}

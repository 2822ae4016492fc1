/* Stand-in for Unity Ads, which is not served here and has no ad network to reach: where a banner stands. */
package com.unity3d.services.banners.view;

public enum BannerPosition { BOTTOM_CENTER }

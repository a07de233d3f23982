package ads;

/** The banner loader under the name Wifi_Signal_Strength_Activity uses: BannerAds itself. */
public class AdManager extends BannerAds {}

/*
 * Bundles the nullable banner, interstitial and rewarded video option groups into one object.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class SuperAwesomeOptionsRaw(
    val bannerOptions: BannerOptionsRaw?,
    val interstitialAdOptions: InterstitialAdOptionsRaw?,
    val rewardedVideoOptions: RewardedVideoOptionsRaw?)

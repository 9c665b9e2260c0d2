// Stand-in for the BriveVel ad SDK's value types: ad networks, ad and price info, impressions (ad SDK not served).
package com.taltator.zalvelin

enum class AdNetwork {
    ADMOB, RTB2, AMAZONHB, APPLOVIN, APPLOVINMAX, APPNEXUS, CRITEOSDK, DFP, DFPDIRECT, EMPTY, FACEBOOK,
    FEEDAD, GRAVITERTB, HUAWEI, INMOBI, IRONSOURCENEW, KIDOZ, MINTEGRAL, OGURY, PUBNATIVE, SMAATO, SMARTAD,
    SMARTADSERVERDIRECT, TAPPX, TEADS, UNITY, YOC, VUNGLE2, SUPERAWESOME, ADMOBBIDDING
}

class AdInfo(val priceInfo: PriceInfo?)

class PriceInfo(val price: Double, val currency: Currency, val precisionType: PrecisionType) {
    enum class Currency { USD, EUR, OTHER }
    enum class PrecisionType { EXACT, ESTIMATED, FLOOR_PRICE, PUBLISHER_PROVIDED }
}

class BriveVelImpression(
    val bannerSize: String?,
    val adNetwork: AdNetwork,
    val networkKey: String?,
    val isDirectDeal: Boolean?,
    val priceInfo: PriceInfo?
)

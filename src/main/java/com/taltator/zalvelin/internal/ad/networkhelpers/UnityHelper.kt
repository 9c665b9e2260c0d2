package com.taltator.zalvelin.internal.ad.networkhelpers

import android.app.Activity
import com.taltator.zalvelin.internal.module.ActionResult
import com.unity3d.ads.UnityAds

/** Unity Ads set-up for the Unity adapters. Ad ids are "gameId/placementId" (numeric game id). */
object UnityHelper {

    /** Placements claimed by a loaded Unity adapter: Unity reports events by placement, so each has one owner. */
    private val placementIdsInUse = HashSet<String>()

    /** Initialises Unity Ads with the id's game when needed; gives the id's placement, null when it names none. */
    fun initAndExtractPlacementId(adId: String, activity: Activity): ActionResult<String?> {
        val gameId = adId.substringBefore('/')
        if (gameId.isEmpty() || !gameId.all { it.isDigit() }) {
            return ActionResult.Error("Unity Ads id has no game id: $adId")
        }
        if (!UnityAds.isInitialized()) UnityAds.initialize(activity.applicationContext, gameId, false)
        return ActionResult.Success(adId.substringAfter('/', "").ifEmpty { null })
    }

    /** Claims the placement; an error when another adapter holds it. */
    fun addPlacementIdInUse(placementId: String): ActionResult<Boolean> =
        if (placementIdsInUse.add(placementId)) ActionResult.Success(true)
        else ActionResult.Error("Unity Ads placement $placementId is already in use")

    fun removePlacementIdInUse(placementId: String) {
        placementIdsInUse.remove(placementId)
    }
}

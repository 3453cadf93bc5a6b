/*
 * Declares the HTTP call that asks the server for the latest release info for a game's package
 * name and version code.
 */
package com.taptap.sdk.update.network

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.retrofit2.http.Query
import com.taptap.sdk.update.bean.ForceUpdateResult

@Module(name = "TapUpdate", version = "4.9.3")
internal interface UpdateApiService {

    /**
     * Must be called from a coroutine; both arguments are sent as query parameters.
     */
    @GET("/app/v1/get-latest")
    suspend fun checkForceUpdate(@Query("identifier") gamePackageName: String, @Query("app_version_code") gameVersion: Int): ForceUpdateResult
}

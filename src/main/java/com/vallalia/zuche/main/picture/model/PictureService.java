/*
 * Retrofit description of one GET endpoint, api/q/, whose parameters become query values. The same
 * request is offered as an RxJava Observable or as a plain Call.
 */
package com.vallalia.zuche.main.picture.model;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PictureService {


    @GET("api/q/")
    Observable<PictureResult> pictureResultRx(@Query("path") String path, @Query("channel_id") String channel_id, @Query("fields") String fields, @Query("cstart") int cstart, @Query("cend") int cend);



    @GET("api/q/")
    Call<PictureResult> pictureResult(@Query("path") String path, @Query("channel_id") String channel_id, @Query("fields") String fields, @Query("cstart") int cstart, @Query("cend") int cend);
}

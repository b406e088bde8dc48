/*
 * Retrofit endpoints, resolved against the base URL given to the builder.
 */
package com.dalderen.airpodshelper.normal;

import com.dalderen.airpodshelper.bean.UpdateBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RequestApi {
    @FormUrlEncoded
    @POST("ceshi")
    Observable<BaseResponse> ceshi(@Field("ceshi") String ceshi);

    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);

    @POST("json/airpods2")
    Observable<BaseResponse<UpdateBean>> checkUpdate();

}

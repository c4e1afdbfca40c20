/*
 * A Retrofit interface in which every call takes its path as a @Url argument instead of a fixed
 * path in the annotation, so the paths can be set at run time; the other arguments become query
 * parameters.
 */
package com.landaren.particlewithmusic.api;

import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.response.CategoryResponse;
import com.landaren.particlewithmusic.response.DataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content server's calls; the paths come from ApiUrls.
 */
public interface ApiService {
    @GET
    Call<CategoryResponse> getCategories(@Url String url);

    /**
     * The query parameters are added in the order they are declared; page is an int, so it is sent
     * on every request.
     */
    @GET
    Call<DataResponse<List<AppSettings>>> getFrames(@Url String url,
                                                    @Query("type") String type,
                                                    @Query("category") String category,
                                                    @Query("page") int page,
                                                    @Query("duration") String duration,
                                                    @Query("orientation") String orientation);

    /** Reports that the theme with this id was downloaded. */
    @GET
    Call<DataResponse> fetchData(@Url String url, @Query("id") String id);
}

/*
 * Declares the Retrofit calls the fragments use against one JSON endpoint. Every method is a GET
 * on the base path, and its first argument fills the json query key, which picks the server
 * operation (callers pass values such as get_category_index or get_page_index). The remaining
 * arguments become further query keys such as count, page and include. Each method returns an
 * unexecuted Call whose body is a raw Gson JsonObject that the caller parses itself.
 */
package com.dalvanor.app.api;

import com.google.gson.JsonObject;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface JsonAPI {


    @GET("/")
    Call<JsonObject> getRecentPosts(
            @Query("json") String jsonParam,
            @Query("include") String includeParam
    );

    @GET("/")
    Call<JsonObject> search(
            @Query("json") String jsonParam,
            @Query("search") String search,
            @Query("count") int count,
            @Query("status") String status,
            @Query("page") int page,
            @Query("include") String includeParam
    );


    @GET("/")
    Call<JsonObject> getCategoryPosts(
            @Query("json") String jsonParam,
            @Query("id") String id,
            @Query("count") int count,
            @Query("status") String status,
            @Query("page") int page,
            @Query("include") String includeParam
    );


    @GET("/")
    Call<JsonObject> getAllCategory(
            @Query("json") String jsonParam
    );

    @GET("/")
    Call<JsonObject> getPost(
            @Query("json") String jsonParam,
            @Query("post_id") String id,
            @Query("include") String includeParam
    );

    @GET("/")
    Call<JsonObject> getPage(
            @Query("json") String jsonParam,
            @Query("slug") String slug,
            @Query("include") String includeParam
    );

    /**
     * HomeFragment calls this with get_page_index; include is a comma-separated list of the page
     * fields the server should return.
     */
    @GET("/")
    Call<JsonObject> getAllPages(
            @Query("json") String jsonParam,
            @Query("include") String includeParam
    );


}

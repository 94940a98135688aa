/*
 * Builds the Retrofit interface once per instance, reading the base URL at construction. A changed
 * apiBaseUrl therefore takes effect only for new RequestHelper instances. Replies are converted
 * into the models with Gson.
 */
package com.miralio.helpers;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's API over Retrofit, at the address SharedPrefHelper holds. Callbacks run on the main
 * thread.
 */
public class RequestHelper {
    public interface Api {
        @GET("main/{username}")
        Call<MainModel> main(@Path("username") String username);

        @GET("navigation/{username}")
        Call<NavigationModel> navigation(@Path("username") String username);

        @GET("screen/{screenId}")
        Call<ScreenModel> screen(@Path("screenId") String screenId);

        /**
         * The token travels as a query parameter on a POST with no body.
         */
        @POST("token")
        Call<Void> token(@Query("token") String token);
    }

    private final Api api;

    @Inject
    public RequestHelper(Context context, SharedPrefHelper sharedPrefHelper) {
        // Retrofit requires the base URL to end with '/' so relative paths resolve under it.
        // Example: a base ending in api/ plus screen/7 reaches api/screen/7.
        api = new Retrofit.Builder().baseUrl(sharedPrefHelper.getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build().create(Api.class);
    }

    public Api getApi() {
        return api;
    }
}

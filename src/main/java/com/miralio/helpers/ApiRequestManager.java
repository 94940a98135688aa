/*
 * Wraps RequestHelper's Retrofit interface. The blocking getters run Call.execute on the caller's
 * thread and fold every failure into null, so they must be called off the main thread.
 * getScreenJSONAsync returns the Call unstarted, and sendToken enqueues its call so its callback
 * arrives on the main thread.
 */
package com.miralio.helpers;

import android.content.Context;

import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The calls the app makes to its API. The blocking ones give null when the call fails.
 */
public class ApiRequestManager {
    private final SharedPrefHelper sharedPrefHelper;
    private final RequestHelper requestHelper;

    @Inject
    public ApiRequestManager(SharedPrefHelper sharedPrefHelper, RequestHelper requestHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
        this.requestHelper = requestHelper;
    }

    /**
     * Any exception, including network I/O errors, becomes null and is logged with the request
     * URL. A non-2xx reply also gives null, because Retrofit's body() is null then.
     */
    private static <T> T execute(Call<T> call) {
        try {
            return call.execute().body();
        } catch (Exception e) {
            Timber.w(e, "%s failed", call.request().url());
            return null;
        }
    }

    /**
     * The Call has not run yet; the caller chooses whether to execute or enqueue it.
     */
    public Call<ScreenModel> getScreenJSONAsync(String screenId, Context context) {
        return requestHelper.getApi().screen(screenId);
    }

    public ScreenModel getScreenJSON(String screenId, Context context) {
        return execute(requestHelper.getApi().screen(screenId));
    }

    public MainModel getMainJSON(String username) {
        return execute(requestHelper.getApi().main(username));
    }

    public NavigationModel getNavigationJSON(String username, Context context) {
        return execute(requestHelper.getApi().navigation(username));
    }

    /**
     * Sends the stored push token once; it is marked sent when the API takes it.
     */
    public void sendToken() {
        final String token = sharedPrefHelper.getString("pushToken");
        // Skips when no token is stored or when the stored token equals the one last accepted. A
        // changed token is therefore sent again.
        if (token.isEmpty() || token.equals(sharedPrefHelper.getString("sentPushToken"))) {
            return;
        }
        requestHelper.getApi().token(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Only a successful reply records the token, so a failed or refused send is
                    // retried on the next call.
                    sharedPrefHelper.setString("sentPushToken", token);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.w(t, "sendToken");
            }
        });
    }
}

package se.teldelio.android.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.squareup.moshi.Moshi;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.retrofit.moshi.OpeningHourAdapter;

/**
 * Builds the TeldelioApi for the content server at the base URL setting: the system property
 * teldelio.api.url, else the string resource api_base_url. Enqueued calls answer on the main
 * thread.
 */
public final class ApiClient {

    private static final Moshi moshi = new Moshi.Builder().add(new OpeningHourAdapter()).build();

    private static TeldelioApi api;
    private static String apiBaseUrl;

    private ApiClient() {
    }

    /**
     * The system property teldelio.api.url, else the string resource api_base_url.
     */
    public static String getBaseUrl() {
        return System.getProperty("teldelio.api.url",
                GlobalState.getContext().getString(R.string.api_base_url));
    }

    /**
     * Built again when the base URL setting has changed since the last call.
     */
    public static synchronized TeldelioApi getApi() {
        String baseUrl = getBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        BoxMe.Me me = Injection.provideAppRepository(GlobalState.getContext()).getMe();
                        if (me != null && me.getAuthenticationToken() != null) {
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + me.getAuthenticationToken())
                                    .build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
                    .create(TeldelioApi.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * The Error of a refused response, read from its body ({"message": ...}) when it has one.
     */
    public static Error toError(Response<?> response) {
        try {
            Error error = moshi.adapter(Error.class).fromJson(response.errorBody().source());
            if (error != null && error.getMessage() != null) {
                return error;
            }
        } catch (IOException | RuntimeException e) {
            // No readable error body: the status line tells what went wrong.
        }
        return new Error(response.code() + " " + response.message());
    }
}

/*
 * Builds one Retrofit service for the image archive on first use and hands the same instance to
 * every caller. getService forces the lazy value, which is synchronized by default, so concurrent
 * first calls build it only once. The base URL is HOST plus a trailing slash, and bodies are
 * parsed with Gson. Each interface method names a relative path, and Retrofit appends its query
 * parameters in declaration order.
 */
package app.wallpaper.core.network;

import com.weltanor.dailywallpaper.models.Festival;
import com.weltanor.dailywallpaper.models.ImageContainer;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The image archive's client. Its host is the "dailywallpaper.api" system property, by default the
 * archive's own; the archive's image paths start with a slash.
 */
public final class ApiClient {
    public static final String HOST = System.getProperty("dailywallpaper.api", "https://bing.com");
    public static final Lazy<ApiService> service = LazyKt.lazy(() -> new Retrofit.Builder()
            .baseUrl(HOST + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService.class));

    public static ApiService getService() {
        return service.getValue();
    }

    public interface ApiService {
        @GET("HPImageArchive.aspx")
        Call<ImageContainer> getImages(@Query("format") String format, @Query("idx") int idx, @Query("n") int n, @Query("mkt") String mkt);

        @GET("festival")
        Call<Festival> getFestival();

        @GET("th")
        Call<ResponseBody> downloadImage(@Query("id") String id);
    }
}

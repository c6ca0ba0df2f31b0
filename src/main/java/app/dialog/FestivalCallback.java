/*
 * Handles the Retrofit reply for festival info by copying four values into the home activity's
 * shared preferences under fixed keys: the festival flag, the start and end times, and the banner
 * URL. Other code can then read them by those keys.
 */
package app.dialog;

import com.weltanor.dailywallpaper.activities.HomeActivity;
import com.weltanor.dailywallpaper.models.Festival;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FestivalCallback implements Callback<Festival> {
    public final HomeActivity activity;

    public FestivalCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Festival> call, Response<Festival> response) {
        Festival festival = response.body();
        // A null body, as from an error status, writes nothing, so the values already stored stay
        // as they are.
        if (festival != null) {
            HomeActivity.getSharedPrefs(activity).setBoolean("isFestival", festival.isFestival());
            HomeActivity.getSharedPrefs(activity).setLong("startTime", festival.getStartTime());
            HomeActivity.getSharedPrefs(activity).setLong("endTime", festival.getEndTime());
            HomeActivity.getSharedPrefs(activity).setString("bannerUrl", festival.getBanner());
        }
    }

    /**
     * Network failures are ignored and leave the stored values unchanged.
     */
    @Override
    public void onFailure(Call<Festival> call, Throwable t) {

    }
}

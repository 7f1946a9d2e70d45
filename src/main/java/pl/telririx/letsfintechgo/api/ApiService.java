/*
 * Declares the app's network calls in two layers. The outer interface takes app-level arguments
 * such as a Location. The nested interface maps each call to an HTTP endpoint with its query, JSON
 * body or form fields. An implementation turns calls on the outer interface into calls on the
 * inner one.
 */
package pl.telririx.letsfintechgo.api;

import android.location.Location;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import pl.telririx.letsfintechgo.models.RateVideoResponseModel;
import pl.telririx.letsfintechgo.models.ResponseData;
import pl.telririx.letsfintechgo.models.SocketUrl;
import pl.telririx.letsfintechgo.models.Targets;

public interface ApiService {

	Observable<ResponseData<Targets.DataTargets>> getTargets(Location location);

    io.reactivex.Completable checkTargetPassword(HashMap<String, String> dataForRequest);

	Observable<SocketUrl> getSocketUrl();

	Observable<RateVideoResponseModel> saveRating(String code, int rating);

	/**
	 * Retrofit builds the implementation of this interface at runtime from its annotations. Each
	 * path has no leading slash, so it resolves against the base URL of whichever Retrofit
	 * instance creates it.
	 */
	interface ApiRetrofitService {

		@GET("api/V1/targets")
		Observable<ResponseData<Targets.DataTargets>> getTargets(@Query("lat") double latitude,
														  @Query("lng") double longitude);

        @POST("api/V1/checkTargetPassword")
        io.reactivex.Completable checkTargetPassword(@retrofit2.http.Body HashMap<String, String> dataForRequest);

        @GET("api/V1/getSocketerUrl")
		Observable<SocketUrl> getSocketUrl();

        @retrofit2.http.FormUrlEncoded
		@POST("api/V1/saveRating")
		Observable<RateVideoResponseModel> saveRating(@retrofit2.http.Field("video_id") String code,
								 @retrofit2.http.Field("value") int rating);

	}
}

/*
 * Adapts the app-level ApiService onto the Retrofit interface. It unpacks the arguments, for
 * example a Location into latitude and longitude, and forwards them to the generated client. Most
 * calls are also moved onto RxJava's io scheduler, so the request runs off the subscribing thread.
 */
package pl.telririx.letsfintechgo.api;

import android.location.Location;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Retrofit;

import pl.telririx.letsfintechgo.models.RateVideoResponseModel;
import pl.telririx.letsfintechgo.models.ResponseData;
import pl.telririx.letsfintechgo.models.SocketUrl;
import pl.telririx.letsfintechgo.models.Targets;

public class ApiServiceImpl implements ApiService {


	private final ApiService.ApiRetrofitService retrofitService;

	/**
	 * Package-private, so code outside this package gets instances through ApiServiceFactory.
	 * retrofit.create builds one client per ApiServiceImpl.
	 */
	ApiServiceImpl(Retrofit retrofit) {
		retrofitService = retrofit.create(ApiService.ApiRetrofitService.class);
	}

	@Override
	public Observable<ResponseData<Targets.DataTargets>> getTargets(Location location) {
		// A null location throws NullPointerException here, before any request is built.
		return retrofitService.getTargets(location.getLatitude(), location.getLongitude())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}

    /**
     * Unlike the other three methods, this one returns the call as is, without the subscribeOn(...)
     * step.
     */
    @Override
    public io.reactivex.Completable checkTargetPassword(HashMap<String, String> dataForRequest) {
        return retrofitService.checkTargetPassword(dataForRequest);
    }

	@Override
	public Observable<SocketUrl> getSocketUrl() {
		// subscribeOn only sets where subscription happens. Results still arrive on an io thread
		// unless the caller adds observeOn.
		return retrofitService.getSocketUrl()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}

	@Override
	public Observable<RateVideoResponseModel> saveRating(String code, int rating) {
		return retrofitService.saveRating(code, rating)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}
}

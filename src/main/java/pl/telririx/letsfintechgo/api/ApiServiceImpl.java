package pl.telririx.letsfintechgo.api;

import android.location.Location;

import e.b.j_2;

import java.util.HashMap;

import l.x;

import pl.telririx.letsfintechgo.models.RateVideoResponseModel;
import pl.telririx.letsfintechgo.models.ResponseData;
import pl.telririx.letsfintechgo.models.SocketUrl;
import pl.telririx.letsfintechgo.models.Targets;

public class ApiServiceImpl implements ApiService {


	private final ApiService.ApiRetrofitService retrofitService;

	ApiServiceImpl(x retrofit) {
		retrofitService = retrofit.a(ApiService.ApiRetrofitService.class);
	}

	/**
	 * location is dereferenced directly, so passing null throws NullPointerException.
	 */
	@Override
	public j_2<ResponseData<Targets.DataTargets>> getTargets(Location location) {
		return retrofitService.getTargets(location.getLatitude(), location.getLongitude())
				.b(e.b.h.a_2.a());
	}

    /**
     * Unlike the other three methods, this one returns the call as is, without the .b(...) step.
     */
    @Override
    public e.b.b_2 checkTargetPassword(HashMap<String, String> dataForRequest) {
        return retrofitService.checkTargetPassword(dataForRequest);
    }

	@Override
	public j_2<SocketUrl> getSocketUrl() {
		return retrofitService.getSocketUrl()
				.b(e.b.h.a_2.a());
	}

	@Override
	public j_2<RateVideoResponseModel> saveRating(String code, int rating) {
		return retrofitService.saveRating(code, rating)
				.b(e.b.h.a_2.a());
	}
}

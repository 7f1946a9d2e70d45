package pl.telririx.letsfintechgo.api;

import android.location.Location;

import e.b.j_2;

import java.util.HashMap;

import l.c.f_2;
import l.c.m_2;
import l.c.r;

import pl.telririx.letsfintechgo.models.RateVideoResponseModel;
import pl.telririx.letsfintechgo.models.ResponseData;
import pl.telririx.letsfintechgo.models.SocketUrl;
import pl.telririx.letsfintechgo.models.Targets;

public interface ApiService {

	/**
	 * Only the latitude and longitude of location are sent, under the names lat and lng.
	 */
	j_2<ResponseData<Targets.DataTargets>> getTargets(Location location);

    e.b.b_2 checkTargetPassword(HashMap<String, String> dataForRequest);

	j_2<SocketUrl> getSocketUrl();

	j_2<RateVideoResponseModel> saveRating(String code, int rating);

	interface ApiRetrofitService {

		@f_2("api/V1/targets")
		j_2<ResponseData<Targets.DataTargets>> getTargets(@r("lat") double latitude,
														  @r("lng") double longitude);

        @m_2("api/V1/checkTargetPassword")
        e.b.b_2 checkTargetPassword(@l.c.a_2 HashMap<String, String> dataForRequest);

        @f_2("api/V1/getSocketerUrl")
		j_2<SocketUrl> getSocketUrl();

        /**
         * code is sent under the name video_id and rating under the name value.
         */
        @l.c.e_2
		@m_2("api/V1/saveRating")
		j_2<RateVideoResponseModel> saveRating(@l.c.c_2("video_id") String code,
								 @l.c.c_2("value") int rating);

	}
}

package com.solvero.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.model.status.ListScope;
import com.solvero.util.ConfigHelper;
import com.solvero.util.RequestBuilder;

import org.junit.Test;
import org.xutils.http.RequestParams;

/** A filter set through CarFilter reaches the request parameters that RequestBuilder sends. */
public class ListRequestTest extends AppTestCase {

	private static String param(RequestParams params, String name) {
		return params.getParams(name).isEmpty() ? null : params.getParams(name).get(0).getValueStrOrNull();
	}

	@Test
	public void defaultsAreTheFirstConfiguredEntriesAndNoSceneOrBrand() {
		loginAs("dealer1");
		ListRequest request = new ListRequest();
		request.setScope(ListScope.ALL);
		RequestParams params = RequestBuilder.buildAuctionListParams(request.getFilterModel());
		assertEquals(ConfigHelper.getEmissionList().get(0).second, param(params, "emission"));
		assertEquals(ConfigHelper.getPriceIntervals().get(0).second, param(params, "prices_interval"));
		assertEquals(ConfigHelper.getYearIntervals().get(0).second, param(params, "year_interval"));
		assertEquals(ConfigHelper.getConditionLevels().get(0).second, param(params, "condition_level"));
		assertNull(param(params, "scene_id"));
		assertNull(param(params, "mbrand_id"));
		assertNull(param(params, "custom_low_price"));
	}

	@Test
	public void chosenFilterReachesTheRequest() {
		loginAs("dealer1");
		ListRequest filter = new ListRequest();
		filter.setScope(ListScope.SCENE);
		filter.selectEmission("5");
		filter.setPrice("2");
		filter.selectYear("1");
		filter.selectCondition("A");
		filter.setBrandId("4");
		filter.setSceneId("1");
		RequestParams params = RequestBuilder.buildAuctionListParams(filter.getFilterModel());
		assertEquals("5", param(params, "emission"));
		assertEquals("2", param(params, "prices_interval"));
		assertEquals("1", param(params, "year_interval"));
		assertEquals("A", param(params, "condition_level"));
		assertEquals("4", param(params, "mbrand_id"));
		assertEquals("1", param(params, "scene_id"));

		// a series replaces the brand; a custom price range replaces the preset interval
		filter.setSeriesId("401");
		filter.setPriceRange(5, 10);
		params = RequestBuilder.buildAuctionListParams(filter.getFilterModel());
		assertEquals("401", param(params, "series_id"));
		assertNull(param(params, "mbrand_id"));
		assertNull(param(params, "prices_interval"));
		assertEquals("5.0", param(params, "custom_low_price"));
		assertEquals("10.0", param(params, "custom_high_price"));
	}
}

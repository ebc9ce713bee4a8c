/*
 * Tests three helpers of this package with plain assertions: DataMasker's masking,
 * JsonBeanMapper's mapping of public-field beans to org.json objects and back, and GzipUtil's
 * packing of a head and a body into one gzip stream. The nested Seat, Station, Trip and Fare types
 * are only sample beans for the mapper, and each test builds its own inputs, so the tests share no
 * state.
 */
package ctrip.foundation.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class FoundationUtilTest {

	@Test
	public void dataMaskerHidesTheMiddleOfTextsNumbersAndMailNames() {
		// Read together these fix the text rule: the length is kept, one character stays as it is,
		// two keep the first, three keep the first and star two, and six keep two in front and one
		// behind with three stars between.
		assertEquals("a", DataMasker.maskText("a"));
		assertEquals("张*", DataMasker.maskText("张三"));
		assertEquals("a**", DataMasker.maskText("abc"));
		assertEquals("ab***f", DataMasker.maskText("abcdef"));
		// maskPrefix5 keeps five in front and four behind in an 11-character value and stars the
		// two between; a 9-character value comes back whole.
		assertEquals("13812**5678", DataMasker.maskPrefix5("13812345678"));
		assertEquals("123456789", DataMasker.maskPrefix5("123456789"));
		// maskPrefix6 keeps six in front and four behind in an 18-character value, so eight stars;
		// a 10-character value is not masked.
		assertEquals("110101********1234", DataMasker.maskPrefix6("110101199001011234"));
		assertEquals("1234567890", DataMasker.maskPrefix6("1234567890"));
		// Only the part before the @ is masked, by the text rule, and the domain is kept; without
		// an @ the whole value is masked as that part.
		assertEquals("ab***f@mail.com", DataMasker.maskEmail("abcdef@mail.com"));
		assertEquals("ab***f", DataMasker.maskEmail("abcdef"));
	}

	public enum Seat { HARD, SOFT }

	public static class Station {
		public String name;
	}

	/**
	 * Trip covers every field kind the mapper must carry, plus three it must leave out: a static
	 * field, a null String and a Map.
	 */
	public static class Trip {
		public static int ignoredStatic = 5;
		public int number;
		public long departure;
		public double price;
		public boolean direct;
		public String code;
		public String missing;
		public Seat seat;
		public Station from;
		public List<String> tags;
		public List<Station> stops;
		public Map<String, String> extras;
	}

	public static class Fare {
		public float rate;
		public Float share;
		public Long count;
	}

	@Test
	public void jsonBeanMapperRoundTripsFloatAndBoxedLongFields() throws Exception {
		Fare fare = new Fare();
		fare.rate = 0.5f;
		fare.share = 1.25f;
		fare.count = 1700000000123L;
		// The JSON is turned to text and parsed again, so the values must survive serialization;
		// 0.5 and 1.25 are exact in binary, which allows a delta of 0, and 1700000000123 needs
		// more than 32 bits.
		Fare back = JsonBeanMapper.fromJson(new JSONObject(JsonBeanMapper.toJson(fare).toString()), Fare.class);
		assertEquals(0.5f, back.rate, 0);
		assertEquals(1.25f, back.share, 0);
		assertEquals(Long.valueOf(1700000000123L), back.count);
	}

	@Test
	public void jsonBeanMapperRoundTripsPublicFields() throws Exception {
		Trip trip = new Trip();
		trip.number = 7;
		trip.departure = 1700000000123L;
		trip.price = 88.5;
		trip.direct = true;
		trip.code = "G7";
		trip.seat = Seat.SOFT;
		trip.from = new Station();
		trip.from.name = "上海";
		trip.tags = Arrays.asList("fast", "night");
		Station stop = new Station();
		stop.name = "苏州";
		trip.stops = Arrays.asList(stop);
		trip.extras = new HashMap<>();
		trip.extras.put("k", "v");

		JSONObject json = JsonBeanMapper.toJson(trip);
		assertFalse(json.has("ignoredStatic") || json.has("extras") || json.has("missing"));
		assertFalse(JsonBeanMapper.toJson(new Trip()).has("seat")); // null enum and lists are left out
		Trip back = JsonBeanMapper.fromJson(new JSONObject(json.toString()), Trip.class);
		assertEquals(7, back.number);
		assertEquals(1700000000123L, back.departure);
		assertEquals(88.5, back.price, 0);
		assertEquals(true, back.direct);
		assertEquals("G7", back.code);
		assertNull(back.missing);
		assertEquals(Seat.SOFT, back.seat);
		assertEquals("上海", back.from.name);
		assertEquals(Arrays.asList("fast", "night"), back.tags);
		assertEquals("苏州", back.stops.get(0).name);
		assertNull(back.extras);
	}

	@Test
	public void gzipJoinsBothPartsAndUnpacksEmptyToEmpty() throws Exception {
		// The head is ASCII and the body multi-byte UTF-8; decompress must return both joined in
		// that order, a null body adds nothing, and an empty array decompresses to an empty array.
		byte[] head = "head".getBytes(StandardCharsets.US_ASCII);
		byte[] body = "正文".getBytes(StandardCharsets.UTF_8);
		byte[] both = new byte[head.length + body.length];
		System.arraycopy(head, 0, both, 0, head.length);
		System.arraycopy(body, 0, both, head.length, body.length);
		assertArrayEquals(both, GzipUtil.decompress(GzipUtil.compress(head, body)));
		assertArrayEquals(head, GzipUtil.decompress(GzipUtil.compress(head, null)));
		assertArrayEquals(new byte[0], GzipUtil.decompress(new byte[0]));
	}
}

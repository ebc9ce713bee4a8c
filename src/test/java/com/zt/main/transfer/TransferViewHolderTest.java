/*
 * Checks the transfer route screens under Robolectric. A TransferViewHolder fills one route row
 * from a two-leg TransferModel parsed from JSON by JsonTools. Bus opens TransferRoutesActivity
 * with a title and one row per route. The tag view is visible only when the model has a
 * TransferLineTag.
 */
package com.zt.main.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zt.base.Bus;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.utils.JsonTools;
import com.zt.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransferViewHolderTest {

	/**
	 * The tag is spliced into the JSON raw, so callers pass either a quoted string or the literal
	 * null.
	 */
	private static TransferModel plan(String tag) {
		return JsonTools.getBean("{\"Lines\":["
				+ "{\"Type\":\"Train\",\"DepartureStation\":\"北京南\",\"DepartAirportName\":\"-\","
				+ "\"DepartureTime\":\"2017-06-01 08:05\",\"ArrivalTime\":\"2017-06-01 12:00\"},"
				+ "{\"Type\":\"Plane\",\"ArrivalStation\":\"-\",\"ArrivalAirportName\":\"白云机场\","
				+ "\"DepartureTime\":\"2017-06-01 14:10\",\"ArrivalTime\":\"2017-06-01 17:45\"}],"
				+ "\"TotalPrice\":\"1033.5\",\"TotalUseTime\":\"580\",\"TotalStayTime\":\"130\","
				+ "\"TransferCitys\":\"上海\",\"TransferTypes\":\"火车+飞机\",\"TransferLineTag\":" + tag + "}",
				TransferModel.class);
	}

	private static String text(TransferViewHolder holder, int id) {
		return ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	@Test
	public void twoLegPlanFillsTheRowAndTheTagComesAndGoes() {
		TransferViewHolder holder = new TransferViewHolder(RuntimeEnvironment.getApplication(),
				new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.layout_transfer_item);
		// Position 0 with a tagged plan: the row shows the first leg's departure and the last
		// leg's arrival.
		holder.updateData(0, plan("\"最省时\""));

		assertEquals("08:05", text(holder, R.id.txtStartTime));
		assertEquals("17:45", text(holder, R.id.txtArrivalTime));
		assertEquals("北京南", text(holder, R.id.txtFromStationName));
		// The start shows the first leg's DepartureStation and the end the last leg's
		// ArrivalAirportName; the other name field of each leg is "-".
		assertEquals("白云机场", text(holder, R.id.txtToStationName));
		// TotalUseTime 580 minutes is 9 hours 40 minutes, and TotalStayTime 130 minutes (next
		// line) is 2 hours 10 minutes.
		assertEquals("全程9小时40分", text(holder, R.id.txtTotalTime));
		assertEquals("停留2小时10分", text(holder, R.id.txtJingTing));
		assertEquals("¥1033.5", text(holder, R.id.txtPrice));
		assertEquals("上海", text(holder, R.id.txtTransferStation));
		assertEquals("火车+飞机", text(holder, R.id.txtTransferType));
		assertEquals("最省时", text(holder, R.id.txtTransferTag));
		assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txtTransferTag).getVisibility());

		// The same holder is refilled with an untagged plan, so the tag must be hidden again;
		// INVISIBLE still keeps its space in the layout.
		holder.updateData(1, plan("null"));
		assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.txtTransferTag).getVisibility());
	}

	@Test
	public void busOpensTheTransferRoutesWithTheTitleAndARowPerRoute() {
		AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Bus.getJob().switchTranferDetailActivity(from, "北京-广州", new ArrayList<>(Arrays.asList(plan("\"最省时\""), plan("null"))));
		// The Bus call records the start intent on the source activity, and the routes screen is
		// built from that intent.
		Activity screen = Robolectric.buildActivity(TransferRoutesActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

		assertEquals("北京-广州", ((TextView) screen.findViewById(R.id.main_transfer_title)).getText().toString());
		RecyclerView routes = screen.findViewById(R.id.main_transfer_routes);
		// Each of the two plans gets a laid-out row, in list order: tagged first, untagged second.
		assertEquals(2, routes.getChildCount());
		assertEquals(View.VISIBLE, routes.getChildAt(0).findViewById(R.id.txtTransferTag).getVisibility());
		assertEquals(View.INVISIBLE, routes.getChildAt(1).findViewById(R.id.txtTransferTag).getVisibility());
	}
}

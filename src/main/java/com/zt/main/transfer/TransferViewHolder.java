/*
 * Fills one row of a transfer-route list from a TransferModel: the first leg gives the departure
 * time and place, the last leg gives the arrival time and place. It also shows the total price,
 * total travel time, stopover time, transfer cities, transfer types and an optional tag. The text
 * views are looked up once in the constructor, and updateData only sets their text.
 */
package com.zt.main.transfer;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.adapter.viewholder.ZTBaseViewHolder;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.StringUtil;
import com.zt.main.R;

import java.util.List;

/**
 * 换乘viewholder
 */
public class TransferViewHolder extends ZTBaseViewHolder {
    private TextView startTimeView,fromStationView,stayTimeView,transferStationView,transferTypeView,arrivalTimeView,toStationView,priceView,totalTimeView,transferTagView;
    public TransferViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        super(context, parent, layoutId);
        startTimeView = (TextView) $(R.id.txtStartTime);
        fromStationView = (TextView) $(R.id.txtFromStationName);
        stayTimeView = (TextView) $(R.id.txtJingTing);
        transferStationView = (TextView) $(R.id.txtTransferStation);
        transferTypeView = (TextView) $(R.id.txtTransferType);
        arrivalTimeView = (TextView) $(R.id.txtArrivalTime);
        toStationView = (TextView) $(R.id.txtToStationName);
        priceView = (TextView) $(R.id.txtPrice);
        totalTimeView = (TextView) $(R.id.txtTotalTime);
        transferTagView = (TextView) $(R.id.txtTransferTag);

    }

    @Override
    public void updateData(int i, Object obj) {
        // Any other object, or null, leaves the row showing its previous contents.
        if(obj==null||!(obj instanceof TransferModel))
            return;
        List<TrafficModel> lines = ((TransferModel) obj).getLines();
        // A route with one leg uses that leg for both ends; an empty list throws
        // IndexOutOfBoundsException.
        TrafficModel startLine = lines.get(0);
        TrafficModel endLine = lines.get(lines.size()-1);
        // Plane legs use airport names, and every other type uses station names; each end is
        // checked on its own, e.g. train then plane shows a station and then an airport.
        boolean isStartPlane = "Plane".equals(startLine.getType());
        boolean isEndPlane = "Plane".equals(endLine.getType());
        String startTime = startLine.getDepartureTime();
        String arriveTime = endLine.getArrivalTime();
        String startStation  = isStartPlane ? startLine.getDepartAirportName():startLine.getDepartureStation();
        String toStation = isEndPlane ? endLine.getArrivalAirportName() : endLine.getArrivalStation();
        String totalPrice = ((TransferModel) obj).getTotalPrice();
        String totalMin = ((TransferModel) obj).getTotalUseTime();
        String stayMin = ((TransferModel) obj).getTotalStayTime();
        String transferStations = ((TransferModel) obj).getTransferCitys();
        String transferTypes = ((TransferModel) obj).getTransferTypes();
        String transferLineTag = ((TransferModel) obj).getTransferLineTag();

        startTimeView.setText(DateUtil.formatDate2(startTime,"HH:mm"));
        arrivalTimeView.setText(DateUtil.formatDate2(arriveTime,"HH:mm"));
        fromStationView.setText(startStation);
        toStationView.setText(toStation);

        // Total and stopover minutes must be integer strings, because parseInt throws
        // NumberFormatException on null or non-numeric text.
        totalTimeView.setText("全程"+ DateUtil.getTimeDesCHByMins2(Integer.parseInt(totalMin)));
        priceView.setText("¥"+totalPrice);
        transferStationView.setText(transferStations);
        stayTimeView.setText("停留"+DateUtil.getTimeDesCHByMins2(Integer.parseInt(stayMin)));
        transferTypeView.setText(transferTypes);

        // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a tag keep
        // the same layout.
        if (!StringUtil.emptyOrNull(transferLineTag)){
            transferTagView.setVisibility(ViewGroup.VISIBLE);
            transferTagView.setText(transferLineTag);
        }else transferTagView.setVisibility(ViewGroup.INVISIBLE);

    }
}

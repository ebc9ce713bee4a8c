/*
 * Dialog for one room, built in code with a name line, an info line and a book button that
 * setRoomModel fills. The button closes the dialog and then hands its click to an outside
 * listener. The caller sets the list view, the group position and the expanded flag beforehand,
 * because the dismiss listener reads them to reopen that group in the list.
 */
package com.zt.hotel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.hotel.model.HotelRoomBasicItemModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

/**
 * A room's details with its book button (tagged with the room, as the list's book buttons are).
 * Opened for a group of several rooms (expanded), closing it opens that group in the list.
 */
public class RoomBookingDialog extends Dialog {
    private final TextView nameText, infoText;
    private final Button bookButton;
    private ExpandableListView expandableListView;
    private View.OnClickListener bookClickListener;
    private int position;
    private boolean expanded;

    public RoomBookingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        nameText = new TextView(context);
        infoText = new TextView(context);
        bookButton = new Button(context);
        content.addView(nameText);
        content.addView(infoText);
        content.addView(bookButton);
        setContentView(content);
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set. The listener receives the button
                // itself, so its tag is the room.
                dismiss();
                if (bookClickListener != null) {
                    bookClickListener.onClick(v);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, back presses included, so any closing reopens the group
                // when expanded is set. position is used as a group position.
                if (expanded && expandableListView != null) {
                    expandableListView.expandGroup(position);
                }
            }
        });
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    public void setBookClickListener(View.OnClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public void setRoomModel(HotelRoomDetailItemModel room) {
        nameText.setText(room.getRoomName());
        StringBuilder info = new StringBuilder();
        // Each basic item's value is followed by one space, and the price is appended after a "¥ "
        // prefix.
        for (HotelRoomBasicItemModel basic : room.getRoomBasicList()) {
            info.append(basic.getItemValue()).append(' ');
        }
        infoText.setText(info.append("¥ ").append(PubFun.subZeroAndDot(room.getRoomPrice())));
        // Tagging the button with the room lets the book listener read the room through
        // v.getTag().
        bookButton.setTag(room);
        // A room that cannot be booked gets a disabled button and the other label.
        bookButton.setEnabled(room.canBook());
        bookButton.setText(room.canBook() ? "预订" : "订完");
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

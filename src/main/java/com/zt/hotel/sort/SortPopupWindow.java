/*
 * Shows a full-screen, dimmed popup with a hotel sort list pinned to the bottom, and reports the
 * tapped option to an OnSortSelectedListener. The five options are built once when the popup is
 * created; orderNames keeps each option's name under a key made of its orderType and orderDesc
 * digits. Showing plays a slide-in animation. Every dismissal, including the ones after a list tap
 * or a tap on the dim area, first plays a slide-out animation and closes the window only when it
 * ends. setAnchorView must be called before show.
 */
package com.zt.hotel.sort;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelSortAdapter;
import com.zt.hotel.model.HotelSortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortPopupWindow extends PopupWindow {
    private Context context;

    private View sortView;

    private OnSortSelectedListener sortListener;

    private HotelSortAdapter adapter;

    /**
     * Keys are the two digits joined as strings, e.g. orderType 1 with orderDesc 2 gives "12";
     * each key here is unique, so no name is overwritten.
     */
    private Map<String, String> orderNames;

    public interface OnSortSelectedListener{
        void onSortSelected(HotelSortModel model);
    }

    public void setSortListener(OnSortSelectedListener listener){
        sortListener = listener;
    }
    /**
     * The dim background is translucent black and fills the window behind the list;
     * outside-touchable plus focusable lets the popup take touch and key focus.
     */
    public SortPopupWindow(Context context){
        this.context = context;
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#B0000000"));
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds a frame that fills the popup with the inflated sort layout at its bottom, so the
     * frame's own area is the tappable dim region above the list.
     */
    private View createContentView(){
        FrameLayout contentView = new FrameLayout(context);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        sortView = LayoutInflater.from(context).inflate(R.layout.pop_hotel_sort,null);

        ListView filterListView = (ListView) sortView.findViewById(R.id.hotel_sort_list);

        adapter = new HotelSortAdapter(context);

        filterListView.setAdapter(adapter);

        // Insertion order here is the order the rows appear in the list.
        List<HotelSortModel> list = new ArrayList<HotelSortModel>();

        // key is orderType followed by orderDesc
        orderNames = new HashMap<>();

        HotelSortModel model = new HotelSortModel();
        model.setOrderName("欢迎度排序");
        model.setOrderType(0);
        model.setOrderDesc(1);
        orderNames.put("01", model.getOrderName());
        list.add(model);

        model = new HotelSortModel();
        model.setOrderName("好评优先");
        model.setOrderType(3);
        model.setOrderDesc(1);
        list.add(model);
        orderNames.put("31", model.getOrderName());

        model = new HotelSortModel();
        model.setOrderName("低价优先");
        model.setOrderType(1);
        model.setOrderDesc(2);
        list.add(model);
        orderNames.put("12", model.getOrderName());

        model = new HotelSortModel();
        model.setOrderName("高价优先");
        model.setOrderType(1);
        model.setOrderDesc(1);
        list.add(model);
        orderNames.put("11", model.getOrderName());

        model = new HotelSortModel();
        model.setOrderName("距离优先");
        model.setOrderType(4);
        model.setOrderDesc(1);
        orderNames.put("41", model.getOrderName());
        list.add(model);

        adapter.setData(list);

        // A row tap marks that model as selected, notifies the listener if one is set, then runs
        // the animated dismiss.
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelSortModel model=adapter.getSortModel(position);
                adapter.setSelected(model);
                if(sortListener != null)
                    sortListener.onSortSelected(model);
                dismiss();
            }
        });


        // Only taps that land on the frame outside the sort layout reach this listener and close
        // the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        contentView.addView(sortView, layoutParams);
        return contentView;
    }

    /**
     * Builds a model with only type and order direction, without a name, and hands it to the
     * adapter as the current selection, e.g. applySort(4, 1) for the option stored under "41".
     */
    public void applySort(int orderType,int orderDesc){
        HotelSortModel model = new HotelSortModel();
        model.setOrderDesc(orderDesc);
        model.setOrderType(orderType);
        adapter.setSelected(model);
    }
    /**
     * 获取排序名称
     */
    public String getOrderName(String orderKey){
        // Returns null for any key not built above, such as "21".
        return orderNames.get(orderKey);
    }

    private View anchorView;

    public void setAnchorView(View anchor){
        anchorView = anchor;
    }

    /**
     * Width and height are forced to full screen on every show; anchorView only places the popup
     * in that view's window, so it must be set first.
     */
    public void show(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showAtLocation(anchorView, Gravity.BOTTOM,0,0);
        sortView.setFocusable(true);
        sortView.setFocusableInTouchMode(true);
        startSlideAnimation(sortView, R.anim.bottom_in, false);
    }


    @Override
    public void dismiss(){
        startSlideAnimation(sortView, R.anim.bottom_out, true);
    }

    private void startSlideAnimation(View startView, int aniId, boolean hide){
        Animation animation = AnimationUtils.loadAnimation(context, aniId);
        animation.setFillAfter(true);
        if(hide){
            animation.setAnimationListener(new HideAnimationListener());
        }
        startView.startAnimation(animation);
    }

    private class HideAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The Handler is tied to the current thread's looper, so the real dismiss runs after
            // this animation callback has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the parent dismiss if the window is already closed, so a second
                    // slide-out ending does nothing more.
                    if(isShowing())
                        SortPopupWindow.super.dismiss();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}

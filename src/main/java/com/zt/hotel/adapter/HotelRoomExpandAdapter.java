/*
 * Turns a hotel room model into a two-level expandable list: base rooms become groups and their
 * rate rooms become children. setRoomModel and setFilterItems each rebuild groupedRooms by testing
 * every room against all filter items and bucketing the survivors by base id, in the order given
 * by the model's base order string. A group row shows its lowest-price room; a single-room group
 * is booked straight from its row, while larger groups list their rooms as children, capped at
 * five plus a "more" row until expandClickListener flips the shared expanded flag. Taps on images
 * and rows open a lazily created RoomBookingDialog.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.callback.CustomBitmapLoader;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UmengShareUtil;
import com.zt.hotel.R;
import com.zt.hotel.dialog.RoomBookingDialog;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelRoomBasicItemModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomSimpleItemModel;
import com.zt.hotel.model.HotelRoomTagItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelRoomExpandAdapter extends BaseRoomAdapter<HotelRoomModel> implements View.OnClickListener {


    /**
     * Keys for keyed view tags, so the RoomTag stored on simple rows and on detail rows stays
     * apart from the plain tag and is read back by onClick with the same key.
     */
    private static final int ROOM_SIMPLE_TAG_KEY = 538379797;
    private static final int ROOM_DETAIL_TAG_KEY = 538379057;
    private final List<HotelFilterItemModel> filterItems = new ArrayList<>();
    /**
     * Rebuilt in full by rebuildGroups; each inner list holds the filtered rooms of one base id
     * and is never empty.
     */
    private final List<List<HotelRoomDetailItemModel>> groupedRooms = new ArrayList<>();
    /**
     * While collapsed, a group shows at most this many room rows plus one extra "more" row.
     */
    final int collapsedLimit = 5;
    private boolean expanded = false;
    private int mainColor, grayLightColor, gray2Color, orangeColor;
    private ExpandableListView expandableListView;
    private RoomDataListener dataListener;
    private View.OnClickListener bookClickListener;
    /**
     * Order matters: getChildLayoutId returns index 0 for the "more" row and index 1 for a room
     * row.
     */
    final int[] layoutIds = {
            R.layout.layout_item_text,
            R.layout.layout_hotel_detail_room_detail_item
    };
    /**
     * Toggles expansion for every group at once; the redraw goes only through dataListener, so
     * without one nothing here refreshes the list.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expanded = !expanded;
            if (dataListener != null) {
                dataListener.notifyDataSetChanged();
            }
        }
    };
    private RoomBookingDialog roomDialog;

    public HotelRoomExpandAdapter(Context context) {
        super(context);
        // Colors are resolved once here and reused by every bind for the pay-type label.
        mainColor = ThemeUtil.getAttrsColor(context,R.attr.main_color);
        Resources res = context.getResources();
        grayLightColor = ResourcesCompat.getColor(res, R.color.gray_b, null);
        gray2Color = ResourcesCompat.getColor(res, R.color.gray_2, null);
        orangeColor = ResourcesCompat.getColor(res, R.color.orange, null);
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    public View.OnClickListener getBookClickListener() {
        return bookClickListener;
    }

    public void setBookClickListener(View.OnClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    /**
     * Groups depend on the model, so they are rebuilt from scratch right after it is stored.
     */
    @Override
    public void setRoomModel(HotelRoomModel roomModel) {
        super.setRoomModel(roomModel);
        rebuildGroups();
    }

    /**
     * Null clears all filters, which lets every room pass matchesFilters; the groups are rebuilt
     * with the new filters at once.
     */
    public void setFilterItems(List<HotelFilterItemModel> filterItems) {
        this.filterItems.clear();
        if (filterItems != null) {
            this.filterItems.addAll(filterItems);
        }
        rebuildGroups();
    }

    public void setDataListener(RoomDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Only groupedRooms is replaced here; no notifyDataSetChanged is issued.
     */
    private void rebuildGroups() {
        groupedRooms.clear();
        List<List<HotelRoomDetailItemModel>> newList = buildGroupedRooms();
        if (!newList.isEmpty()) {
            groupedRooms.addAll(newList);
        }
    }

    public List<HotelFilterItemModel> getFilterItems() {
        return filterItems;
    }

    @Override
    void bindSimpleRow(int groupPosition, int childPosition, View rowView, ViewHolder guider,
                            boolean expanded) {
        // The row shows the lowest-price room chosen by getLowestPriceDetail for the position
        // passed in.
        HotelRoomDetailItemModel detailItem = getLowestPriceDetail(childPosition);
        ImageView imageView = (ImageView) guider.findView(rowView, R.id.hotel_room_simple_image);
        TextView featureView = (TextView) guider.findView(rowView, R.id.hotel_room_simple_feature);
        TextView detailView1 = (TextView) guider.findView(rowView, R.id.hotel_room_simple_feature_detail_1);
        TextView detailView2 = (TextView) guider.findView(rowView, R.id.hotel_room_simple_feature_detail_2);
        TextView detailView3 = (TextView) guider.findView(rowView, R.id.hotel_room_simple_feature_detail_3);
        TextView priceView = (TextView) guider.findView(rowView, R.id.hotel_room_simple_price);
        TextView couponView = (TextView) guider.findView(rowView, R.id.hotel_room_simple_coupon);
        final ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.display(imageView, detailItem.getRoomUrl(),
                R.drawable.bg_hotel_room_default_image, new CustomBitmapLoader(null));
        featureView.setText(detailItem.getBaseName());
        detailView1.setText(buildSpecText(detailItem));
        detailView2.setText(buildRoomTypeText(detailItem));
        detailView3.setText(buildCapacityText(detailItem));
        priceView.setText(buildPriceText(detailItem, true));
        if (TextUtils.isEmpty(detailItem.getCouponTag())) {
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
            couponView.setText(detailItem.getCouponTag());
        }
        // Decides the row's mode: with more than one room the row becomes an expand header,
        // otherwise it books its only room directly.
        boolean hasMultipleRooms = getChildCount(childPosition) > 1;
        if (hasMultipleRooms) {
            // The click listener is removed and the row made non-clickable, leaving taps on the
            // row to the list's own group handling.
            rowView.setOnClickListener(null);
            rowView.setClickable(false);
            guider.findView(rowView, R.id.hotel_room_simple_book).setVisibility(View.GONE);
            TextView expandView = (TextView) guider.findView(rowView, R.id.hotel_room_simple_expand);
            expandView.setVisibility(View.VISIBLE);
            //查询basegroup
            String title = "预订";
            HotelRoomSimpleItemModel simpleItemModel = findBaseRoom(detailItem);
            // If no base room matches, the label keeps "预订" and the background already on the
            // recycled view is left as it was.
            if (simpleItemModel != null) {
                if (simpleItemModel.isCanBookFlag()) {
                    expandView.setBackgroundResource(ThemeUtil.getAttrsId(context,R.attr.btn_maincolor_four_oval));
                    title = "预订";

                } else {
                    expandView.setBackgroundResource(R.drawable.bg_disable_four_oval);
                    title = "订完";
                }
            }
            // The passed expanded flag swaps the label to "收起"; otherwise the label reflects the
            // base room's bookability.
            expandView.setText(expanded ? "收起" : title);
            detailView2.setVisibility(View.GONE);
            detailView3.setVisibility(View.GONE);
        } else {
            rowView.setOnClickListener(this);
            rowView.setClickable(true);
            // Stored under its own key so onClick can find the room for a whole-row tap; the saved
            // position is the group position and the dialog is told the row is not expandable.
            rowView.setTag(ROOM_SIMPLE_TAG_KEY, new RoomTag(detailItem, groupPosition, false));
            View bookView = guider.findView(rowView, R.id.hotel_room_simple_book);
            bookView.setVisibility(View.VISIBLE);
            guider.findView(rowView, R.id.hotel_room_simple_expand).setVisibility(View.GONE);
            TextView bookTitleView = (TextView) guider.findView(bookView, R.id.hotel_book_item_title);
            TextView bookAdditionView = (TextView) guider.findView(bookView, R.id.hotel_book_item_addition);
            // Pay type 1 is labelled "在线付" and any other value "到店付"; a bookable room colors the
            // label with mainColor or gray2Color respectively, an unbookable one with
            // grayLightColor either way.
            if (detailItem.getPayType() == 1) {
                bookAdditionView.setText("在线付");
                if (detailItem.canBook()) {
                    bookAdditionView.setTextColor(mainColor);
                } else {
                    bookAdditionView.setTextColor(grayLightColor);
                }
            } else {
                if (detailItem.canBook()) {
                    bookAdditionView.setTextColor(gray2Color);
                } else {
                    bookAdditionView.setTextColor(grayLightColor);
                }
                bookAdditionView.setText("到店付");
            }
            // The book button carries the room itself as its plain tag, for the listener set
            // through setBookClickListener to read.
            bookView.setTag(detailItem);
            bookView.setOnClickListener(getBookClickListener());
            bookView.setEnabled(detailItem.canBook());
            if (detailItem.canBook()) {
                bookTitleView.setText("预订");
            } else {
                bookTitleView.setText("订完");
            }
            detailView2.setVisibility(View.VISIBLE);
            detailView3.setVisibility(View.VISIBLE);
        }
        // The image's plain tag tells the dialog whether this group has several rooms.
        imageView.setTag(new RoomTag(detailItem, groupPosition, hasMultipleRooms));
        imageView.setOnClickListener(this);
    }

    /**
     * Falls back to the group's first room; otherwise finds the base room with the same base id
     * and returns the member whose room id equals that base room's lowest-price room id. Example:
     * rooms 31, 32, 33 with lowest-price id 32 give room 32; lowest-price id 40 gives room 31.
     * Needs a non-empty group, which every stored group is.
     */
    private HotelRoomDetailItemModel getLowestPriceDetail(int groupPosition) {
        List<HotelRoomDetailItemModel> group = groupedRooms.get(groupPosition);
        HotelRoomDetailItemModel lowestDetail = group.get(0);
        for (HotelRoomSimpleItemModel simpleModel : data.getBaseRoomList()) {
            if (lowestDetail.getBaseId() == simpleModel.getBaseId()) {
                for (HotelRoomDetailItemModel detailItem : group) {
                    if (detailItem.getRoomId() == simpleModel.getLowestPriceRoomId()) {
                        return detailItem;
                    }
                }
            }
        }
        return lowestDetail;
    }

    /**
     * Linear search by base id; returns the first match, or null when the query is null or no base
     * room shares its id.
     */
    private HotelRoomSimpleItemModel findBaseRoom(final HotelRoomDetailItemModel query) {
        if (query == null) {
            return null;
        }
        for (HotelRoomSimpleItemModel simpleItemModel : data.getBaseRoomList()) {
            if (query.getBaseId() == simpleItemModel.getBaseId()) {
                return simpleItemModel;
            }
        }
        return null;
    }

    /**
     * Joins the values of basic types 2 and 18 with a space and, when type 4 has a value, adds it
     * with an "m²" suffix. Missing types contribute empty strings but the spaces stay: only type 4
     * = "25" gives "  25m²".
     */
    private CharSequence buildSpecText(HotelRoomDetailItemModel detailItem) {
        List<HotelRoomBasicItemModel> list = detailItem.getRoomBasicList();
        StringBuilder sb = new StringBuilder();
        sb.append(findBasicValue(2, list));
        sb.append(" ").append(findBasicValue(18, list));
        String area = findBasicValue(4, list);
        if (!TextUtils.isEmpty(area)) {
            sb.append(" ").append(area);
            sb.append("m²");
        }

        return sb;
    }

    private CharSequence buildRoomTypeText(HotelRoomDetailItemModel detailItem) {
        List<HotelRoomBasicItemModel> list = detailItem.getRoomBasicList();
        StringBuilder sb = new StringBuilder();
        sb.append(findBasicValue(1, list));
        return sb;
    }

    private CharSequence buildCapacityText(HotelRoomDetailItemModel detailItem) {
        List<HotelRoomBasicItemModel> list = detailItem.getRoomBasicList();
        StringBuilder sb = new StringBuilder();
        sb.append(findBasicValue(3, list));
        return sb;
    }

    /**
     * Returns the value of the first item whose type matches, or an empty string when none does;
     * the list must not be null.
     */
    private String findBasicValue(int type, List<HotelRoomBasicItemModel> list) {
        for (HotelRoomBasicItemModel basicItem : list) {
            if (type == basicItem.getType()) {
                return basicItem.getItemValue();
            }
        }
        return "";
    }

    /**
     * "¥ " is two characters, so the color span covers the whole text and the 18 dip size span
     * only the price. Example: price "299" gives "¥ 299", orange over 0–5 and enlarged over 2–5.
     */
    private CharSequence buildPriceText(HotelRoomDetailItemModel detailItem, boolean simple) {
        String price = PubFun.subZeroAndDot(detailItem.getRoomPrice());
        StringBuilder sb = new StringBuilder();
        sb.append("¥ ").append(price);
        SpannableString ss = new SpannableString(sb);
        ForegroundColorSpan fcs = new ForegroundColorSpan(
                ResourcesCompat.getColor(context.getResources(), R.color.orange, null));
        ss.setSpan(fcs, 0, 2 + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        ss.setSpan(ass,  2, 2+price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    void bindDetailRow(View rowView, ViewHolder guider, int groupPosition, int childPosition) {
        // The room is fetched before the layout check, so even the "more" row needs a room at this
        // child position; it exists because that row appears only when a collapsed group has at
        // least six rooms.
        int childLayoutId = getChildLayoutId(childPosition);
        HotelRoomDetailItemModel detailItem = groupedRooms.get(groupPosition).get(childPosition);
        if (childLayoutId == R.layout.layout_hotel_detail_room_detail_item) {
            TextView rowTitle = (TextView) guider.findView(rowView, R.id.hotel_room_detail_feature);
            TextView rowDetail1 = (TextView) guider.findView(rowView, R.id.hotel_room_detail_feature_1);
            TextView rowDetail2 = (TextView) guider.findView(rowView, R.id.hotel_room_detail_feature_2);
            TextView rowDetail3 = (TextView) guider.findView(rowView, R.id.hotel_room_detail_feature_3);
            TextView rowPrice = (TextView) guider.findView(rowView, R.id.hotel_room_detail_price);
            TextView rowPriceTag = (TextView) guider.findView(rowView, R.id.hotel_room_detail_price_tag);
            rowTitle.setText(detailItem.getRoomName());
            rowDetail1.setText(buildDetailSubtitle( detailItem));
            rowDetail2.setText(buildDetailTags(detailItem));
            rowDetail3.setVisibility(View.GONE);
            rowPrice.setText(buildPriceText(detailItem, false));

            // Price tag priority: the coupon tag wins; otherwise a continuous-stay room with a
            // non-empty stay time shows it in gray_9; otherwise the tag is hidden.
            if (!TextUtils.isEmpty(detailItem.getCouponTag())) {
                rowPriceTag.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
                rowPriceTag.setVisibility(View.VISIBLE);
                rowPriceTag.setText(detailItem.getCouponTag());
            } else if (isContinuousStayRoom(detailItem) &&
                    !TextUtils.isEmpty(detailItem.getContinuousStayTime())) {
                rowPriceTag.setVisibility(View.VISIBLE);
                rowPriceTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_9, null));
                rowPriceTag.setText(detailItem.getContinuousStayTime());
            } else {
                rowPriceTag.setVisibility(View.GONE);
            }

            TextView bookTitleView = (TextView) guider.findView(rowView, R.id.hotel_book_item_title);
            TextView bookAdditionView = (TextView) guider.findView(rowView, R.id.hotel_book_item_addition);
            if (detailItem.getPayType() == 1) {
                bookAdditionView.setText("在线付");
                if (detailItem.canBook()) {
                    bookAdditionView.setTextColor(mainColor);
                } else {
                    bookAdditionView.setTextColor(grayLightColor);
                }
            } else {
                if (detailItem.canBook()) {
                    bookAdditionView.setTextColor(gray2Color);
                } else {
                    bookAdditionView.setTextColor(grayLightColor);
                }
                bookAdditionView.setText("到店付");
            }
            View bookView = guider.findView(rowView, R.id.hotel_room_detail_book);

            bookView.setTag(detailItem);
            bookView.setOnClickListener(getBookClickListener());
            // Detail rows always record position 0 and a non-expandable flag in their RoomTag.
            rowView.setTag(ROOM_DETAIL_TAG_KEY, new RoomTag(detailItem, 0, false));
            rowView.setOnClickListener(HotelRoomExpandAdapter.this);
            bookView.setEnabled(detailItem.canBook());
            if (detailItem.canBook()) {
                bookTitleView.setText("预订");
            } else {
                bookTitleView.setText("订完");
            }
        }else  if (childLayoutId == R.layout.layout_item_text) {
            TextView text = (TextView) guider.findView(rowView, R.id.item_text);
            text.setOnClickListener(expandClickListener);
            text.setText("点击查看更多");
        }
    }


    /**
     * Values of basic types 1 and 2, plus the room's check-in interval when isContinuousStayRoom
     * holds.
     */
    private CharSequence buildDetailSubtitle(HotelRoomDetailItemModel detailItem) {
        List<HotelRoomBasicItemModel> list = detailItem.getRoomBasicList();
        StringBuilder sb = new StringBuilder();
        sb.append(findBasicValue(1, list));
        sb.append(" ").append(findBasicValue(2, list));
        if (isContinuousStayRoom(detailItem)) {
            sb.append(" ").append(detailItem.getCheckInTimeInterval());
        }
        return sb;
    }

    /**
     * Starts with the type 3 value and appends "立即确认" once if any tag has item id 10020; the break
     * stops further appends.
     */
    private CharSequence buildDetailTags(HotelRoomDetailItemModel detailItem) {
        List<HotelRoomBasicItemModel> list = detailItem.getRoomBasicList();
        StringBuilder sb = new StringBuilder();
        sb.append(findBasicValue(3, list));
        List<HotelRoomTagItemModel> tagList = detailItem.getRoomTagList();
        for (HotelRoomTagItemModel tagItemModel : tagList) {
            if (tagItemModel.getItemId() == 10020) {
                sb.append(" ").append("立即确认");
                break;
            }
        }
        return sb;
    }
    /**
     * Only the first feature of type 0 counts: the room qualifies when that feature's key has bit
     * 0x10 set, and a room with no type-0 feature does not.
     */
    private boolean isContinuousStayRoom(HotelRoomDetailItemModel roomDetailItem) {
        for (HotelFilterItemModel filterItem : roomDetailItem.getRoomFeaturList()) {
            if (0 == filterItem.getType()) {
                return (filterItem.getKey() & 0x10) == 0x10;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return groupedRooms.size();
    }

    @Override
    public int getGroupLayoutId() {
        return R.layout.layout_hotel_detail_room_simple_item;
    }

    /**
     * Positions past the last group give 0. Collapsed, a group of 8 rooms reports min(8, 6) = 6
     * children; expanded, it reports all 8.
     */
    @Override
    public int getChildCount(int groupPosition) {
        int size = 0;
        if (groupPosition < groupedRooms.size()) {
            size = groupedRooms.get(groupPosition).size();
            if (!expanded) {
                size = Math.min(size, collapsedLimit + 1);
            }
        }
        return size;
    }

    /**
     * Collapsed, positions 0–4 use the room layout and position 5, the last of the capped
     * children, uses the text layout; expanded, every child uses the room layout.
     */
    @Override
    public int getChildLayoutId(int childPosition) {
        if (!expanded && childPosition >= collapsedLimit) {
            return layoutIds[0];
        }
        return layoutIds[1];
    }

    @Override
    public int[] getLayoutIds() {
        return layoutIds;
    }

    /**
     * baseOrder is a comma-separated list of base ids fixing both which groups exist and their
     * order; filtered rooms join the group whose id string equals their base id, rooms with
     * unlisted ids are dropped, and empty groups are skipped. Example: baseOrder "12,7" with rooms
     * of base ids 7, 12, 3, 7 gives [[12], [7, 7]]. Ids match as exact strings, so spaces around a
     * comma keep that group from matching.
     */
    private List<List<HotelRoomDetailItemModel>> buildGroupedRooms() {
        if (data == null) {
            return Collections.emptyList();
        }
        List<List<HotelRoomDetailItemModel>> list = new ArrayList<>();
        List<HotelRoomDetailItemModel> filteredList = filterRoomList();
        String baseOrder = data.getBaseOrder();
        String[] baseIdList = TextUtils.isEmpty(baseOrder) ? new String[0] : baseOrder.split(",");
        Map<String, List<HotelRoomDetailItemModel>> result = new HashMap<>();
        for (String id : baseIdList) {
            result.put(id, new ArrayList<HotelRoomDetailItemModel>());
        }
        for (HotelRoomDetailItemModel detailItemModel : filteredList) {
            List<HotelRoomDetailItemModel> group = result.get(Integer.toString(detailItemModel.getBaseId()));
            if (group != null) {
                group.add(detailItemModel);
            }
        }
        for (String id : baseIdList) {
            List<HotelRoomDetailItemModel> group = result.get(id);
            if (group != null && !group.isEmpty()) {
                list.add(group);
            }
        }
        return list;
    }

    /**
     * 获取按过滤条件过滤之后的房型列表
     */
    private List<HotelRoomDetailItemModel> filterRoomList() {
        if (data == null) {
            return Collections.emptyList();
        }
        List<HotelRoomDetailItemModel> roomList = data.getRoomList();
        List<HotelRoomDetailItemModel> list = new ArrayList<>();
        for (HotelRoomDetailItemModel detailItemModel : roomList) {
            if (matchesFilters(detailItemModel)) {
                list.add(detailItemModel);
            }
        }
        return list;
    }

    /**
     * Filters are ANDed across types and matched by shared bits within a type: for each filter,
     * the first room feature of the same type must share at least one key bit with it, and a room
     * lacking that type fails. Example: filter key 0b0110 passes feature key 0b0100 and fails
     * 0b1000. With no filters every room passes.
     */
    private boolean matchesFilters(HotelRoomDetailItemModel detailItemModel) {
        boolean hit = true;
        for (HotelFilterItemModel filter : filterItems) {
            boolean subHit = false;
            for (HotelFilterItemModel feature : detailItemModel.getRoomFeaturList()) {
                if (filter.getType() == feature.getType()) {
                    subHit = (filter.getKey() & feature.getKey()) != 0;
                    break;
                }
            }
            hit = subHit;
            if (!hit) {
                break;
            }
        }
        return hit;
    }

    /**
     * The dialog is built once; the list view and book listener are handed over only at that
     * point, so later calls to their setters do not reach an existing dialog.
     */
    private void ensureDialog() {
        if (roomDialog == null) {
            roomDialog = new RoomBookingDialog(context);
            roomDialog.setExpandableListView(expandableListView);
            roomDialog.setBookClickListener(bookClickListener);
        }
    }

    /**
     * Each opening reloads the same dialog with the tapped room, its position and the expandable
     * flag before showing it.
     */
    private void showRoomDialog(HotelRoomDetailItemModel roomDetailItem, int roomPosition, boolean expanded) {
        ensureDialog();
        roomDialog.setRoomModel(roomDetailItem);
        roomDialog.setPosition(roomPosition);
        roomDialog.setExpanded(expanded);
        roomDialog.show();
    }

    /**
     * Each of the three tappable views reads its RoomTag from the tag set during binding: the
     * image from its plain tag, detail and simple rows from their keyed tags; the same analytics
     * event is recorded before each dialog opens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.hotel_room_simple_image == id) {
            UmengShareUtil.addUmentEventWatch(context,"JDD_fangxing");
            RoomTag tag = (RoomTag) v.getTag();
            if (tag != null) {
                showRoomDialog(tag.room, tag.position, tag.expandable);
            }
        } else if (R.id.room_detail_item_layout == id) {
            UmengShareUtil.addUmentEventWatch(context,"JDD_fangxing");
            RoomTag tag = (RoomTag) v.getTag(ROOM_DETAIL_TAG_KEY);
            if (tag != null) {
                showRoomDialog(tag.room, tag.position, tag.expandable);
            }
        } else if (R.id.hotel_room_simple_layout == id) {
            UmengShareUtil.addUmentEventWatch(context,"JDD_fangxing");
            RoomTag tag = (RoomTag) v.getTag(ROOM_SIMPLE_TAG_KEY);

            if (tag != null) {
                showRoomDialog(tag.room, tag.position, tag.expandable);
            }
        }
    }

    /**
     * Carries what showRoomDialog needs for one tapped room; position is the group position for
     * simple rows and images and 0 for detail rows.
     */
    static class RoomTag {
        HotelRoomDetailItemModel room;
        int position;
        boolean expandable;

        public RoomTag(HotelRoomDetailItemModel roomDetailItemModel, int groupPosition,
                       boolean expandable) {
            this.room = roomDetailItemModel;
            this.position = groupPosition;
            this.expandable = expandable;
        }
    }
}

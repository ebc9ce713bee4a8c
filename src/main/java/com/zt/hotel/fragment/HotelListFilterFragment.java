/*
 * Two-column filter screen: groups on the left, the open group's nodes on the right, with one map
 * from group type to selected nodes as the shared state. The filter data is either supplied by
 * setFilterParams or fetched for the query's city, district and dates, after which bindViews wires
 * both adapters to the map. Each node tap updates the map and the group dots. The OK button turns
 * the map into query types, facility ids and a keep model, reports them and pops the fragment.
 * restoreKeepModel and setFilterParams must come before the view is created.
 */
package com.zt.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.uc.IButtonClickListener;
import com.zt.hotel.R;
import com.zt.hotel.adapter.FilterRootAdapter;
import com.zt.hotel.adapter.FilterSubNodeAdapter;
import com.zt.hotel.helper.HotelFragmentNavigator;
import com.zt.hotel.helper.OnNodeSelectionListener;
import com.zt.hotel.jsbridge.HotelJsApi;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelFilterGroup;
import com.zt.hotel.model.HotelFilterNode;
import com.zt.hotel.model.HotelListFilterKeepModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list filter: the filter groups of HotelFilterData on the left, the chosen group's nodes on
 * the right (one node per group). Confirming gives one query type per group (item type = group
 * type, the node ids joined by "|"), the facility ids of the facility group, and the selection to
 * keep for the next opening.
 */
public class HotelListFilterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Nodes of the group with this type go only into the facility list, never into a query type.
     */
    static final int FACILITY_GROUP_TYPE = 10;

    private View rootView;
    private ListView rootListView, nodeListView;
    private FilterRootAdapter rootAdapter;
    private FilterSubNodeAdapter nodeAdapter;
    private HotelFilterData filterData;
    private HotelQueryModel queryModel;
    private HotelFilterGroup selectedGroup;
    // Selected nodes by group type
    private final Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<>();
    private FilterConfirmListener listener;

    public interface FilterConfirmListener {
        void onFilterConfirmed(List<HotelQueryTypeModel> itemTypes, List<Integer> facilityList, HotelListFilterKeepModel keep);
    }

    public static HotelListFilterFragment newInstance() {
        return new HotelListFilterFragment();
    }

    public void setFilterListener(FilterConfirmListener listener) {
        this.listener = listener;
    }

    public void setFilterParams(HotelFilterData filterData, HotelQueryModel queryModel) {
        this.filterData = filterData;
        this.queryModel = queryModel;
    }

    /** Call before the view is built. */
    public void restoreKeepModel(HotelListFilterKeepModel model) {
        selectedNodeMap.clear();
        if (model != null) {
            // Copies the entries, but the node lists themselves are shared with the keep model.
            selectedNodeMap.putAll(model.getSelectedNodeMap());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hotel_location_filter, container, false);
        initTitle(rootView, "筛选").setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                closeFragment();
                return true;
            }
        });
        // Registering a listener makes the content area clickable, so taps there are taken and
        // ignored instead of reaching views below.
        rootView.findViewById(R.id.rlayContent).setOnClickListener(this);
        rootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        // The layout's third list is hidden, since this screen uses only the root and node
        // columns.
        rootView.findViewById(R.id.filter_group_list).setVisibility(View.GONE);
        rootListView = (ListView) rootView.findViewById(R.id.filter_root_list);
        nodeListView = (ListView) rootView.findViewById(R.id.filter_node_list);
        if (filterData != null) {
            bindViews();
        } else {
            // Needs setFilterParams with a query model, because the request reads its city,
            // district and dates.
            loadFilterData();
        }
        return rootView;
    }

    private void loadFilterData() {
        final View loadingView = rootView.findViewById(R.id.lay_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        HotelJsApi.getInstance().getHotelFilter(queryModel.getCityId(), queryModel.getDistrictId(),
                queryModel.getCheckInDate(), queryModel.getCheckOutDate(), new ZTCallbackBase<HotelFilterData>() {
                    @Override
                    public void onSuccess(HotelFilterData hotelFilterData) {
                        loadingView.setVisibility(View.GONE);
                        filterData = hotelFilterData;
                        bindViews();
                    }

                    @Override
                    public void onError(TZError error) {
                        // On failure only the loading view is hidden, and the columns stay without
                        // adapters.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void bindViews() {
        rootAdapter = new FilterRootAdapter(getActivity());
        nodeAdapter = new FilterSubNodeAdapter(getActivity());
        rootListView.setAdapter(rootAdapter);
        nodeListView.setAdapter(nodeAdapter);
        // The roots go in first because setSelectedGroups looks up its groups among them.
        rootAdapter.setRoots(filterData.getFilterGroups());
        rootAdapter.setSelectedGroups(selectedGroups(), true);
        // Example: group types [1, 3, 10] with keys "3" and "10" open index 2, the last group that
        // holds a selection.
        showGroup(rootAdapter.getSelectedIndex());
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rootAdapter.setSelectedIndex(position);
                showGroup(position);
            }
        });
        nodeAdapter.setOnNodeSelectionListener(new OnNodeSelectionListener() {
            @Override
            public void onNodeSelected(ArrayList<HotelFilterNode> selectNodes) {
                if (selectNodes.isEmpty()) {
                    // Removing the key clears that group's dot and leaves the group out of the
                    // submitted query.
                    selectedNodeMap.remove("" + selectedGroup.getType());
                } else {
                    selectedNodeMap.put("" + selectedGroup.getType(), selectNodes);
                }
                // moveIndex is false so the open group stays put while its dot is updated.
                rootAdapter.setSelectedGroups(selectedGroups(), false);
            }
        });
    }

    private void showGroup(int position) {
        // selectedGroup is the shown group, and the node listener files taps under its type. It is
        // null outside the list, and then the node column keeps its old nodes.
        selectedGroup = rootAdapter.getGroup(position);
        if (selectedGroup != null) {
            nodeAdapter.setNodes(selectedGroup.getItemList());
            // A missing key gives null, which the adapter treats as no selection. moveIndex lets
            // the next line scroll to the first selected node.
            nodeAdapter.setSelectedNodes(selectedNodeMap.get("" + selectedGroup.getType()), true);
            nodeListView.setSelection(nodeAdapter.getSelectedIndex());
        }
    }

    private List<HotelFilterGroup> selectedGroups() {
        List<HotelFilterGroup> groups = new ArrayList<>();
        // Follows the display order, so the last returned group is the lowest one in the list that
        // has a selection.
        for (HotelFilterGroup group : filterData.getFilterGroups()) {
            if (selectedNodeMap.containsKey("" + group.getType())) {
                groups.add(group);
            }
        }
        return groups;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            submitSelection();
        }
    }

    private void submitSelection() {
        List<HotelQueryTypeModel> itemTypes = new ArrayList<>();
        List<Integer> facilityList = new ArrayList<>();
        for (HotelFilterGroup group : filterData.getFilterGroups()) {
            // Groups come in display order. Map keys with no matching group are skipped here but
            // are still kept in the keep model.
            List<HotelFilterNode> nodes = selectedNodeMap.get("" + group.getType());
            if (nodes == null) {
                continue;
            }
            String value = "";
            for (HotelFilterNode node : nodes) {
                if (group.getType() == FACILITY_GROUP_TYPE) {
                    facilityList.add(node.getId());
                }
                // Example: node ids 5 and 7 give "5|7", and a single node gives just its id.
                value += (value.isEmpty() ? "" : "|") + node.getId();
            }
            if (group.getType() != FACILITY_GROUP_TYPE) {
                HotelQueryTypeModel model = new HotelQueryTypeModel();
                // Every filter query type uses queryType 2, and its item type is the group type.
                model.setQueryType(2);
                model.setItemType(group.getType());
                model.setItemValue(value);
                itemTypes.add(model);
            }
        }
        HotelListFilterKeepModel keep = new HotelListFilterKeepModel();
        // The keep model gets the same lists, so restoreKeepModel on the next opening shows this
        // selection.
        keep.getSelectedNodeMap().putAll(selectedNodeMap);
        if (listener != null) {
            listener.onFilterConfirmed(itemTypes, facilityList, keep);
        }
        closeFragment();
    }

    public void closeFragment() {
        HotelFragmentNavigator.closeFragment(getFragmentManager(), this);
    }
}

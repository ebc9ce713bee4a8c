/*
 * Shows a three-column hotel location filter: a left list of filter groups, a middle list shown
 * only for type-3 groups, and a right list of selectable nodes. Filter data is either passed in
 * through setFilterParams before the view is built, or fetched from HotelJsApi using the query
 * model. Once data is present, bindViews, createUnlimitedNode and bindListeners run in that order.
 * Selections are kept in three shared collections that restoreKeepModel can seed. The OK button
 * turns them into HotelQueryTypeModel entries plus city and district ids, hands them to the
 * listener with a keep model, and closes the fragment.
 */
package com.zt.hotel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.adapter.FilterNodeAdapter;
import com.zt.hotel.adapter.FilterRootAdapter;
import com.zt.hotel.adapter.FilterSubNodeAdapter;
import com.zt.hotel.jsbridge.HotelJsApi;
import com.zt.hotel.helper.HotelFragmentNavigator;
import com.zt.hotel.helper.OnNodeSelectionListener;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelFilterGroup;
import com.zt.hotel.model.HotelFilterNode;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setFilterParams and restoreKeepModel must be called before onCreateView, because they feed the
 * first binding. The listener only has to be set before OK is pressed.
 */
public class HotelLocationFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * selectedNodeMap below is keyed by the group type as a string (for example "1" or "9").
     * Inside a type-3 group the key is "3|" plus the id of the middle-list node.
     */
    private View rootView;
    // 加载中
    private View loadingView;
    // 第一列目录
    private ListView rootListView;
    // 第一列目录的adapter
    private FilterRootAdapter rootAdapter;
    // 左列被选中的父结点
    private HotelFilterGroup selectedGroup;
    // 第二列list
    private ListView groupListView;
    // 最右侧的list
    private ListView nodeListView;
    // 所有筛选数据
    private HotelFilterData filterData;
    // groupListView 的adapter
    private FilterNodeAdapter groupNodeAdapter;
    // nodeListView 的adapter
    private FilterSubNodeAdapter nodeAdapter;
    //选中的父folders
    private List<HotelFilterGroup> selectedGroups = new ArrayList<HotelFilterGroup>();
    // 选中的node
    private Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<String, List<HotelFilterNode>>();
    //选中的地区
    private List<HotelFilterNode> selectedLocationNodes = new ArrayList<HotelFilterNode>();
    /**
     * Supplies the city, district and dates for the filter request, and the lat/lon used by a
     * type-9-only selection at submit.
     */
    private HotelQueryModel queryModel;
    /**
     * Either restored from the caller or created on the first submit, then filled with the current
     * selection and returned through the listener.
     */
    private HotelLocationFilterKeepModel keepModel;
    /**
     * Index of the middle-list node to select when views are bound; it is restored from the keep
     * model.
     */
    private int metrolineCheckedPosition = 0;
    private OnFilterSelectListener listener;
    /**
     * A node created locally and named "不限". Any selection list that contains it is handled the
     * same way as an empty selection, which clears that group.
     */
    private HotelFilterNode unlimitedNode;// 不限结点


    /**
     * Nothing is put into arguments; all inputs arrive through the public setters.
     */
    public static HotelLocationFilterFragment newInstance() {
        HotelLocationFilterFragment contentFragment = new HotelLocationFilterFragment();
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hotel_location_filter, container, false);
        initViews(rootView);
        // With data already provided, the views bind at once. Otherwise a request is made and
        // binding happens in its success callback.
        if (filterData != null) {
            bindViews(rootView);
            createUnlimitedNode();
            bindListeners();
        } else {
            loadFilterData();
        }
        return rootView;
    }

    private void initViews(View rootView) {
        // The title's left button closes the fragment without reporting any selection.
        initTitle(rootView, "位置区域").setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                closeFragment();
                return true;
            }
        });
        loadingView = rootView.findViewById(R.id.lay_loading_view);
        // rlayContent is routed to onClick as well, but onClick acts only on the OK button.
        rootView.findViewById(R.id.rlayContent).setOnClickListener(this);
    }

    /**
     * Copies the saved groups, map entries and location nodes into this fragment's own
     * collections. The lists stored as map values are still the model's own list objects, since
     * putAll copies references. A null model leaves the current selection untouched.
     */
    public void restoreKeepModel(HotelLocationFilterKeepModel model) {
        keepModel = model;
        if (model != null) {
            selectedGroups.clear();
            selectedGroups.addAll(model.getSelectedRootModels());
            selectedNodeMap.clear();
            selectedNodeMap.putAll(model.getSelectedNodeMap());
            selectedLocationNodes.clear();
            selectedLocationNodes.addAll(model.getSelectedLocationNodes());
            metrolineCheckedPosition=model.getMetrolineCheckedPosition();
        }
    }

    public void setFilterParams(HotelFilterData filterData, HotelQueryModel queryModel) {
        this.filterData = filterData;
        this.queryModel = queryModel;
    }

    /**
     * If queryModel is null, no request is sent and the loading view stays visible.
     */
    private void loadFilterData() {
        loadingView.setVisibility(View.VISIBLE);
        if (queryModel != null) {
            HotelJsApi.getInstance().getHotelFilter(queryModel.getCityId(),
                    queryModel.getDistrictId(), queryModel.getCheckInDate(),
                    queryModel.getCheckOutDate(), new ZTCallbackBase<HotelFilterData>() {
                        @Override
                        public void onSuccess(HotelFilterData hotelFilterData) {
                            handleFilterData(hotelFilterData);
                        }

                        // Does the same binding sequence that onCreateView runs when data is
                        // already present. It relies on rootView having been assigned in
                        // onCreateView.
                        public void handleFilterData(HotelFilterData hotelFilterData) {
                            super.onSuccess(hotelFilterData);
                            loadingView.setVisibility(View.GONE);
                            filterData = hotelFilterData;
                            bindViews(rootView);
                            createUnlimitedNode();
                            bindListeners();
                        }

                        @Override
                        public void onError(TZError zError) {
                            super.onError(zError);
                            // On error only the loading view is hidden; the lists stay unbound.
                            loadingView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Adapters are created only while attached to an activity. Without one, only the list views
     * and the OK listener are set up.
     */
    private void bindViews(View rootView) {
        rootListView = (ListView) rootView.findViewById(R.id.filter_root_list);
        groupListView = (ListView) rootView.findViewById(R.id.filter_group_list);
        nodeListView = (ListView) rootView.findViewById(R.id.filter_node_list);
        rootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        if (getActivity() != null) {
            rootAdapter = new FilterRootAdapter(getActivity());
            nodeAdapter = new FilterSubNodeAdapter(getActivity());
            groupNodeAdapter = new FilterNodeAdapter(getActivity());
            rootListView.setAdapter(rootAdapter);
            rootAdapter.setRoots(filterData.getRootGroups());
            rootAdapter.setSelectedGroups(selectedGroups, true);
            // The current group is whichever one the root adapter reports as selected after it has
            // been given the saved selection.
            selectedGroup = rootAdapter.getGroup(rootAdapter.getSelectedIndex());
            groupListView.setAdapter(groupNodeAdapter);
            nodeListView.setAdapter(nodeAdapter);
            // The middle index must be set before refreshNodeList, because the type-3 branch reads
            // it to choose which child list to show.
            groupNodeAdapter.setSelectedIndex(metrolineCheckedPosition);
            refreshNodeList(selectedGroup.getType(), true);
        }
    }

    private void createUnlimitedNode() {
        unlimitedNode = new HotelFilterNode();
        unlimitedNode.setName("不限");
    }

    /**
     * isShowSelect set to true also scrolls the right list to its selected node. This is used on
     * the first bind so a restored choice is visible.
     */
    public void refreshNodeList(int type, boolean isShowSelect) {
        if (type == 3) {
            // 地铁
            groupListView.setVisibility(View.VISIBLE);
            groupNodeAdapter.setNodes(selectedGroup.getItemList());
            // The saved middle index is used directly as a list index into the current group's
            // item list.
            HotelFilterNode groupNode = selectedGroup.getItemList().get(groupNodeAdapter.getSelectedIndex());
            nodeAdapter.setNodes(groupNode.getItemList());
            nodeAdapter.setSelectedNodes(selectedNodeMap.get("3|" + groupNode.getId()), isShowSelect);
            if (isShowSelect) {
                nodeListView.setSelection(nodeAdapter.getSelectedIndex());
            }
        } else {
            // 其他
            groupListView.setVisibility(View.GONE);
            nodeAdapter.setNodes(selectedGroup.getItemList());
            // For non-type-3 groups the selection key is just the type. For example, type 1 reads
            // selectedNodeMap.get("1").
            nodeAdapter.setSelectedNodes(selectedNodeMap.get("" + selectedGroup.getType()), isShowSelect);
            if (isShowSelect) {
                nodeListView.setSelection(nodeAdapter.getSelectedIndex());
            }
        }
    }

    private void bindListeners() {
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching groups refreshes the lists without scrolling. Existing selections in
                // other groups are kept.
                rootAdapter.setSelectedIndex(position);
                selectedGroup = rootAdapter.getGroup(position);
                if (selectedGroup != null) {
                    refreshNodeList(selectedGroup.getType(), false);
                }
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelFilterNode filterNode = groupNodeAdapter.getNode(position);
                // Picking a middle node swaps the right list to that node's children and shows the
                // saved choice for that key, if any.
                groupNodeAdapter.setSelectedIndex(position);
                if (filterNode != null) {
                    nodeAdapter.setNodes(filterNode.getItemList());
                    nodeAdapter.setSelectedNodes(selectedNodeMap.get(selectedGroup.getType() + "|" + filterNode.getId()), false);
                }
            }
        });
        if (nodeAdapter != null) {
            nodeAdapter.setOnNodeSelectionListener(new OnNodeSelectionListener() {
                @Override
                public void onNodeSelected(ArrayList<HotelFilterNode> selectNodes) {
                    // Type 9 touches only the "9" entry. A type-9 choice can therefore sit
                    // alongside one choice from any other group.
                    if (selectedGroup.getType() == 9) {
                        //选中附近的list
                        selectedNodeMap.remove("9");
                        if (selectNodes.isEmpty() || selectNodes.contains(unlimitedNode)) {
                            selectedGroups.remove(selectedGroup);
                        } else {
                            // The list is cloned, giving a shallow copy, so later changes to the
                            // adapter's list cannot alter the saved selection.
                            selectedNodeMap.put("9", (ArrayList<HotelFilterNode>) selectNodes.clone());
                            if (!selectedGroups.contains(selectedGroup)){
                                selectedGroups.add(selectedGroup);
                            }
                        }
                    } else if (selectedGroup.getType() == 3) {
                        // The location nodes are reset even when the selection is being cleared,
                        // so a cleared choice leaves no stale node behind.
                        selectedLocationNodes.clear();
                        // The map key uses the middle node that is currently selected, not the one
                        // that was saved earlier.
                        HotelFilterNode filterNode = groupNodeAdapter.getNode(groupNodeAdapter.getSelectedIndex());
                        if (selectNodes.isEmpty() || selectNodes.contains(unlimitedNode)) {
                            selectedGroups.remove(selectedGroup);
                            selectedNodeMap.remove("3|" + filterNode.getId());
                        } else {
                            List<HotelFilterNode> saveNodeList = new ArrayList<>();
                            if (selectedNodeMap.get("9") != null){
                                saveNodeList.addAll(selectedNodeMap.get("9"));
                            }
                            // Keeps only the "9" entry and then adds this one. For example,
                            // {"9":[a], "1":[b]} becomes {"9":[a], "3|5":[c]} when c is picked
                            // under middle node 5.
                            selectedNodeMap.clear();
                            if (saveNodeList != null && !saveNodeList.isEmpty()){
                                selectedNodeMap.put("9",saveNodeList);
                            }
                            selectedNodeMap.put("3|" + filterNode.getId(), (ArrayList<HotelFilterNode>) selectNodes.clone());
                            selectedLocationNodes.addAll(selectNodes);
                            // Matches the map reset: only type-9 groups stay selected before the
                            // current group is added, so at most one other group is marked.
                            removeNonNearbyGroups();
                            if (!selectedGroups.contains(selectedGroup)){
                                selectedGroups.add(selectedGroup);
                            }
                        }
                    } else {
                        // Same rule as the type-3 branch, but keyed by the plain group type
                        // instead of a middle-node id.
                        selectedLocationNodes.clear();
                        if (selectNodes.isEmpty() || selectNodes.contains(unlimitedNode)) {
                            selectedGroups.remove(selectedGroup);
                            selectedNodeMap.remove("" + selectedGroup.getType());
                        } else {
                            List<HotelFilterNode> saveNodeList = new ArrayList<>();
                            if (selectedNodeMap.get("9") != null){
                                saveNodeList.addAll(selectedNodeMap.get("9"));
                            }
                            selectedNodeMap.clear();
                            if (saveNodeList != null && !saveNodeList.isEmpty()){
                                selectedNodeMap.put("9",saveNodeList);
                            }
                            selectedNodeMap.put("" + selectedGroup.getType(), (ArrayList<HotelFilterNode>) selectNodes.clone());
                            selectedLocationNodes.addAll(selectNodes);
                            removeNonNearbyGroups();
                            if (!selectedGroups.contains(selectedGroup)){
                                selectedGroups.add(selectedGroup);
                            }
                        }
                    }
                    // Pushes the updated group marks to the left column without scrolling it.
                    rootAdapter.setSelectedGroups(selectedGroups, false);
                }
            });
        }
    }

    // 只保留类型为9的选中分组
    private void removeNonNearbyGroups() {
        // Loops over a copy so that removing from selectedGroups does not modify the list being
        // iterated.
        List<HotelFilterGroup> handleGroups = new ArrayList<>();
        handleGroups.addAll(selectedGroups);
        for (HotelFilterGroup handleGroup : handleGroups) {
            if (handleGroup.getType() != 9){
                selectedGroups.remove(handleGroup);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks from rlayContent also arrive here and do nothing.
        int id = v.getId();
        if (id == R.id.ok_btn) {
            submitSelection();
        }
    }

    private void submitSelection() {
        List<HotelQueryTypeModel> selectedModels = new ArrayList<>();
        HotelQueryTypeModel locationModel = null;
        HotelFilterGroup lastSelectedGroup = null;
        // Takes the first selected group whose type is not 9; type-9 groups are handled separately
        // below.
        for (HotelFilterGroup group : selectedGroups) {
            if (group.getType() != 9){
                lastSelectedGroup = group;
                break;
            }
        }
        List<HotelFilterNode> nearSelectedNodes = selectedNodeMap.get("9");//附近
        HotelFilterNode nearbyNode = null;//附近选中node
        // Only the first node of each selection list is used when building the query.
        if (nearSelectedNodes != null && !nearSelectedNodes.isEmpty()){
            nearbyNode = nearSelectedNodes.get(0);
        }
        HotelFilterNode selectedLocationNode = null;//其他位置选中node
        if (!selectedLocationNodes.isEmpty()){
            selectedLocationNode = selectedLocationNodes.get(0);
        }
        int cityId = 0;
        int districtId = 0;
        boolean geoQuery = false;
        // A location model is built only when both a non-type-9 group and a location node are
        // selected.
        if (selectedLocationNode != null && lastSelectedGroup != null){
            // Used only when no type-9 node is chosen. Otherwise it is replaced by the chosen
            // node's formatted double id.
            String nearbyNodeId = "4";
            if (nearbyNode != null) {
                nearbyNodeId = PubFun.subZeroAndDot(nearbyNode.getDoubleId());
            }
            int selectType = 2;
            locationModel = new HotelQueryTypeModel();
            locationModel.setQueryType(selectType);
            // Types 1 and 2 send the node id with item types 5 and 4. Types 3 and 4 send the geo
            // string, nearby id, a 7 or 8 marker, id and name, joined by "|". Any other type adds
            // a model with only its query type set.
            switch (lastSelectedGroup.getType()) {
                case 1:
                    locationModel.setItemType(5);
                    locationModel.setItemValue("" + selectedLocationNode.getId());
                    break;
                case 2:
                    locationModel.setItemType(4);
                    locationModel.setItemValue("" + selectedLocationNode.getId());
                    break;
                case 3:
                    locationModel.setItemType(9);
                    locationModel.setItemValue(selectedLocationNode.getGeoStr() + "|" + nearbyNodeId + "|7|"
                            + selectedLocationNode.getId() + "|" + selectedLocationNode.getName());
                    geoQuery = true;
                    break;
                case 4:
                    locationModel.setItemType(9);
                    locationModel.setItemValue(selectedLocationNode.getGeoStr() + "|" + nearbyNodeId + "|8|"
                            + selectedLocationNode.getId() + "|" + selectedLocationNode.getName());
                    geoQuery = true;
                    break;
                case 12:
                    // Type 12 passes its choice through cityId and districtId; locationModel is
                    // still added with only its query type set.
                    cityId = selectedLocationNode.getId();
                    districtId = selectedLocationNode.getExtra();
                    break;
                default:
                    break;
            }
            selectedModels.add(locationModel);
        }
        // A type-3 or type-4 choice already carries the nearby id inside its value, so a separate
        // nearby model is added only otherwise.
        if (!geoQuery && nearbyNode != null) {
            HotelQueryTypeModel nearbyModel = new HotelQueryTypeModel();
            nearbyModel.setItemType(9);
            nearbyModel.setQueryType(2);
            if (queryModel != null && !TextUtils.isEmpty(queryModel.getLat()) && !TextUtils.isEmpty(queryModel.getLon())) {
                nearbyModel.setItemValue(queryModel.getLat() + "|" + queryModel.getLon() + "|" + PubFun.subZeroAndDot(nearbyNode.getDoubleId()));
            } else {
                // With no lat/lon available, the first two "|" fields are left empty and only the
                // nearby id is filled in.
                nearbyModel.setItemValue("||" + PubFun.subZeroAndDot(nearbyNode.getDoubleId()));
            }
            selectedModels.add(nearbyModel);
        }
        if (keepModel == null) {
            keepModel = new HotelLocationFilterKeepModel();
        }
        // Records the current middle-list index so it is restored on the next bind.
        keepModel.setMetrolineCheckedPosition(groupNodeAdapter.getSelectedIndex());
        keepModel.setSelectedNodeMap(selectedNodeMap);
        keepModel.setSelectedRootModels(selectedGroups);
        keepModel.setSelectedLocationNodes(selectedLocationNodes);
        // With no listener the selection is not reported, but the fragment still closes.
        if (listener != null) {
            listener.onFilterSelected(selectedModels, cityId,districtId,keepModel);
        }
        closeFragment();
    }


    public void closeFragment() {
        // Removal is delegated to HotelFragmentNavigator using this fragment's own fragment
        // manager.
        HotelFragmentNavigator.closeFragment(getFragmentManager(), this);
    }


    /**
     * cityId and districtId are 0 unless a type-12 group supplied them. The keep model can be
     * passed back through restoreKeepModel to reopen with the same selection.
     */
    public interface OnFilterSelectListener {
        void onFilterSelected(List<HotelQueryTypeModel> selectedModels, int cityId,int districtId,HotelLocationFilterKeepModel keepModel);
    }

    /**
     * The listener is read only in submitSelection, so it can be set any time before OK is
     * pressed.
     */
    public void setFilterListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }
}

/*
 * Holds everything the location filter restores: the query conditions, the chosen root groups, the
 * selected nodes per string key, the selected location nodes and a checked metro line position.
 * Every field can be replaced through a setter. The collections start empty and the position
 * starts at 0, so a fresh model restores nothing. HotelFilterGroup and HotelFilterNode compare by
 * type or id plus name, so restored entries match freshly parsed ones in contains or indexOf even
 * though they are different objects.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the location filter had selected, kept for its next opening. */
public class HotelLocationFilterKeepModel implements Serializable {

    private List<HotelQueryTypeModel> queryTypeModels = new ArrayList<>();
    private List<HotelFilterGroup> selectedRootModels = new ArrayList<>();
    private Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<>();
    private List<HotelFilterNode> selectedLocationNodes = new ArrayList<>();
    /**
     * A list position, so it points to the same line only while the metro line list keeps its
     * order.
     */
    private int metrolineCheckedPosition;

    public List<HotelQueryTypeModel> getQueryTypeModels() {
        return queryTypeModels;
    }

    public void setQueryTypeModels(List<HotelQueryTypeModel> queryTypeModels) {
        this.queryTypeModels = queryTypeModels;
    }

    public List<HotelFilterGroup> getSelectedRootModels() {
        return selectedRootModels;
    }

    public void setSelectedRootModels(List<HotelFilterGroup> selectedRootModels) {
        this.selectedRootModels = selectedRootModels;
    }

    public Map<String, List<HotelFilterNode>> getSelectedNodeMap() {
        return selectedNodeMap;
    }

    public void setSelectedNodeMap(Map<String, List<HotelFilterNode>> selectedNodeMap) {
        this.selectedNodeMap = selectedNodeMap;
    }

    public List<HotelFilterNode> getSelectedLocationNodes() {
        return selectedLocationNodes;
    }

    public void setSelectedLocationNodes(List<HotelFilterNode> selectedLocationNodes) {
        this.selectedLocationNodes = selectedLocationNodes;
    }

    public int getMetrolineCheckedPosition() {
        return metrolineCheckedPosition;
    }

    public void setMetrolineCheckedPosition(int metrolineCheckedPosition) {
        this.metrolineCheckedPosition = metrolineCheckedPosition;
    }
}

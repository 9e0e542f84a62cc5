/*
 * Holds the householder and building keys.
 */
package com.fennefen.kfapp.entity;

/**
 * The keys saveHouseHolderJsonInfo.do gives back for a saved householder.
 */
public class HouseHolderInfoReturn {

    /**
     * The capitalised names are kept as they are and mirror the keys of the reply.
     */
    private String HouseHolderID;
    private String BuildingID;

    public String getHouseHolderID() {
        return HouseHolderID;
    }

    public void setHouseHolderID(String HouseHolderID) {
        this.HouseHolderID = HouseHolderID;
    }

    public String getBuildingID() {
        return BuildingID;
    }

    public void setBuildingID(String BuildingID) {
        this.BuildingID = BuildingID;
    }
}

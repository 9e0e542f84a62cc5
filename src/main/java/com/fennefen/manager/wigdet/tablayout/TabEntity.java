package com.fennefen.manager.wigdet.tablayout;

/**
 * One tab: its title and the count shown beside it.
 */
public class TabEntity {
    private final String title;
    private final String count;

    public TabEntity(String title, String count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }
}

package com.solvero.model.net;

import com.solvero.model.util.NotProguard;

import java.util.List;

/**
 * One group of the brand or series list: the group's title and its items. Built by hand from the
 * response in CarListRepository.
 */
@NotProguard
public class CarListModel {
    private String group;
    private List<Item> list;

    public String getGroup() {
        return group;
    }

    public List<Item> getList() {
        return list;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * A brand or a series. selected is the list's own highlight state, set by the screens.
     */
    @NotProguard
    public static class Item {
        private String id;
        private String name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

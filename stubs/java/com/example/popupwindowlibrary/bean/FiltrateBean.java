// Stand-in for popupwindowlibrary's FiltrateBean (com.example.popupwindowlibrary, not served by any
// registry): one group of filter choices shown by ScreenPopWindow; each Children is a choice and keeps
// whether it is picked.
package com.example.popupwindowlibrary.bean;

import java.util.ArrayList;
import java.util.List;

public class FiltrateBean {
    private List<Children> children = new ArrayList<>();

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        private String value;
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

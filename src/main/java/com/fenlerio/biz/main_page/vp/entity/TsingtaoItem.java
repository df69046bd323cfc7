package com.fenlerio.biz.main_page.vp.entity;

/**
 * One tile of the Qingdao home page navigation: the drawable it shows.
 */
public class TsingtaoItem {
    private int srcId;

    public TsingtaoItem(int srcId) {
        this.srcId = srcId;
    }

    public int getSrcId() {
        return srcId;
    }
}

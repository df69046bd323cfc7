/*
 * Wraps one comment record as an adapter list item and fixes its view type at construction. A
 * record whose user id equals the viewer's id becomes USER_COMMENT, and any other becomes
 * TEACHER_COMMENT, which getItemType returns so the adapter can pick a layout.
 */
package com.fenlerio.biz.homework.comment.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaltavel.component_base.orm.response.homework.HomeworkCommentResponse;

public class RvCommentMultiItem implements MultiItemEntity {
    /**
     * Distinct view-type values returned by getItemType.
     */
    public static final int TEACHER_COMMENT = 1000;
    public static final int USER_COMMENT = 1001;


    private HomeworkCommentResponse.DataBean dataBean;

    /**
     * -1 is only an initializer; the constructor always overwrites it.
     */
    private int itemType = -1;
    public RvCommentMultiItem(HomeworkCommentResponse.DataBean dataBean,int myUserId){
        // For example, user_id 42 with myUserId 42 gives USER_COMMENT, while user_id 41 gives
        // TEACHER_COMMENT.
        if(dataBean.getUser_id() == myUserId){
            itemType = USER_COMMENT;
        }else{
            itemType = TEACHER_COMMENT;
        }
        this.dataBean = dataBean;
    }
    @Override
    public int getItemType() {
        return itemType;
    }

    public HomeworkCommentResponse.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    public String toString() {
        return "RvCommentMultiItem{" +
                "dataBean=" + dataBean +
                ", itemType=" + itemType +
                '}';
    }
}

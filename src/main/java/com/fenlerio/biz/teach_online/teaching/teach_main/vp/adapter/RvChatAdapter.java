/*
 * Renders chat messages as rows in a list: each ChatInfo pairs a sender type with its text, and
 * convert picks a label prefix, bold styling and a text colour for that type. Messages from the
 * user get a prefix and are bolded in full, coach messages get a different prefix, and other
 * messages are shown unchanged. Colours come from colour strings in TeachingConstants, parsed each
 * time a row is bound.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.teach_online.teaching.base.TeachingConstants;
import com.fenlerio.zysj.R;

public class RvChatAdapter extends BaseQuickAdapter<RvChatAdapter.ChatInfo, BaseViewHolder> {
    /**
     * Falls back to the standard chat item layout. The second constructor lets a caller supply
     * another layout, which must still contain tv_itmc_msg.
     */
    public RvChatAdapter() {
        this(R.layout.item_teaching_main_chat);
    }

    public RvChatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatInfo item) {
        TextView tvContent = helper.getView(R.id.tv_itmc_msg);
        // The type must be non-null, since switching on a null enum throws NullPointerException.
        // Every ChatType value has a case.
        switch (item.getType()) {
            case MY_SELF:
                SpannableStringBuilder builder = new SpannableStringBuilder("我: " + item.getText());
                // The span covers the prefix as well as the message. With inclusive-inclusive
                // bounds, text later inserted at either end would also be bold.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvContent.setText(builder);
                // Color.parseColor throws IllegalArgumentException if the constant is not a valid
                // colour string.
                tvContent.setTextColor(Color.parseColor(TeachingConstants.COLOR_COMMENT_MINE));
                break;
            case COACH:
                tvContent.setText("教练: " + item.getText());
                tvContent.setTextColor(Color.parseColor(TeachingConstants.COLOR_COMMENT_TEACHER));
                break;
            case OTHER:
                tvContent.setText(item.getText());
                tvContent.setTextColor(Color.parseColor(TeachingConstants.COLOR_COMMENT_DEFAULT));
                break;
        }
    }

    public enum ChatType {
        MY_SELF,
        COACH,
        OTHER
    }

    /**
     * Holds one message. Type and text are set only in the constructor and have no setters.
     */
    public final static class ChatInfo {
        private ChatType type;
        private String text;

        public ChatInfo(ChatType type, String text) {
            this.type = type;
            this.text = text;
        }

        public ChatType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "ChatInfo{" +
                    "type=" + type +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}

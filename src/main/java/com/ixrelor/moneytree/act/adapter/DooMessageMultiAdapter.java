/*
 * Binds a mixed list of entries to one of two row layouts, chosen by each entry's item type: 1 for
 * user messages, 2 for homework replies. Both kinds show a timestamp that arrives as English text
 * such as "MMM dd, yyyy hh:mm:ss aa". fixDeathLine parses that text with getFormatDate and
 * re-renders it through getFormattedString as "yyyy-MM-dd HH:mm". When the text is empty or cannot
 * be parsed, it shows "- -" instead.
 */
package com.ixrelor.moneytree.act.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.HomeWorkBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DooMessageMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each registered type number must match what the entries return from getItemType, or their
     * rows are not bound by convert below.
     */
    public DooMessageMultiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_usermessages_itemt);
        addItemType(2, R.layout.item_homework_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 1:
                // Both the type number and the class are checked, so an entry that reports type 1
                // but is not a UserMessagesBean gets no text set.
                if (item instanceof UserMessagesBean) {
                    helper.setText(R.id.intro, ((UserMessagesBean) item).getMsg());
                    helper.setText(R.id.time,  fixDeathLine(((UserMessagesBean) item).getCtime()));
                }
                break;
            case 2:
                if (item instanceof HomeWorkBean) {
                    helper.setText(R.id.time,  fixDeathLine(((HomeWorkBean) item).getCtime()));
                    // String concatenation turns a null author name into the literal "null" before
                    // the reply suffix.
                    helper.setText(R.id.teacher_ret,  ((HomeWorkBean) item).getAuthor_name() + "导师回复啦");
                    helper.setText(R.id.title,  ((HomeWorkBean) item).getHomework_title());
                    // Conditions and indexes are joined with a comma; a null on either side prints
                    // as "null".
                    helper.setText(R.id.home_work,  ((HomeWorkBean) item).getConditions() + "," + ((HomeWorkBean) item).getIndexes());
                    // Only reply_status 1 shows the replied label; every other value, including 0
                    // or negative codes, shows not replied.
                    helper.setText(R.id.ret,  ((HomeWorkBean) item).getReply_status() == 1 ? "已回复" : "未回复");

                }
                break;
        }
    }

    /**
     * The time portion is 12-hour with an AM/PM marker, so "01:30:00 PM" comes out as "13:30", and
     * seconds are dropped.
     */
    public static String fixDeathLine(String death_line){
        String ret = "- -";
        if (TextUtils.isEmpty(death_line)) {
            ret = "- -";
        } else {
            Date time = null;
            try {
                // A ParseException is only logged, and time stays null, so malformed text falls
                // through to the "- -" branch rather than propagating.
                time = getFormatDate(death_line, "MMM dd, yyyy hh:mm:ss aa");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (time == null) {
                ret = "- -";
            } else {
                ret = getFormattedString(time, "yyyy-MM-dd HH:mm");
            }
        }
        return ret;
    }
    public static Date getFormatDate(String textDate, String datePattern) throws ParseException {
        // Locale.ENGLISH lets month abbreviations and AM/PM markers parse on devices set to other
        // languages; a new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return sdf.parse(textDate);
    }
    public static String getFormattedString(Date date, String datePattern){
        // The default locale and time zone are used here, and the parser above also uses the
        // default zone, so the clock time is carried over unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }
}

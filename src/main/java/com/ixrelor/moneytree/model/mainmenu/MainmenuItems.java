/*
 * Mutable menu entry that can be passed between Android components as a Parcelable. writeToParcel
 * writes the ten fields in a fixed order, and CREATOR.createFromParcel reads them back in that
 * same order through the setters, rebuilding the nested MainmenuPrivileges with its own class
 * loader.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * mainmenu.json 中的一个功能项。type 为 "native" 时按 key 打开本地页面，为 "url" 时打开 content
 * 指向的 H5 页面；group 是功能所属的用户级别分组，img_enable/img_disable 是图标文件名。
 */
public class MainmenuItems implements Parcelable {

    /**
     * id and group are primitive ints, 0 when unset, and travel through the parcel with writeInt
     * and readInt.
     */
    private int id;
    private String key;
    private String name;
    private String title;
    private String type;
    private String content;
    private int group;
    private String img_enable;
    private String img_disable;
    /**
     * privilege is the only nested Parcelable; writeParcelable writes it through its own
     * writeToParcel, and a null value is written and read back as null.
     */
    private MainmenuPrivileges privilege;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getImg_enable() {
        return img_enable;
    }

    public void setImg_enable(String img_enable) {
        this.img_enable = img_enable;
    }

    public String getImg_disable() {
        return img_disable;
    }

    public void setImg_disable(String img_disable) {
        this.img_disable = img_disable;
    }

    public MainmenuPrivileges getPrivilege() {
        return privilege;
    }

    public void setPrivilege(MainmenuPrivileges privilege) {
        this.privilege = privilege;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Write order must match the read order in CREATOR. privilege may be null (the filler items
     * built in code have none).
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(key);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(content);
        parcel.writeInt(group);
        parcel.writeString(img_enable);
        parcel.writeString(img_disable);
        // Passing flags on lets the nested privilege see the same write flags as this item.
        parcel.writeParcelable(privilege, flags);
    }

    public static final Creator<MainmenuItems> CREATOR = new Creator<MainmenuItems>() {

        @Override
        public MainmenuItems createFromParcel(Parcel source) {
            // Builds an empty item and fills it in write order: int id, five strings, int group,
            // two strings, then the privilege. Reading out of order shifts every later value; for
            // example, swapping the name and title reads would swap their text.
            MainmenuItems item = new MainmenuItems();
            item.setId(source.readInt());
            item.setKey(source.readString());
            item.setName(source.readString());
            item.setTitle(source.readString());
            item.setType(source.readString());
            item.setContent(source.readString());
            item.setGroup(source.readInt());
            item.setImg_enable(source.readString());
            item.setImg_disable(source.readString());
            // Passing the class loader of MainmenuPrivileges lets readParcelable find that class's
            // CREATOR; the cast holds because this is the type writeToParcel wrote.
            item.setPrivilege((MainmenuPrivileges) source.readParcelable(
                    MainmenuPrivileges.class.getClassLoader()));
            return item;
        }

        @Override
        public MainmenuItems[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the Parcelable.Creator
            // contract requires.
            return new MainmenuItems[size];
        }
    };
}

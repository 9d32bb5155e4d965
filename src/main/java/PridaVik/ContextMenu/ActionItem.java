package PridaVik.ContextMenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id handed to the click listener, the text shown and an
 * optional icon (null shows the text alone).
 */
public class ActionItem {

    private int actionId;
    private String title;
    private Drawable icon;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}

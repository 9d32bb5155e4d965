/*
 * Builds a popup menu of tappable rows and places it on screen. The constructor inflates the
 * panel, tints it for the current theme and wraps it in a focusable PopupWindow. addActionItem
 * appends each item both to actionItems and as a view in track, so items should be added before a
 * show call, which measures the panel. Each show method works out a size and screen position
 * inside the visible display frame, and all three hand these to arata. The two listeners are read
 * only when a tap or dismissal happens, so they can be set at any time before that.
 */
package PridaVik.ContextMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import eu.telvivio.lupagps.R;

import shared.Modul;

/**
 * Popup action menu: a vertical list of ActionItems shown in a PopupWindow, anchored to a view.
 * A tap on an item calls the click listener with the item's position and id, then closes the
 * menu. Every close (item, outside tap, back key or dismiss()) calls the dismiss listener once.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private LayoutInflater inflater;
    private PopupWindow window;
    private View rootView;
    private ViewGroup track;
    private ImageView arrowUp, arrowDown;

    /**
     * Kept in the same order as the child views of track; an item's index here is the pos passed
     * to the click listener.
     */
    private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    public QuickAction(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.popup_vertical, null);
        track = (ViewGroup) rootView.findViewById(R.id.tracks);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        View scroller = rootView.findViewById(R.id.scroller);

        // 0 = standard, 1 = dark, anything else = blue; the arrows take the colour of the panel.
        int culoareSageti;
        if (Modul.tipDarkMode == 0) {
            scroller.setBackgroundResource(R.drawable.pupout_view_background);
            culoareSageti = Color.parseColor("#3A3A3A");
        } else if (Modul.tipDarkMode == 1) {
            scroller.setBackgroundResource(R.drawable.pupout_view_background_dk);
            culoareSageti = Color.parseColor("#111111");
        } else {
            scroller.setBackgroundResource(R.drawable.pupout_view_background_blue);
            culoareSageti = Color.parseColor("#1F4E8C");
        }
        arrowUp.setColorFilter(culoareSageti);
        arrowDown.setColorFilter(culoareSageti);

        window = new PopupWindow(context);
        window.setContentView(rootView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A single PopupWindow listener forwards every dismissal; dismissListener is read at that
        // moment, so it can be set after construction.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);

        // Inflated against track without attaching, so the row gets track's layout params; it is
        // attached at the end of this method.
        View container = inflater.inflate(R.layout.pupout_action_item_vertical, track, false);
        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        if (action.getIcon() != null) {
            img.setImageDrawable(action.getIcon());
        } else {
            img.setVisibility(View.GONE);
        }
        if (action.getTitle() != null) {
            text.setText(action.getTitle());
        } else {
            text.setVisibility(View.GONE);
        }

        // Captured per item, so getActionItem(pos) inside the listener returns this same item.
        final int pos = actionItems.size() - 1;
        final int actionId = action.getActionId();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                // The item listener runs before dismiss, so it is called ahead of the dismiss
                // listener.
                dismiss();
            }
        });
        container.setFocusable(true);
        container.setClickable(true);

        track.addView(container);
    }

    /**
     * Throws IndexOutOfBoundsException for a pos outside the items added so far.
     */
    public ActionItem getActionItem(int pos) {
        return actionItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Below the anchor, or above it when there is more room there; horizontally centred on the
     * anchor and kept on screen. The arrow on the anchor's side points at its centre.
     */
    public void show(View anchor) {
        Rect ecran = zonaVizibila(anchor);
        Rect ancora = dreptunghiPeEcran(anchor);

        // Both arrows are visible while measuring; one arrow's height is then subtracted, since
        // only one of them will stay shown.
        arrowUp.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.VISIBLE);
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int latime = Math.min(rootView.getMeasuredWidth(), ecran.width());
        int inaltime = rootView.getMeasuredHeight() - arrowDown.getMeasuredHeight();

        // Clamped to [ecran.left, ecran.right - latime]: on a 0..1080 frame with width 600 and the
        // anchor centre at 1000, 700 becomes 480.
        int x = limiteaza(ancora.centerX() - latime / 2, ecran.left, ecran.right - latime);
        int spatiuSus = ancora.top - ecran.top;
        int spatiuJos = ecran.bottom - ancora.bottom;
        // Goes above only when the panel does not fit below and there is more room above: height
        // 500, 300 below, 900 above.
        boolean deasupra = inaltime > spatiuJos && spatiuSus > spatiuJos;

        int y;
        ImageView sageata;
        if (deasupra) {
            arrowUp.setVisibility(View.GONE);
            sageata = arrowDown;
            // Trimmed to the room above, then placed so the panel's bottom meets the anchor's top.
            inaltime = Math.min(inaltime, spatiuSus);
            y = ancora.top - inaltime;
        } else {
            arrowDown.setVisibility(View.GONE);
            sageata = arrowUp;
            inaltime = Math.min(inaltime, spatiuJos);
            y = ancora.bottom;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sageata.getLayoutParams();
        // The margin is relative to the panel's left edge and clamped to its width: centre 1000, x
        // 480, arrow width 40 gives 1000 - 480 - 20 = 500, within 0..560.
        lp.leftMargin = limiteaza(ancora.centerX() - x - sageata.getMeasuredWidth() / 2, 0, latime - sageata.getMeasuredWidth());
        sageata.setLayoutParams(lp);

        arata(anchor, x, y, latime, inaltime);
    }

    /**
     * Centred on the given view (the map's long-press circle), without arrows.
     */
    public void showInCenterOf(View v) {
        Rect ecran = zonaVizibila(v);
        Rect zona = dreptunghiPeEcran(v);
        // With both arrows gone, the measured size covers only the item list.
        masoaraFaraSageti();

        int latime = Math.min(rootView.getMeasuredWidth(), ecran.width());
        int inaltime = Math.min(rootView.getMeasuredHeight(), ecran.height());
        int x = limiteaza(zona.centerX() - latime / 2, ecran.left, ecran.right - latime);
        int y = limiteaza(zona.centerY() - inaltime / 2, ecran.top, ecran.bottom - inaltime);
        arata(v, x, y, latime, inaltime);
    }

    /**
     * Over the top edge of the given view, horizontally centred on it, without arrows.
     */
    public void showOnTheTopOf(View v) {
        Rect ecran = zonaVizibila(v);
        Rect zona = dreptunghiPeEcran(v);
        masoaraFaraSageti();

        int latime = Math.min(rootView.getMeasuredWidth(), ecran.width());
        // Kept inside the visible frame, and the height is then cut to the room left below y.
        int y = limiteaza(zona.top, ecran.top, ecran.bottom);
        int inaltime = Math.min(rootView.getMeasuredHeight(), ecran.bottom - y);
        int x = limiteaza(zona.centerX() - latime / 2, ecran.left, ecran.right - latime);
        arata(v, x, y, latime, inaltime);
    }

    public void dismiss() {
        window.dismiss();
    }

    private void masoaraFaraSageti() {
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void arata(View parinte, int x, int y, int latime, int inaltime) {
        window.setWidth(latime);
        window.setHeight(inaltime);
        // NO_GRAVITY makes x and y offsets from the top-left, matching the screen coordinates used
        // above; parinte only supplies the window to attach to.
        window.showAtLocation(parinte, Gravity.NO_GRAVITY, x, y);
    }

    private static Rect zonaVizibila(View v) {
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        // When the visible frame comes back empty, the full display size stands in for it.
        if (r.width() <= 0 || r.height() <= 0) {
            r.set(0, 0, v.getResources().getDisplayMetrics().widthPixels, v.getResources().getDisplayMetrics().heightPixels);
        }
        return r;
    }

    private static Rect dreptunghiPeEcran(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }

    /**
     * maxim is applied first, so if minim is greater than maxim the result is minim.
     */
    private static int limiteaza(int valoare, int minim, int maxim) {
        if (valoare > maxim) valoare = maxim;
        if (valoare < minim) valoare = minim;
        return valoare;
    }
}

/*
 * Builds an overlay panel that lists supply groups as rows and tracks which unlocked groups are
 * checked. init must run before any method that touches the rows, because it inflates the layout
 * and finds the list container. setData replaces the groups, empties the checked set and marks
 * every id unseen; each rebuild then checks an unlocked group the first time it sees it, while
 * later toggles are kept across rebuilds. A tap on an unlocked row toggles it and passes a copy of
 * the checked ids to the listener, and a tap on a locked row is reported and forwarded instead.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsario.data.entity.SupplyGroupEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import material.com.base.utils.DensityUtils;
import material.com.floating_window.R;
import material.com.floating_window.analytics.FloatingWindowReporter;
import material.com.floating_window.util.PreferenceHelper;

/**
 * The panel beside the marker map listing the supply groups. An unlocked group is switched on or
 * off with a tap; a locked one asks to be unlocked.
 */
public class MakerSettingView extends FrameLayout {
    public interface MakerSettingListener {
        void onGroupsChanged(Set<String> checkedGroupIds);

        void onLockedGroupClick(SupplyGroupEntity group);
    }

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Ids of the unlocked groups that are switched on; this set survives rebuilds but setData
     * empties it.
     */
    private final Set<String> checkedIds = new HashSet<>();
    /**
     * Ids not yet seen unlocked; an id leaves this set on the first rebuild where its group is
     * unlocked, so each group is auto-checked at most once per setData.
     */
    private final Set<String> unseenIds = new HashSet<>();
    private List<SupplyGroupEntity> groups = new ArrayList<>();
    private MakerSettingListener listener;
    private LinearLayout groupList;

    public MakerSettingView(Context context) {
        super(context);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_maker_setting, this);
        groupList = findViewById(R.id.group_list);
        layoutParams.packageName = getContext().getPackageName();
        layoutParams.type = com.dornezo.permission.util.OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // No FLAG_NOT_TOUCHABLE here, unlike the toast and kill windows, so the rows receive taps.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // A fixed size of 120 x 158 dp, converted to pixels for the current density.
        layoutParams.width = DensityUtils.dp2px(getContext(), 120);
        layoutParams.height = DensityUtils.dp2px(getContext(), 158);
    }

    public void setListener(MakerSettingListener listener) {
        this.listener = listener;
    }

    public void setData(List<SupplyGroupEntity> groups) {
        // A null list becomes an empty one, so the loops and getData never see null.
        this.groups = groups == null ? new ArrayList<SupplyGroupEntity>() : groups;
        checkedIds.clear();
        unseenIds.clear();
        for (SupplyGroupEntity group : this.groups) {
            unseenIds.add(group.id);
        }
        notifyDataChanged();
    }

    public List<SupplyGroupEntity> getData() {
        return groups;
    }

    /**
     * Rebuilds the rows; a group seen unlocked for the first time is switched on.
     */
    public void notifyDataChanged() {
        groupList.removeAllViews();
        for (final SupplyGroupEntity group : groups) {
            // Example: a group that is locked at setData and unlocked on a later refresh is still
            // in unseenIds, so it is checked then; if it is unchecked afterwards it stays
            // unchecked, because its id has left unseenIds.
            if (group.locked == 0 && unseenIds.remove(group.id)) {
                checkedIds.add(group.id);
            }
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_maker_group, groupList, false);
            if (group.locked == 1) {
                // Locked rows are dimmed to half alpha and are never given a selected state.
                row.setText(getContext().getString(R.string.fw_maker_locked, group.getName()));
                row.setAlpha(0.5f);
            } else {
                row.setText(group.getName());
                row.setSelected(checkedIds.contains(group.id));
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view is passed along so a toggle can update its selected state
                    // without a full rebuild.
                    onGroupClick(group, v);
                }
            });
            groupList.addView(row);
        }
    }

    public void refresh() {
        notifyDataChanged();
    }

    public boolean shouldShowFlareToast() {
        // Reads the flag stored under has_show_flare_toast and returns true when it was never
        // stored.
        return PreferenceHelper.getBoolean(getContext(), "has_show_flare_toast", true);
    }

    /**
     * The panel's height in dp.
     */
    public int getMakerHeight() {
        // Converts the pixel height back to dp, for example 316 px at density 2.0 gives 316 / 2.0
        // = 158.
        return Math.round(layoutParams.height / getResources().getDisplayMetrics().density);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private void onGroupClick(SupplyGroupEntity group, View row) {
        // For a locked group the click is reported with 1 plus a share show, then handed to the
        // listener, and the checked set is left untouched.
        if (group.locked == 1) {
            FloatingWindowReporter.reportMapPanelClick(group.getName(), 1, false, group.getPkg());
            FloatingWindowReporter.reportMapShareShow(group.getPkg(), group.getName());
            if (listener != null) {
                listener.onLockedGroupClick(group);
            }
            return;
        }
        boolean checked = !checkedIds.contains(group.id);
        if (checked) {
            checkedIds.add(group.id);
        } else {
            checkedIds.remove(group.id);
        }
        row.setSelected(checked);
        FloatingWindowReporter.reportMapPanelClick(group.getName(), 0, checked, group.getPkg());
        if (listener != null) {
            // Passes a copy, so later toggles do not change the set the listener already received.
            listener.onGroupsChanged(new HashSet<>(checkedIds));
        }
    }
}

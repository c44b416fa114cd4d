/*
 * Renders task steps as rows directly in a caller's container, with no adapter-backed list view.
 * setItems builds or reuses one row per TaskReward and then swaps the rows into the container.
 * Each row's StepHolder picks one AnswerItem from its reward and shows the title, copy text,
 * image, choice options, fill field or screenshot block that match the item's type. Clicks go to
 * the single TaskItemListener held by the adapter. Every call touches views, so it must run on the
 * UI thread.
 */
package com.elririo.sdk.adwall.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.TaskReward;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a plain ViewGroup with one step row per TaskReward, without a list view. Rows are rebuilt
 * on every setItems call, and existing rows are reused by position.
 */
public class OverlayTaskListAdapter {

    /**
     * The caller owns the container. setItems removes all of its children, so any other child the
     * caller put there is lost.
     */
    private ViewGroup container;

    /**
     * Starts empty, so getItemCount is 0 before the first setItems. It is never null afterwards,
     * because null input becomes an empty list.
     */
    private List<TaskReward> items = new ArrayList<>();

    /**
     * May stay null; every click handler checks it first and drops the click when it is null.
     */
    private TaskItemListener listener;

    public OverlayTaskListAdapter(ViewGroup container) {
        this.container = container;
    }

    private int getItemCount() {
        return items.size();
    }

    /**
     * Inflates a new row only when no reusable view is given. The holder is stored as the view
     * tag, which is how setItems recognises reusable rows.
     */
    private View buildItemView(int position, View convertView, ViewGroup parent) {
        StepHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context)
                    .inflate(ResourceUtil.getLayoutId(context, "adwall_cpa_layout_task_step_overlay_item"), parent, false);
            holder = new StepHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StepHolder) convertView.getTag();
        }
        // A reused row is bound again in full, so bind must reset every view it touches; otherwise
        // the row keeps the previous item's state.
        holder.bind(items.get(position), position);
        return holder.root;
    }

    public void setListener(TaskItemListener listener) {
        this.listener = listener;
    }

    /**
     * The given list is kept as is, not copied. Null is treated as empty, which leaves the
     * container with no children.
     */
    public void setItems(List<TaskReward> items) {
        // The list is kept by reference, but the rows reflect it only as of this call; later
        // changes by the caller show only after the next setItems rebinds every row.
        this.items = (items == null ? new ArrayList<TaskReward>() : items);
        // All rows are built before the container is cleared because the loop reads existing
        // children by index; clearing first would leave nothing to reuse. Children beyond the new
        // item count are dropped.
        List<View> views = new ArrayList<>();
        // Example: with 3 existing rows and 2 new items, rows 0 and 1 are rebound and row 2 is
        // dropped. With 2 rows and 3 items, a third row is inflated.
        for (int i = 0; i < getItemCount(); i++) {
            View itemView = container.getChildAt(i);
            // Only children tagged with a StepHolder are reused; any other child is replaced by a
            // fresh inflate.
            if (!(itemView != null && itemView.getTag() instanceof StepHolder)) {
                itemView = null;
            }
            views.add(buildItemView(i, itemView, container));
        }
        // removeAllViews also detaches the reused rows, so they can be added back below without
        // the error raised for a view that already has a parent.
        container.removeAllViews();
        for (View view : views) {
            container.addView(view);
        }
    }

    /**
     * Holds one row's child views, looked up once by resource name through ResourceUtil, so a
     * rebind never searches the view tree again.
     */
    class StepHolder {

        private View root;

        private View topLine;
        private LinearLayout titleLayout;
        private FrameLayout numLayout;
        private TextView numText;
        private TextView titleText;
        private LinearLayout copyLayout;
        private TextView copyText;
        private LinearLayout notScreenshotLayout;
        private LinearLayout choiceLayout;
        private ImageView displayImage;
        private LinearLayout fillLayout;
        private TextView fillText;
        private TextView submitText;
        private LinearLayout screenshotTypeLayout;
        private ImageView displayScreenshot;
        private FrameLayout screenshotLayout;
        private ImageView screenshot;

        StepHolder(View root) {
            this.root = root;
            Context context = root.getContext();
            topLine = root.findViewById(ResourceUtil.getId(context, "ad_top_line"));
            titleLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_title"));
            numLayout = (FrameLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_num"));
            numText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_tv_num"));
            titleText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_tv_title"));
            copyLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_copy_text"));
            copyText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_tv_copy_text"));
            TextView copyInfoTipText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_tv_copy_info_tip"));
            notScreenshotLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_type_not_screenshot"));
            choiceLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_choice"));
            displayImage = (ImageView) root.findViewById(ResourceUtil.getId(context, "ad_iv_display_img"));
            fillLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_fill"));
            fillText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_et_fill"));
            submitText = (TextView) root.findViewById(ResourceUtil.getId(context, "ad_tv_submit_fill"));
            screenshotTypeLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_type_screenshot"));
            displayScreenshot = (ImageView) root.findViewById(ResourceUtil.getId(context, "ad_iv_display_screenshot"));
            screenshotLayout = (FrameLayout) root.findViewById(ResourceUtil.getId(context, "ad_layout_screenshot"));
            screenshot = (ImageView) root.findViewById(ResourceUtil.getId(context, "ad_iv_screenshot"));
        }

        /**
         * With count 2 the first item is shown, and with count 1 the first item not yet completed.
         * Any other count, an empty list or all items completed shows none.
         */
        void bind(TaskReward reward, int position) {
            AnswerItem item = null;
            List<AnswerItem> items = reward.getItems();
            if (items != null && items.size() > 0) {
                // Example: count 1 with items [completed, open, open] picks the second item. Count
                // 2 with the same list picks the first item even though it is completed.
                if (reward.getCount() == 2) {
                    item = items.get(0);
                } else if (reward.getCount() == 1) {
                    for (AnswerItem itemAdapterItem : items) {
                        if (!itemAdapterItem.isCompleted()) {
                            item = itemAdapterItem;
                            break;
                        }
                    }
                }
            }
            // The top line shows for index 0 or 1. The number badge shows only for index above 0
            // and displays the index itself.
            topLine.setVisibility(reward.getIndex() == 1 || reward.getIndex() == 0 ? View.VISIBLE : View.GONE);
            numLayout.setVisibility(reward.getIndex() > 0 ? View.VISIBLE : View.GONE);
            numText.setText(String.valueOf(reward.getIndex()));
            // The title sits 5 dp from the number badge when the badge shows (index above 0) and
            // 10 dp from the edge otherwise.
            if (titleText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin =
                        DisplayUtils.dpToPx(root.getContext(), reward.getIndex() > 0 ? 5 : 10);
            }
            // Reads the top line visibility set just above, so this must stay after it.
            if (titleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                // Index 0 or 1 gets a 10 dp top margin and any higher index 0 dp; for example,
                // index 3 hides the top line, so the margin is 0.
                layoutParams.topMargin = DisplayUtils.dpToPx(root.getContext(), topLine.getVisibility() == View.VISIBLE ? 10 : 0);
                titleLayout.setLayoutParams(layoutParams);
            }
            // With no chosen item, the header above is updated and the rest of the row is hidden.
            if (item == null) {
                // Clears the previous item's title on a reused row; the number badge and the
                // margins set above still apply.
                titleText.setText(null);
                copyLayout.setVisibility(View.GONE);
                notScreenshotLayout.setVisibility(View.GONE);
                screenshotTypeLayout.setVisibility(View.GONE);
                return;
            }
            titleText.setText(item.getTitle());
            // Type 4 shows the screenshot block in place of the non-screenshot block. Type 3 adds
            // the choice list and type 2 the fill field.
            notScreenshotLayout.setVisibility(item.getType() != 4 ? View.VISIBLE : View.GONE);
            screenshotTypeLayout.setVisibility(item.getType() == 4 ? View.VISIBLE : View.GONE);
            choiceLayout.setVisibility(item.getType() == 3 ? View.VISIBLE : View.GONE);
            // The copy block shows only for non-empty copy text. copyText is set even when that
            // text is empty, so a reused row holds no stale text.
            copyLayout.setVisibility(!TextUtils.isEmpty(item.getCopyText()) ? View.VISIBLE : View.GONE);
            copyText.setText(item.getCopyText());
            // The item image is bounded to three fifths of the screen width and 400 dp of height;
            // on a 1080 px wide screen the width limit is 648 px.
            displayImage.setVisibility(!TextUtils.isEmpty(item.getImageUrl()) ? View.VISIBLE : View.GONE);
            // 设置显示的图片
            ImageViewLoader.load(displayImage, item.getImageUrl(),
                    DisplayUtils.getScreenWidth(root.getContext()) * 3 / 5, DisplayUtils.dpToPx(root.getContext(), 400), false);
            // Only type 2 shows the fill field; the hint and margin below are set for every type,
            // so a reused row is always fully reset.
            fillLayout.setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);
            // Shows the item's hint when present, otherwise the fill hint string.
            fillText.setText(TextUtils.isEmpty(item.getHint()) ? ResourceUtil.getString(root.getContext(), "adwall_cpa_fill_hint") : item.getHint());
            // The fill field runs to the right edge only when the submit button is shown (count
            // 1); otherwise it keeps a 23 dp gap.
            if (fillText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) fillText.getLayoutParams()).rightMargin =
                        DisplayUtils.dpToPx(root.getContext(), reward.getCount() == 1 ? 0 : 23);
            }
            submitText.setVisibility(reward.getCount() == 1 ? View.VISIBLE : View.GONE);
            if (item.getType() == 3) {
                // A reused row still holds options from its previous bind, so the list is cleared
                // before rebuilding.
                choiceLayout.removeAllViews();
                List<String> optionValues = item.getOptions();
                // A type-3 item with null or empty options shows an empty choice list, because the
                // old options were already removed.
                if (optionValues != null && optionValues.size() > 0) {
                    for (int optionIdx = 0; optionIdx < optionValues.size(); optionIdx++) {
                        String optionValue = optionValues.get(optionIdx);
                        // Passing choiceLayout as the parent without attaching gives the option
                        // LinearLayout params from its layout XML, which is why the margin cast
                        // below can succeed.
                        TextView optionText = (TextView) LayoutInflater.from(root.getContext())
                                .inflate(ResourceUtil.getLayoutId(root.getContext(), "adwall_cpa_layout_choice_overlay_item"), choiceLayout, false);
                        optionText.setText(optionValue);
                        optionText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every option reports the same onAction() call, without its text
                                // or index.
                                if (listener != null) {
                                    listener.onAction();
                                }
                            }
                        });
                        choiceLayout.addView(optionText);
                        // Only options after the first get a 10 dp gap above them.
                        if (optionIdx != 0 && optionText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) optionText.getLayoutParams();
                            layoutParams.topMargin = DisplayUtils.dpToPx(root.getContext(), 10);
                            // setLayoutParams requests a new layout, so the margin takes effect
                            // even though the view is already attached.
                            optionText.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            // 设置显示图片
            ImageViewLoader.load(displayScreenshot, item.getImageUrl());
            // 设置截图
            ImageViewLoader.load(screenshot, item.getScreenshot());
            // Final copy so the click handler reads the item bound here.
            final AnswerItem current = item;
            // Click handlers are replaced on every bind, so a reused row never reports an earlier
            // item.
            copyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after setItems still applies.
                    if (listener != null) {
                        listener.onCopy(current.getCopyText());
                    }
                }
            });
            // The screenshot area, the submit button and the fill field all report the bare
            // onAction, so the listener cannot tell which of them was clicked.
            screenshotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAction();
                    }
                }
            });
            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAction();
                    }
                }
            });
            fillText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAction();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for clicks inside step rows; onCopy receives the item's copy text.
     */
    public interface TaskItemListener {

        /**
         * Fired alike by option, screenshot, submit and fill clicks, with no arguments.
         */
        void onAction();

        /**
         * Called only from copyText, which is visible only when the bound item's copy text is
         * non-empty.
         */
        void onCopy(String copyText);
    }
}

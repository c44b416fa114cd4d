/*
 * Renders a task detail screen straight into a supplied ViewGroup rather than through a list
 * widget: setItems turns each AnswerSection into a child view chosen by its view type, puts a
 * spacer view after each one, and wraps them between the header and footer views, so item i sits
 * at child index i * 2 + 1. Existing children are reused when their tagged holder has the same
 * view type, and the holders fill in text, images and click handlers that forward to one shared
 * OnItemActionListener. Typed text and chosen options are written back into the AnswerItem objects
 * held in items. resetSelections, getAwardItems and getAnswerState later read those objects,
 * picking each step group's current item by one rule: the first item when done is 2, otherwise the
 * first uncompleted one. Changes to the data are shown by calling refresh or refreshItem, which
 * rebind views in place where they can.
 */
package com.elririo.sdk.adwall.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.AnswerSection;
import com.elririo.sdk.adwall.model.AnswerState;
import com.elririo.sdk.adwall.model.AwardItem;
import com.elririo.sdk.adwall.model.TaskDetail;
import com.elririo.sdk.adwall.util.IconResolver;
import com.elririo.sdk.adwall.util.StatusFormatter;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * refreshItem depends on the header being child 0, which setItems ensures; a header set after
 * setItems is appended at the end and stays there until the next setItems or refresh.
 */
public class TaskListAdapter {

    /**
     * Replaced by setItems without copying, so the holders edit the caller's AnswerItem objects
     * directly.
     */
    private List<AnswerSection> items = new ArrayList<>();
    private OnItemActionListener listener;
    private View headerView;
    /**
     * Passed to every image load in StepViewHolder; a change takes effect on the next bind.
     */
    private boolean blurImage = false;
    private View footerView;
    /**
     * Receives all generated children and also serves as the parent that getView inflates against.
     */
    private ViewGroup container;

    public TaskListAdapter(ViewGroup container) {
        this.container = container;
    }

    /**
     * Inflates a new view and holder by view type when convertView is null, otherwise rebinds the
     * holder stored in the view's tag. Callers pass a convertView only when its holder's viewType
     * matches, so the cast and bind stay consistent. Type 1 is the task header, 2 a step group, 3
     * a recommend header with no binding, and any other type a recommend item.
     */
    private View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (getItemType(position)) {
                case 1:
                    view = inflater.inflate(ResourceUtil.getLayout(context, "adwall_cpa_layout_task_header"), parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(ResourceUtil.getLayout(context, "adwall_cpa_layout_task_step_group_item"), parent, false);
                    holder = new StepGroupViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(ResourceUtil.getLayout(context, "adwall_cpa_layout_recommend_header"), parent, false);
                    holder = new ViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(ResourceUtil.getLayout(context, "adwall_cpa_layout_recommend_item"), parent, false);
                    holder = new RecommendViewHolder(view);
                    break;
            }
            // Recorded so that setItems and refreshItem can later tell whether this view can be
            // reused for a section.
            holder.setViewType(getItemType(position));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.setPosition(position);
        holder.bind(items.get(position), position);
        return view;
    }

    /**
     * Returns -1 past either end, which setItems uses as the no-next-item marker when choosing
     * spacer height.
     */
    private int getItemType(int position) {
        if (position < 0 || position >= items.size()) return -1;
        return items.get(position).getViewType();
    }

    private int getItemCount() {
        return items.size();
    }

    /**
     * Clears the answer, upload flag and screenshot on the current item of each step group, then
     * rebuilds the views so the inputs show the cleared state.
     */
    public void resetSelections() {
        AnswerItem section;
        List<AnswerItem> items;
        for (AnswerSection item : this.items) {
            if (item.getViewType() == 2) {
                section = null;
                items = item.getItems();
                // Kind 2 holds a single item; otherwise use the first unfinished one
                if (item.getDone() == 2) {
                    section = items.get(0);
                } else if (items != null && items.size() > 0) {
                    for (AnswerItem i : items) {
                        if (!i.isCompleted()) {
                            section = i;
                            break;
                        }
                    }
                }
                if (section != null) {
                    section.setAnswer(null);
                    section.setUploaded(false);
                    section.setScreenshot(null);
                }
            }
        }
        refresh();
    }

    /**
     * Rebinds a single section in place when its child slot holds a holder of the same view type.
     * Otherwise, for example after the section's type changed, it rebuilds every child through
     * setItems.
     */
    public void refreshItem(int position) {
        // Children: header, then every item followed by a spacer view
        View view = container.getChildAt(position * 2 + 1);
        Object o;
        if (view == null
                || !((o = view.getTag()) instanceof ViewHolder)
                || ((ViewHolder) o).viewType != items.get(position).getViewType()) {
            setItems(items);
        } else {
            getView(position, view, container);
        }
    }

    /**
     * Only stored here; the footer appears at the end of the container on the next setItems or
     * refresh.
     */
    public void setFooterView(View view) {
        footerView = view;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * All item views are built first and the container is cleared only afterwards, so views that
     * are still children can be rebound and then re-added.
     */
    public void setItems(List<AnswerSection> items) {
        this.items = items == null ? new ArrayList<AnswerSection>() : items;
        List<View> views = new ArrayList<>();
        for (int i = 0, size = getItemCount(); i < size; i++) {
            int type = items.get(i).getViewType();
            View view = container.getChildAt(i * 2 + 1);
            Object o;
            // A child is reused only when its tag is a holder of the same view type; otherwise
            // null makes getView inflate a fresh view.
            view = view == null
                    || !((o = view.getTag()) instanceof ViewHolder)
                    || ((ViewHolder) o).viewType != type ? null : view;
            views.add(getView(i, view, container));
            // The spacer after each item depends on the pair: a header followed by a header gets
            // 1dp, a step group followed by a header 5dp, type 4 always 1dp, and everything else
            // 0. Types [1, 2, 1] give 0, 5dp and 0, the last because getItemType returns -1 past
            // the end.
            int next = getItemType(i + 1);
            int padding = 0;
            if (type == 1) {
                if (next == 1) {
                    padding = DisplayUtils.dp(container.getContext(), 1);
                }
            } else if (type == 2) {
                if (next == 1) {
                    padding = DisplayUtils.dp(container.getContext(), 5);
                }
            } else if (type == 4) {
                padding = DisplayUtils.dp(container.getContext(), 1);
            }
            // A spacer is added even at zero height, so every item keeps its odd child index.
            view = new View(container.getContext());
            view.setMinimumHeight(padding);
            views.add(view);
        }
        // Clearing comes after the loop because reused views are still attached up to here, and
        // Android refuses to add a view that already has a parent.
        container.removeAllViews();
        // The header always goes to child 0 and the footer goes last.
        container.addView(headerView);
        for (View view : views) container.addView(view);
        container.addView(footerView);
    }

    public void setBlurImage(boolean blurImage) {
        this.blurImage = blurImage;
    }

    /**
     * Builds one AwardItem per step group whose current item is a fill-in (2), choice (3) or
     * screenshot (4) type, carrying the answer and screenshot gathered so far. Type 1 items and
     * groups with no current item add nothing. For a done-1 group holding [completed item,
     * uncompleted type 3 item], the choice item is sent.
     */
    public List<AwardItem> getAwardItems() {
        List<AwardItem> list = new ArrayList<>();
        for (AnswerSection item : items) {
            if (item.getViewType() == 2) {
                AnswerItem select = null;
                List<AnswerItem> items = item.getItems();
                if (item.getDone() == 2) {
                    select = items.get(0);
                } else if (items != null && items.size() > 0) {
                    for (AnswerItem i : items) {
                        if (!i.isCompleted()) {
                            select = i;
                            break;
                        }
                    }
                }
                if (select != null
                        && (select.getType() == 2
                        || select.getType() == 3
                        || select.getType() == 4)) {
                    list.add(new AwardItem(select.getId(), select.getGroup(), select.getType(),
                            select.getHint(), select.getAnswer(), select.getScreenshot()));
                }
            }
        }
        return list;
    }

    /**
     * Unlike the footer, the header is added at once; setItems later removes it and puts it back
     * at child 0.
     */
    public void setHeaderView(View view) {
        headerView = view;
        container.addView(view);
    }

    /**
     * Only kind 2 groups count. mixed becomes true once any selected item has a type other than 1.
     * stepCount counts type 4 items, and uploadCount counts those of them that already have a
     * screenshot. For example, two screenshot groups with one upload give (true, 1, 2).
     */
    public AnswerState getAnswerState() {
        boolean mixed = false;
        int stepCount = 0;
        int uploadCount = 0;
        for (AnswerSection item : items) {
            if (item.getViewType() == 2) {
                AnswerItem select = null;
                List<AnswerItem> list = item.getItems();
                if (item.getDone() == 2) {
                    select = list.get(0);
                } else if (list != null && list.size() > 0) {
                    for (AnswerItem i : list) {
                        if (!i.isCompleted()) {
                            select = i;
                            break;
                        }
                    }
                }
                // Groups whose done state is not 2 are skipped here even when they have a current
                // item.
                if (select != null && item.getDone() == 2) {
                    mixed = mixed || select.getType() != 1;
                    if (select.getType() == 4) {
                        stepCount++;
                        if (select.getScreenshot() != null) uploadCount++;
                    }
                }
            }
        }
        return new AnswerState(mixed, uploadCount, stepCount);
    }

    /**
     * Rebuilds from the current list, reusing children whose holder type still matches.
     */
    public void refresh() {
        setItems(items);
    }

    /**
     * Callbacks fired from the bound views. Every call site checks for a null listener, so leaving
     * it unset only disables the actions.
     */
    public interface OnItemActionListener {

        void onImageClick(View view, String url);

        void onChoiceClick(int position, AnswerItem item, String choice);

        void onUrlClick(String url);

        void onSubmitClick(int position, AnswerItem item, String answer);

        void onScreenshotClick(int position, AnswerItem item, ImageView image);

        void onItemClick(AnswerSection section);

        void onImageLongClick(ImageView view, String url);
    }

    /**
     * Shows one StepViewHolder per visible step inside the group's LinearLayout. The step holders
     * are kept in steps so that later binds reuse their views instead of inflating again.
     */
    class StepGroupViewHolder extends ViewHolder {

        private LinearLayout container;
        private List<StepViewHolder> steps = new ArrayList<>();
        private LayoutInflater inflater;

        StepGroupViewHolder(View view) {
            super(view);
            container = (LinearLayout) view;
            inflater = LayoutInflater.from(view.getContext());
        }

        @Override
        void bind(AnswerSection section, int position) {
            super.bind(section, position);
            // A group in done state 2 shows a single step bound to the whole section, and that
            // step then displays the section's first item.
            if (section.getDone() == 2) {
                StepViewHolder step = steps.size() > 0 ? steps.get(0) : null;
                if (step == null) {
                    View view = inflater.inflate(
                            ResourceUtil.getLayout(itemView.getContext(), "adwall_cpa_layout_task_step_item"),
                            container, false);
                    step = new StepViewHolder(view);
                    steps.add(step);
                }
                // The reused step view may still be attached from the last bind, so the layout is
                // emptied before it is added again.
                container.removeAllViews();
                container.addView(step.itemView);
                step.bind(section, position);
            } else {
                // Collect the current group; a new group starts only once the previous one has a finished item
                List<AnswerItem> list = new ArrayList<>();
                String group = null;
                List<AnswerItem> items = section.getItems();
                if (items != null && items.size() > 0) {
                    // Groups A (one finished fill-in), B (unfinished) and C yield only B's items.
                    // A is dropped at the first B item. At C, B's list has no finished item, so
                    // C's items are skipped while group stays B.
                    for (AnswerItem item : items) {
                        if (group == null) {
                            group = item.getGroup();
                        }
                        if (group.equals(item.getGroup())) {
                            list.add(item);
                        } else {
                            boolean up = false;
                            for (AnswerItem i : list) {
                                if (i.getType() != 1 && i.isCompleted()) {
                                    up = true;
                                    break;
                                }
                            }
                            if (up) {
                                list.clear();
                                group = item.getGroup();
                                list.add(item);
                            }
                        }
                    }
                }
                container.removeAllViews();
                // Step holders are matched to list slots by position; extra holders from earlier,
                // longer binds stay in steps but are not attached.
                for (int j = 0, length = list.size(); j < length; j++) {
                    AnswerItem item = list.get(j);
                    StepViewHolder step = steps.size() > j ? steps.get(j) : null;
                    if (step == null) {
                        View view = inflater.inflate(
                                ResourceUtil.getLayout(itemView.getContext(), "adwall_cpa_layout_task_step_item"),
                                container, false);
                        step = new StepViewHolder(view);
                        steps.add(j, step);
                    }
                    container.addView(step.itemView);
                    // Each item gets its own single-item section, with j + 1 as the first argument
                    // (0 when the list has one item) and 1 as the second. StepViewHolder shows a
                    // number badge only for an index above 0 and a submit button only for done
                    // state 1.
                    step.bind(new AnswerSection(length > 1 ? j + 1 : 0,
                            1,
                            Collections.singletonList(item)), position);
                }
            }
        }
    }

    /**
     * Shows a step progress line while today's task is in status 0 or 1, otherwise a
     * name-and-status line, with colors dimmed when the section is selected.
     */
    class HeaderViewHolder extends ViewHolder {

        TextView titleView, subTitleView, awardView, remarkView, dividerView;
        ImageView levelIcon;

        HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_title"));
            subTitleView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_sub_title"));
            levelIcon = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_level"));
            awardView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_award"));
            remarkView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_remark"));
            dividerView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_divider"));
        }

        @Override
        void bind(AnswerSection section, int position) {
            super.bind(section, position);

            TaskDetail detail = section.getTask();

            boolean today;
            String sub;
            // today is captured here and cleared in the else branch, so from then on it means
            // "today's task in status 0 or 1" and controls the title, remark and divider.
            if ((today = detail.isToday())
                    && (detail.getStatus() == 0
                    || detail.getStatus() == 1)) {
                // Progress appears only for mode 1 tasks with items; other modes leave the
                // subtitle empty.
                if (detail.getMode() == 1) {
                    List<AnswerItem> items = detail.getItems();
                    if (items != null && items.size() > 0) {
                        String group = null;
                        // total starts at 1 and grows by one for every new group that starts.
                        // current grows too when the group before it has a finished item of a
                        // type other than 1. Groups A,A,B with A finished give current 2 and
                        // total 2.
                        int total = 1;
                        int current = 1;
                        List<AnswerItem> list = new ArrayList<>();
                        for (AnswerItem item : items) {
                            if (group == null) {
                                group = item.getGroup();
                            }
                            if (group.equals(item.getGroup())) {
                                list.add(item);
                                continue;
                            }
                            boolean finish = false;
                            for (AnswerItem i : list) {
                                if (i.getType() != 1 && i.isCompleted()) {
                                    finish = true;
                                    break;
                                }
                            }
                            if (finish) current++;
                            total++;
                            group = item.getGroup();
                            list.clear();
                            list.add(item);
                        }
                        // The format string takes current first and total second.
                        sub = String.format(Locale.getDefault(),
                                ResourceUtil.getString(itemView.getContext(), "adwall_cpa_step_num_text"),
                                current, total);
                    } else {
                        sub = null;
                    }
                } else sub = null;
            } else {
                sub = String.format(Locale.getDefault(),
                        ResourceUtil.getString(itemView.getContext(), "adwall_cpa_name_status"),
                        today ? ResourceUtil.getString(itemView.getContext(), "adwall_cpa_today_task") : detail.getName(),
                        StatusFormatter.format(detail.getStatus()));
                today = false;
            }
            titleView.setVisibility(today ? View.VISIBLE : View.GONE);
            subTitleView.setText(sub);
            subTitleView.setTextColor(section.isSelected()
                    ? ResourceUtil.getColor(subTitleView.getContext(), "adwall_text_second")
                    : ResourceUtil.getColor(subTitleView.getContext(), "adwall_text_main"));
            levelIcon.setImageResource(IconResolver.resolve(detail.getLevel()));
            awardView.setText(detail.getAward());
            // The award is dimmed when the section is selected or the status is 3 or 5.
            awardView.setTextColor(section.isSelected()
                    || detail.getStatus() == 3
                    || detail.getStatus() == 5
                    ? ResourceUtil.getColor(awardView.getContext(), "adwall_text_second")
                    : ResourceUtil.getColor(awardView.getContext(), "adwall_cpa_award_color"));
            String remark = detail.getRemark();
            remarkView.setText(remark);
            // Remark and divider are complements. The remark shows only for today's active task
            // with a non-empty remark, and the divider shows whenever the remark does not.
            remarkView.setVisibility(!today || TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
            dividerView.setVisibility(!today || TextUtils.isEmpty(remark) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds one step item: title, copyable text, reference image, and an input that depends on the
     * item type (2 fill-in, 3 choice, 4 screenshot); other types show only the text and image.
     */
    class StepViewHolder extends ViewHolder {

        private View topLine;
        private LinearLayout titleLayout;
        private FrameLayout numLayout;
        private TextView numView, titleView, copyText;
        private LinearLayout copyLayout;
        private LinearLayout notScreenshotLayout;
        private LinearLayout choiceLayout;
        private ImageView displayImage, screenshotDisplay, screenshotImage;
        private LinearLayout fillLayout;
        private EditText fillEdit;
        private TextView submitView;
        private LinearLayout screenshotTypeLayout;
        private FrameLayout screenshotLayout;

        /**
         * The section bound last; the text watcher reads it to find which item receives typed
         * text.
         */
        private AnswerSection group;

        StepViewHolder(View view) {
            super(view);
            topLine = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_top_line"));
            titleLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_title"));
            numLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_num"));
            numView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_num"));
            titleView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_title"));
            copyLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_copy_text"));
            copyText = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_copy_text"));
            TextView copyTextTip = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_copy_info_tip"));
            notScreenshotLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_type_not_screenshot"));
            choiceLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_choice"));
            displayImage = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_display_img"));
            fillLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_fill"));
            fillEdit = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_et_fill"));
            submitView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_submit_fill"));
            screenshotTypeLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_type_screenshot"));
            screenshotDisplay = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_display_screenshot"));
            screenshotLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_screenshot"));
            screenshotImage = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_screenshot"));
            // Writes every edit straight into the current item, chosen as in bind: the first item
            // for done 2, the first uncompleted item for done 1, and none otherwise. Answers are
            // therefore current before any submit.
            fillEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (group != null) {
                        AnswerItem item = null;
                        List<AnswerItem> list = group.getItems();
                        if (list != null && list.size() > 0) {
                            if (group.getDone() == 2) {
                                item = list.get(0);
                            } else if (group.getDone() == 1) {
                                for (AnswerItem i : list) {
                                    if (!i.isCompleted()) {
                                        item = i;
                                        break;
                                    }
                                }
                            }
                        }
                        if (item != null) item.setAnswer(sequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        @Override
        void bind(final AnswerSection group, final int position) {
            super.bind(group, position);
            // Assigned before fillEdit.setText below, because setText fires the watcher, which
            // must write into this section's item and not the previously bound one.
            this.group = group;

            // Only done states 1 and 2 select an item; any other state leaves item null.
            AnswerItem item = null;
            List<AnswerItem> list = group.getItems();
            if (list != null && list.size() > 0) {
                if (group.getDone() == 2) {
                    item = list.get(0);
                } else if (group.getDone() == 1) {
                    for (AnswerItem answerItem : list) {
                        if (!answerItem.isCompleted()) {
                            item = answerItem;
                            break;
                        }
                    }
                }
            }
            final int index = group.getIndex();
            // Index 0 means a lone step and 1 the first numbered one; both show the top line, and
            // only numbered steps show the badge.
            topLine.setVisibility(index == 1 || index == 0 ? View.VISIBLE : View.GONE);
            numLayout.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            numView.setText(String.valueOf(index));
            ViewGroup.MarginLayoutParams params;
            if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                // The title sits 8dp after a number badge, or 20dp in when there is none.
                params.leftMargin = DisplayUtils.dp(itemView.getContext(), index > 0 ? 8 : 20);
            }
            if (titleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                // The title gets a 15dp top margin only when the top line above it is visible.
                params.topMargin = DisplayUtils.dp(
                        itemView.getContext(), topLine.getVisibility() == View.VISIBLE ? 15 : 0);
                titleLayout.setLayoutParams(params);
            }
            // With no current item, the step keeps only the layout set above; the other views and
            // handlers stay as an earlier bind left them.
            if (item == null) return;
            final AnswerItem answerItem = item;
            titleView.setText(item.getTitle());
            notScreenshotLayout.setVisibility(item.getType() != 4 ? View.VISIBLE : View.GONE);
            screenshotTypeLayout.setVisibility(item.getType() == 4 ? View.VISIBLE : View.GONE);
            copyLayout.setVisibility(TextUtils.isEmpty(item.getCopyText()) ? View.GONE : View.VISIBLE);
            copyText.setText(item.getCopyText());
            displayImage.setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
            // The size arguments are three fifths of the screen width and 400dp; for example, a
            // 1080px-wide screen gives 648px.
            ImageViewLoader.load(
                    displayImage,
                    item.getImageUrl(),
                    DisplayUtils.screenWidth(itemView.getContext()) * 3 / 5,
                    DisplayUtils.dp(itemView.getContext(), 400),
                    blurImage
            );
            fillLayout.setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);
            fillEdit.setHint(TextUtils.isEmpty(item.getHint())
                    ? ResourceUtil.getString(itemView.getContext(), "adwall_cpa_fill_hint") : item.getHint());
            fillEdit.setText(item.getAnswer());
            if (fillEdit.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) fillEdit.getLayoutParams();
                // The fill field's right margin drops to 0 when the submit button is shown for
                // done state 1.
                params.rightMargin = DisplayUtils.dp(itemView.getContext(),
                        group.getDone() == 1 ? 0 : 23);
            }
            submitView.setVisibility(group.getDone() == 1 ? View.VISIBLE : View.GONE);
            choiceLayout.setVisibility(item.getType() == 3 ? View.VISIBLE : View.GONE);
            if (item.getType() == 3) {
                // Options are rebuilt on every bind, so no option views remain from a previous
                // item.
                choiceLayout.removeAllViews();
                List<String> choices = item.getOptions();
                if (choices != null && choices.size() > 0) {
                    for (int i = 0; i < choices.size(); i++) {
                        final String option = choices.get(i);
                        TextView optionView = (TextView) LayoutInflater.from(itemView.getContext())
                                .inflate(ResourceUtil.getLayout(itemView.getContext(), "adwall_cpa_layout_choice_item"), choiceLayout, false);
                        optionView.setText(option);
                        // An option starts selected when it equals the stored answer; an empty
                        // option never does.
                        optionView.setSelected(!TextUtils.isEmpty(option) && option.equals(item.getAnswer()));
                        optionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The answer is stored first. In done state 1 the listener is told
                                // and the highlight is not changed here; otherwise the clicked
                                // option is highlighted locally and the others are cleared.
                                answerItem.setAnswer(option);
                                if (group.getDone() == 1) {
                                    if (listener != null) listener.onChoiceClick(position, answerItem, option);
                                } else {
                                    for (int i = 0; i < choiceLayout.getChildCount(); i++) {
                                        choiceLayout.getChildAt(i).setSelected(false);
                                    }
                                    view.setSelected(true);
                                }
                            }
                        });
                        choiceLayout.addView(optionView);
                        // Every option after the first gets a 10dp top margin.
                        if (i != 0 && optionView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            params = (ViewGroup.MarginLayoutParams) optionView.getLayoutParams();
                            params.topMargin = DisplayUtils.dp(itemView.getContext(), 10);
                            optionView.setLayoutParams(params);
                        }
                    }
                }
            }
            ImageViewLoader.load(screenshotDisplay, item.getImageUrl(), blurImage);
            ImageViewLoader.load(screenshotImage, item.getScreenshot());
            // INVISIBLE rather than GONE keeps the screenshot slot's size while nothing is
            // uploaded.
            screenshotImage.setVisibility(item.getScreenshot() == null ? View.INVISIBLE : View.VISIBLE);
            // Handlers are recreated on every bind, so they capture the current answerItem and
            // position.
            copyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onUrlClick(answerItem.getCopyText());
                }
            });
            // Shared by both images; it forwards taps with the item's image URL, not the uploaded
            // screenshot.
            View.OnClickListener submitListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onImageClick(v, answerItem.getImageUrl());
                }
            };
            displayImage.setOnClickListener(submitListener);
            screenshotDisplay.setOnClickListener(submitListener);
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consumes the long press only when a listener exists; without one, the view's
                    // default handling continues.
                    if (listener != null) {
                        listener.onImageLongClick((ImageView) v, answerItem.getImageUrl());
                        return true;
                    }
                    return false;
                }
            };
            displayImage.setOnLongClickListener(longClickListener);
            screenshotDisplay.setOnLongClickListener(longClickListener);
            screenshotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onScreenshotClick(position, answerItem, screenshotImage);
                }
            });
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the field's text as it is at the moment of the click.
                    if (listener != null)
                        listener.onSubmitClick(position, answerItem, fillEdit.getText().toString());
                }
            });
        }
    }

    /**
     * Shows a recommended ad's icon, title, intro and money. The click handler is set even when
     * the section has no AdInfo, in which case the texts keep whatever an earlier bind left.
     */
    class RecommendViewHolder extends ViewHolder {

        private ImageView iconView;
        private TextView titleView, introView, moneyView;

        RecommendViewHolder(View view) {
            super(view);
            iconView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_img"));
            titleView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_title"));
            introView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_intro"));
            moneyView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_money"));
        }

        @Override
        void bind(final AnswerSection section, int position) {
            super.bind(section, position);
            AdInfo info = section.getAdInfo();
            if (info != null) {
                ImageViewLoader.load(iconView, info.getIconUrl(), DisplayUtils.dp(iconView.getContext(), 5));
                titleView.setText(info.getTitle());
                introView.setText(info.getIntro());
                moneyView.setText(info.getMoney());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(section);
                }
            });
        }
    }

    /**
     * Base holder, used directly for the recommend header, which needs no binding; viewType is the
     * reuse key compared by setItems and refreshItem.
     */
    class ViewHolder {

        int viewType;
        View itemView;

        ViewHolder(View view) {
            itemView = view;
        }

        /**
         * Does nothing here, and no holder in this class overrides it.
         */
        public void setPosition(int position) {
        }

        void bind(AnswerSection item, int position) {
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}

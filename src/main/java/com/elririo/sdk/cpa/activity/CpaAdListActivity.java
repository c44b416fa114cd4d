/*
 * Shows a pull-to-refresh, paged list of CPA ads and opens an ad's detail screen when an item is
 * tapped. With list type 1, which the record button opens, the record button is hidden. onCreate
 * reads the type and title from the intent, wires the views, and then creates an AdListController
 * that loads the first page. The controller reports back through the AdListCallback methods, which
 * drive the refresh spinner, the adapter's items and the load-more footer. onDestroy cancels the
 * controller.
 */
package com.elririo.sdk.cpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.sdk.XQApiFactory;
import com.elririo.sdk.callback.AdListCallback;
import com.elririo.sdk.adwall.list.AdListController;
import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.ui.CpaItemAdapter;
import com.elririo.sdk.loadmore.OnLoadMoreListener;
import com.elririo.sdk.util.ResourceUtil;
import com.elririo.sdk.util.StatusBarUtil;
import com.elririo.sdk.widget.SwipeRefreshLayout;

import java.util.List;

public class CpaAdListActivity extends FragmentActivity implements AdListCallback
{
    private ImageView backButton;
    private TextView titleView;
    private TextView recordButton;
    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;

    private CpaItemAdapter adapter;
    private AdListController presenter;
    private String listTitle;
    private int listType;

    /**
     * The extras list_type and title are read back in onCreate; a missing list_type defaults to 0.
     */
    public static void start(Activity context, int listType, String title)
    {
        Intent intent = new Intent(context, CpaAdListActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView and after listType and listTitle are read, because it looks up
     * views by resource name and uses both fields.
     */
    private void initViews()
    {
        backButton = (ImageView) findViewById(ResourceUtil.getId(this, "ad_iv_back"));
        titleView = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_title"));
        recordButton = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_record"));
        listView = (ListView) findViewById(ResourceUtil.getId(this, "ad_list_view"));
        swipeRefresh = (SwipeRefreshLayout) findViewById(ResourceUtil.getId(this, "ad_layout_refresh"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText(listTitle);
        // Type 1 lists hide the record button, so the record screen does not offer itself again.
        // Any other type shows the button, and it opens a new instance of this screen with type 1.
        recordButton.setVisibility(listType == 1 ? View.GONE : View.VISIBLE);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = ResourceUtil.getString(CpaAdListActivity.this, "adwall_ad_record");
                CpaAdListActivity.start(CpaAdListActivity.this, 1, title);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh calls loadPage, the same call onCreate makes for the first load.
                // Load-more instead calls requestPage with true.
                presenter.loadPage(listType);
            }
        });

        adapter = new CpaItemAdapter();
        adapter.attachToListView(listView);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.requestPage(listType, true);
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Assumes every adapter item is an AdInfo. The detail screen is opened by the ad's
                // id.
                AdInfo model = (AdInfo) adapter.getItem(position);
                String adId = model.getAdId();

                CpaAdDetailActivity.start(CpaAdListActivity.this, adId);
            }
        });
    }

    /**
     * Hides the refresh indicator
     */
    @Override
    public void onLoadCompleted()
    {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFinish(boolean error) {

        // Only an error changes the footer here; after success the footer is left to onResult.
        if (error)
            adapter.showLoadFailed();
    }

    @Override
    public void onResult(boolean loadMore, List<AdInfo> extras)
    {
        // For a first page or a refresh, the items are replaced, and a null or empty result shows
        // the end footer at once.
        if (!loadMore)
        {
            adapter.setItems(extras);
            if (extras==null || extras.size()<=0)
                adapter.showLoadEnd();
            return;
        }

        // A later page is appended. An empty page ends paging; otherwise the footer is reset so
        // load-more can fire again.
        adapter.appendItems(extras);
        if (extras==null || extras.size()<=0)
            adapter.showLoadEnd();
        else
            adapter.resetLoadMore();
    }

    @Override
    public void onLoadStarted()
    {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Initializes the SDK factory with this activity only when it has no context yet.
        if (XQApiFactory.getInstance().getContext() == null) {
            XQApiFactory.getInstance().init(this);
        }

        StatusBarUtil.setDarkStatusBar(getWindow(), true);
        // Status-bar icons are set to dark and the bar color to white. setStatusBarColor exists
        // only from Lollipop (API 21) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }

        setContentView(ResourceUtil.getLayoutId(this, "adwall_cpa_activity_ad_list"));

        listType = getIntent().getIntExtra("list_type", 0);
        listTitle = getIntent().getStringExtra("title");

        initViews();

        // presenter stays null until this line, so the refresh and load-more listeners set in
        // initViews rely on not firing before it is assigned.
        presenter = new AdListController(getApplication(), this);
        presenter.loadPage(listType);
    }

    @Override
    protected void onDestroy() {

        // Stops the controller before the activity is torn down.
        presenter.cancel();
        super.onDestroy();
    }
}

/*
 * Runs the phone top-up screen: it loads the recharge products from the server, then chains an
 * ad-list request whose entries are added to the product grid, the savings-recommend grid and two
 * image slots. A separate request fills the top-up history, and a banner ad is loaded into its own
 * layout. Tapping a product opens either a web page or a bottom payment sheet, and the chosen pay
 * method submits an order whose result goes to the inherited payOnline flow. After a successful
 * payment, paySuccess refreshes the history. While the keyboard is up, a listener switches between
 * the history list and the local-contact list based on the input length.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andsync.xpermission.XPermissionUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.widget.BottomView;
import com.calletro.card.lingqi.android.lib.widget.RecyclerViewInScrollView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.ChargeHomeAdapter;
import com.calletro.card.lingqi.app.android.adapter.ChargeRecommendAdapter;
import com.calletro.card.lingqi.app.android.adapter.LocalContactAdapter;
import com.calletro.card.lingqi.app.android.adapter.RechargeRecordAdapter;
import com.calletro.card.lingqi.app.android.entity.RechargeAdListBean;
import com.calletro.card.lingqi.app.android.entity.RechargeConfBean;
import com.calletro.card.lingqi.app.android.entity.RechargeRecordListBean;
import com.calletro.card.lingqi.app.android.entity.SubmitOrderInfoBean;
import com.calletro.card.lingqi.app.android.net.GetRechargeAdListUtils;
import com.calletro.card.lingqi.app.android.net.GetRechargeConfUtils;
import com.calletro.card.lingqi.app.android.net.GetRechargeRecordListUtils;
import com.calletro.card.lingqi.app.android.net.SubmitRechargeOrderUtils;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNetUtils;
import com.calletro.card.lingqi.app.android.utils.WxUtils;
import com.calletro.card.lingqi.app.android.utils.AdManger;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.utils.KeyBoardShowListener;
import com.calletro.card.lingqi.app.android.utils.PhoneTextWatcher;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as both the item listener for all four adapters and the click listener for the
 * page's views and the pay sheet's views. Item clicks are routed by adapter class and view clicks
 * by view id.
 */
public class RechargeActivity extends BasePayActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Holds the recharge products first; ad tiles of type 1 are appended after them once the ad
     * list arrives.
     */
    private ChargeHomeAdapter mChargeHomeAdapter;
    private RecyclerViewInScrollView mRvCharge, mRvRecommend, mRvRecord, mRvLocal;
    private ChargeRecommendAdapter mRecommendAdapter;
    private RechargeRecordAdapter mRecordAdapter;
    private LocalContactAdapter mLocalContactAdapter;
    private TextView mTvChargeRecord, mTvDefaultLocation;
    private EditText mEtPhone;
    private ImageView mIvContacts, mIvDelete, mIvAdFirst, mIvAdSecond;
    private View mViewBg;
    private ImageView mIvCustomer;
    private TextView mTvRecommend;
    private GetRechargeConfUtils mRechargeOrderListUtils;
    private GetRechargeAdListUtils mGetRechargeAdListUtils;
    /**
     * Number strings from the top-up history. This one instance is cleared and refilled on each
     * fetch, so the record adapter keeps pointing at the same list.
     */
    private List<String> mRecordList;
    private GetRechargeRecordListUtils mGetRechargeRecordListUtils;
    private SubmitRechargeOrderUtils mSubmitRechargeOrderUtils;
    /**
     * The product tapped last in the grid. showBottomView and submitRechargeOrderByType read it,
     * and it stays set after the sheet closes.
     */
    private RechargeConfBean.RechargePhoneConfListBean mConfListBean;
    /**
     * Created lazily by showBottomView and set back to null by hideBottomView, so each new sheet
     * is inflated again and rebinds mTvPrice and mTvName.
     */
    private BottomView mBottomView;
    private TextView mTvPrice, mTvName;
    private FrameLayout bannerlayout;
    /**
     * The banner ad handed over by the load callback; it is cleared on load error and destroyed in
     * onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_home_charge);
    }

    @Override
    public void initView() {
        super.initView();
        // Asks for the contacts permission as the screen opens without launching the picker,
        // because the granted branch opens the picker only when the flag is true.
        goToSystemContacts(false);
        bannerlayout = findViewById(R.id.banner_layout);
        mTvChargeRecord = findViewById(R.id.tv_charge_record);
        mTvDefaultLocation = findViewById(R.id.tv_default_phone_location);
        mEtPhone = findViewById(R.id.et_phone_input);
        mIvContacts = findViewById(R.id.iv_contacts);
        mIvDelete = findViewById(R.id.iv_delete_number);
        mIvAdFirst = findViewById(R.id.iv_advertisement_first);
        mIvAdSecond = findViewById(R.id.iv_advertisement_second);
        mRvCharge = findViewById(R.id.rv_charge);
        mRvRecommend = findViewById(R.id.rv_recommend);
        mRvRecord = findViewById(R.id.rv_record);
        mRvLocal = findViewById(R.id.rv_local);
        mViewBg = findViewById(R.id.view_bg);
        mIvCustomer = findViewById(R.id.iv_customer);
        mTvRecommend = findViewById(R.id.tv_recommend);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Products are laid out three per row; for example, six products plus two ad tiles make
        // eight cells in three rows.
        mRvCharge.setLayoutManager(new GridLayoutManager(context, 3));
        mRvCharge.addItemDecoration(new SpaceItemDecoration(3, SizeUtils.dp2px(12), true));
        mChargeHomeAdapter = new ChargeHomeAdapter();
        mChargeHomeAdapter.bindToRecyclerView(mRvCharge);
        mChargeHomeAdapter.setOnItemClickListener(this);

        // Recommend ads use a four-column grid with no spacing.
        mRvRecommend.setLayoutManager(new GridLayoutManager(context, 4));
        mRvRecommend.addItemDecoration(new SpaceItemDecoration(4, 0, false));
        mRecommendAdapter = new ChargeRecommendAdapter();
        mRecommendAdapter.bindToRecyclerView(mRvRecommend);
        mRecommendAdapter.setOnItemClickListener(this);

        mRvRecord.setLayoutManager(new LinearLayoutManager(context));
        mRvLocal.setLayoutManager(new LinearLayoutManager(context));
        mRecordAdapter = new RechargeRecordAdapter();
        // Both list adapters start empty; the history is filled by getRechargeRecordData, and the
        // local adapter is handed to PhoneTextWatcher in initListener.
        mRecordAdapter.setOnItemClickListener(this);
        mLocalContactAdapter = new LocalContactAdapter();
        mRecordAdapter.bindToRecyclerView(mRvRecord);
        mLocalContactAdapter.bindToRecyclerView(mRvLocal);
        mLocalContactAdapter.setOnItemClickListener(this);
        // The list must exist before the history request returns, otherwise the callback's null
        // check would skip the update.
        mRecordList = new ArrayList<>();
        // Products load first because the ad request is started only from their success callback,
        // which keeps ad tiles after the products.
        getRechargeOrderList();
        getRechargeRecordData();
        loadPangolinBanner();
    }

    /**
     * Builds the history helper and its listener only once, so later calls such as the one from
     * paySuccess just send the request again. A non-empty result replaces the contents of
     * mRecordList and passes that same list back to the adapter.
     */
    private void getRechargeRecordData() {
        if (mGetRechargeRecordListUtils == null) {
            mGetRechargeRecordListUtils = new GetRechargeRecordListUtils(this);
            mGetRechargeRecordListUtils.setOnNetListen(o -> {
                RechargeRecordListBean recordListBean = (RechargeRecordListBean) o;
                if (EmptyUtils.isNotEmpty(recordListBean)) {
                    if (mRecordList != null) {
                        mRecordList.clear();
                        mRecordList.addAll(recordListBean.getPhoneList());
                        mRecordAdapter.setNewData(mRecordList);
                    }
                }
            });
        }
        mGetRechargeRecordListUtils.getRechargeRecord();
    }

    /**
     * The progress shown here covers both the product request and the chained ad request. It is
     * hidden by the ad-list callback or by either error listener.
     */
    private void getRechargeOrderList() {
        showNetProgress();
        if (mRechargeOrderListUtils == null) {
            mRechargeOrderListUtils = new GetRechargeConfUtils(this);
            mRechargeOrderListUtils.setOnNetListen(o -> {
                RechargeConfBean rechargeConfBean = (RechargeConfBean) o;
                if (EmptyUtils.isNotEmpty(rechargeConfBean)) {
                    // setNewData replaces the whole product list, so tiles added on an earlier
                    // load do not remain in front of the new products.
                    mChargeHomeAdapter.setNewData(rechargeConfBean.getRechargePhoneConfList());
                    // Runs only after a non-empty product result, so the ad tiles are appended
                    // behind the products just set.
                    getRechargeAdList();
                }
            });
            mRechargeOrderListUtils.setOnErrorListen(this::hideNetProgress);
        }
        mRechargeOrderListUtils.getRechargePhoneOrderList();
    }

    /**
     * Spreads one ad response over three places: list 11 goes into the product grid, list 13 into
     * the recommend grid, and list 12 into the two image slots. The helper and its listener are
     * created once, like the other request helpers.
     */
    private void getRechargeAdList() {
        if (mGetRechargeAdListUtils == null) {
            mGetRechargeAdListUtils = new GetRechargeAdListUtils(this);
            mGetRechargeAdListUtils.setOnNetListen(o -> {
                RechargeAdListBean adListBean = (RechargeAdListBean) o;
                if (EmptyUtils.isNotEmpty(adListBean)) {
                    //处理第一行广告
                    if (EmptyUtils.isNotEmpty(adListBean.getAdList11())) {
                        // Each ad becomes a product bean of type 1 carrying only an image and a
                        // link. onItemClick sends type 1 to goToH5 instead of the pay sheet.
                        for (RechargeAdListBean.AdListBean listBean : adListBean.getAdList11()) {
                            RechargeConfBean.RechargePhoneConfListBean bean = new RechargeConfBean.RechargePhoneConfListBean();
                            bean.setType(1);
                            bean.setImgUrl(listBean.getImgUrl());
                            bean.setLinkParam(listBean.getLinkParam());
                            if (EmptyUtils.isNotEmpty(mChargeHomeAdapter)) {
                                mChargeHomeAdapter.addData(bean);
                            }
                        }
                    }

                    //处理省钱推荐广告
                    mRecommendAdapter.setNewData(adListBean.getAdList13());
                    // With no recommend ads, the heading is hidden with INVISIBLE, so it keeps its
                    // space in the layout.
                    if (EmptyUtils.isEmpty(adListBean.getAdList13())) {
                        mTvRecommend.setVisibility(View.INVISIBLE);
                    }

                    //处理第二行的广告
                    List<RechargeAdListBean.AdListBean> adList1 = adListBean.getAdList12();
                    // At most two entries are used; with three ads, the third is ignored. A slot
                    // stays in its layout state unless an entry exists for it.
                    if (EmptyUtils.isNotEmpty(adList1)) {
                        if (adList1.size() > 0) {
                            RechargeAdListBean.AdListBean bean = adList1.get(0);
                            GlideUtils.displayHasConers(mIvAdFirst, bean.getImgUrl(), 10);
                            mIvAdFirst.setVisibility(View.VISIBLE);
                            // The link is stored as the view's tag for onClick. Without a link the
                            // tag stays unset, so the tap passes null to goToH5, which ignores it.
                            if (EmptyUtils.isNotEmpty(bean.getLinkParam())) {
                                mIvAdFirst.setTag(bean.getLinkParam());
                            }
                        }
                        if (adList1.size() > 1) {
                            RechargeAdListBean.AdListBean bean = adList1.get(1);
                            GlideUtils.displayHasConers(mIvAdSecond, bean.getImgUrl(), 10);
                            mIvAdSecond.setVisibility(View.VISIBLE);
                            if (EmptyUtils.isNotEmpty(bean.getLinkParam())) {
                                mIvAdSecond.setTag(adList1.get(1).getLinkParam());
                            }
                        }
                    }
                }
                // Reached even when the response is empty, so the progress started in
                // getRechargeOrderList always ends on a successful ad reply.
                hideNetProgress();
            });
            mGetRechargeAdListUtils.setOnErrorListen(this::hideNetProgress);
        }
        mGetRechargeAdListUtils.getRechargeAdList();
    }

    @Override
    public void initListener() {
        mTvChargeRecord.setOnClickListener(this);
        mIvContacts.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mIvAdFirst.setOnClickListener(this);
        mIvAdSecond.setOnClickListener(this);
        mViewBg.setOnClickListener(this);
        mIvCustomer.setOnClickListener(this);
        // Hands the input field, the product adapter, both icons, the location label, the user
        // account, the local-contact adapter and both lists to PhoneTextWatcher, which reacts to
        // edits of the number.
        PhoneTextWatcher.bind(mEtPhone,
                mChargeHomeAdapter,
                mIvDelete,
                mIvContacts,
                mTvDefaultLocation,
                SharedPreferenceUtil.getUserAccount(),
                mLocalContactAdapter,
                mRvRecord,
                mRvLocal);

        // When the keyboard opens, the delete icon replaces the contacts icon and the dim
        // background is shown. The list shown depends on the trimmed length, spaces included,
        // because spaces are only stripped at submit. For example, empty or 3 characters shows
        // history, 7 shows local contacts, and 13 hides both.
        new KeyBoardShowListener().setKeyboardListener(isShow -> {
            mIvDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mIvContacts.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mEtPhone.setCursorVisible(isShow);
            if (isShow) {
                mViewBg.setVisibility(View.VISIBLE);
                mRvRecord.setVisibility(View.VISIBLE);
                if (EmptyUtils.isNotEmpty(mEtPhone.getText().toString().trim())) {
                    if (mEtPhone.getText().toString().trim().length() == 13) {
                        mRvRecord.setVisibility(View.GONE);
                        mRvLocal.setVisibility(View.GONE);
                        // The adapter's data is also set when the history arrives, so this call
                        // only refreshes it.
                        mRecordAdapter.setNewData(mRecordList);
                    } else if (mEtPhone.getText().toString().trim().length() <= 4) {
                        mRvRecord.setVisibility(View.VISIBLE);
                        mRvLocal.setVisibility(View.GONE);
                    } else {
                        mRvRecord.setVisibility(View.GONE);
                        mRvLocal.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRvRecord.setVisibility(View.VISIBLE);
                    mRvLocal.setVisibility(View.GONE);
                }
            } else {
                // A closed keyboard hides both lists and the background, so no suggestion list
                // stays over the page.
                setRecordGone();
            }
        }, this);
    }


    /**
     * Used both when the keyboard hides and after a number is picked from a list.
     */
    private void setRecordGone() {
        mRvRecord.setVisibility(View.GONE);
        mRvLocal.setVisibility(View.GONE);
        mViewBg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The pay-sheet ids reach this switch because showBottomView registers this activity as
        // their listener. Alipay maps to pay type 1 and WeChat to 2.
        switch (v.getId()) {
            case R.id.iv_advertisement_first:
                //第一个广告
                goToH5((String) mIvAdFirst.getTag());
                break;
            case R.id.iv_advertisement_second:
                goToH5((String) mIvAdSecond.getTag());
                break;
            case R.id.tv_charge_record:
                //充值记录
                ActivityUtils.startActivity(RechargeOrderActivity.class);
                break;
            case R.id.view_bg:
                //点击其他区域
                KeyboardUtils.hideSoftInput(mEtPhone);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contacts:
                // The true flag makes the granted-permission branch launch the contact picker.
                goToSystemContacts(true);
                break;
            case R.id.iv_customer:
                showCustomerDialog();
                break;
            case R.id.ll_ali_pay:
                //支付宝支付
                hideBottomView();
                submitRechargeOrderByType(1);
                break;
            case R.id.ll_wx_pay:
                //微信支付
                hideBottomView();
                submitRechargeOrderByType(2);
                break;
            case R.id.tv_cancel_pay:
                //取消支付
                hideBottomView();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the sheet and nulling it makes showBottomView inflate a new one next time. This
     * also runs from onDestroy so no sheet outlives the screen.
     */
    private void hideBottomView() {
        if (EmptyUtils.isNotEmpty(mBottomView)) {
            mBottomView.dismissBottomView();
            mBottomView = null;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Any OK result is handled as a contact pick. The contact's ID selects its phone rows, and
        // the number is taken with spaces removed. For example, "138 0013 8000" becomes
        // "13800138000".
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);
            String phoneNum = "";
            // When a contact has several numbers, each row overwrites phoneNum, so the last row
            // wins.
            while (phone.moveToNext()) {
                String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneNum = strPhoneNumber.trim().replace(" ", "");
            }
            // A contact without a phone row leaves phoneNum empty; that fails the mobile check and
            // shows the toast, leaving the field unchanged.
            if (RegexUtils.isMobileSimple(phoneNum)) {
                mEtPhone.setText(phoneNum);
                // Moving the cursor to the end lets the user keep editing after the filled number.
                mEtPhone.setSelection(mEtPhone.getText().toString().length());
            } else {
                showToast("暂不支持此号码充值");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Product taps are ignored whenever the adapter's isCanCharge returns false. The tapped
        // bean is stored even for ad tiles, but only non-ad items open the pay sheet.
        if (adapter instanceof ChargeHomeAdapter) {
            if (mChargeHomeAdapter.isCanCharge()) {
                mConfListBean = mChargeHomeAdapter.getItem(position);
                if (mConfListBean.getType() == 1) {
                    goToH5(mConfListBean.getLinkParam());
                } else {
                    showBottomView();
                }
            }
        } else if (adapter instanceof ChargeRecommendAdapter) {
            goToH5(mRecommendAdapter.getItem(position).getLinkParam());
        } else if (adapter instanceof RechargeRecordAdapter) {
            // History items are plain number strings, while local contacts give their number
            // through getPhone.
            selectPhoneNum(mRecordAdapter.getItem(position));
        } else if (adapter instanceof LocalContactAdapter) {
            selectPhoneNum(mLocalContactAdapter.getItem(position).getPhone());
        }
    }

    /**
     * 选中手机号
     */
    private void selectPhoneNum(String phoneNum) {
        // Fills the field, moves the cursor to the end, hides the keyboard and closes both lists
        // directly, so the field ends up holding only the chosen number.
        mEtPhone.setText(phoneNum);
        mEtPhone.setSelection(mEtPhone.getText().toString().length());
        KeyboardUtils.hideSoftInput(mEtPhone);
        setRecordGone();
    }

    private void goToH5(String url) {
        // Null or empty links are ignored; otherwise the link is passed under "WEB_VIEW_URL" to
        // the in-app web page.
        if (EmptyUtils.isNotEmpty(url)) {
            Intent intent = new Intent(this, ThemeWebViewActivity.class);
            intent.putExtra("WEB_VIEW_URL", url);
            startActivity(intent);
        }
    }

    /**
     * 提交充值订单
     */
    private void submitRechargeOrder() {
        if (!WxUtils.isWeixinAvilible(context)) {
            showToast("您尚未安装微信");
            hideNetProgress();
            return;
        }
        if (EmptyUtils.isEmpty(mConfListBean)) {
            return;
        }
        showNetProgress();
        if (mSubmitRechargeOrderUtils == null) {
            mSubmitRechargeOrderUtils = new SubmitRechargeOrderUtils(this);
            mSubmitRechargeOrderUtils.setOnNetListen(new BaseNetUtils.onNetListen() {
                @Override
                public void setSuccessCallBack(Object o) {
                    SubmitOrderInfoBean submitOrderInfoBean = (SubmitOrderInfoBean) o;
                    if (EmptyUtils.isNotEmpty(submitOrderInfoBean)) {
                        if (EmptyUtils.isNotEmpty(submitOrderInfoBean.getSubmitRechargePhoneDto())) {
                            SubmitOrderInfoBean.SubmitRechargePhoneDtoBean applyBean = submitOrderInfoBean.getSubmitRechargePhoneDto();
                            payOnline(applyBean.getApplyId(), applyBean.getApplyType(), -1);
                        }
                    }
                }
            });
            mSubmitRechargeOrderUtils.setOnErrorListen(() -> {
                hideNetProgress();
                showToast("充值失败, 请稍后重试");
            });
        }
        mSubmitRechargeOrderUtils.submitRechargeOrder(mEtPhone.getText().toString().trim().replace(" ", ""), mConfListBean.getId());
    }

    private void submitRechargeOrderByAlipay() {
        if (EmptyUtils.isEmpty(mConfListBean)) {
            return;
        }
        showNetProgress();
        if (mSubmitRechargeOrderUtils == null) {
            mSubmitRechargeOrderUtils = new SubmitRechargeOrderUtils(this);
            mSubmitRechargeOrderUtils.setOnNetListen(new BaseNetUtils.onNetListen() {
                @Override
                public void setSuccessCallBack(Object o) {
                    SubmitOrderInfoBean submitOrderInfoBean = (SubmitOrderInfoBean) o;
                    if (EmptyUtils.isNotEmpty(submitOrderInfoBean)) {
                        if (EmptyUtils.isNotEmpty(submitOrderInfoBean.getSubmitRechargePhoneDto())) {
                            SubmitOrderInfoBean.SubmitRechargePhoneDtoBean applyBean = submitOrderInfoBean.getSubmitRechargePhoneDto();
                            payOnline(applyBean.getApplyId(), applyBean.getApplyType(), -1);
                        }
                    }
                }
            });
            mSubmitRechargeOrderUtils.setOnErrorListen(() -> {
                hideNetProgress();
                showToast("充值失败, 请稍后重试");
            });
        }
        mSubmitRechargeOrderUtils.submitRechargeOrder(mEtPhone.getText().toString().trim().replace(" ", ""), mConfListBean.getId());
    }

    private void submitRechargeOrderByType(int type) {
        // Without a tapped product there is nothing to order, and no progress is shown.
        if (EmptyUtils.isEmpty(mConfListBean)) {
            return;
        }
        showNetProgress();
        // A new helper is made for each call, so its listener captures this call's pay type
        // instead of a value from an earlier order.
        SubmitRechargeOrderUtils orderUtils = new SubmitRechargeOrderUtils(this);
        orderUtils.setOnNetListen(new BaseNetUtils.onNetListen() {
            @Override
            public void setSuccessCallBack(Object o) {
                SubmitOrderInfoBean submitOrderInfoBean = (SubmitOrderInfoBean) o;
                if (EmptyUtils.isNotEmpty(submitOrderInfoBean)) {
                    if (EmptyUtils.isNotEmpty(submitOrderInfoBean.getSubmitRechargePhoneDto())) {
                        SubmitOrderInfoBean.SubmitRechargePhoneDtoBean applyBean = submitOrderInfoBean.getSubmitRechargePhoneDto();
                        // The apply ID and apply type from the server are handed to the inherited
                        // payOnline together with the pay type chosen in the sheet (1 or 2).
                        payOnline(applyBean.getApplyId(), applyBean.getApplyType(), type);
                    }
                }
            }
        });
        // On failure the progress is hidden and a retry message is shown; the tapped product stays
        // in mConfListBean.
        orderUtils.setOnErrorListen(() -> {
            hideNetProgress();
            showToast("充值失败, 请稍后重试");
        });
        // Sends the number with surrounding blanks and inner spaces removed, along with the
        // product ID.
        orderUtils.submitRechargeOrder(mEtPhone.getText().toString().trim().replace(" ", ""), mConfListBean.getId());
    }

    /**
     * Builds the pay sheet once per show cycle and registers this activity for its three buttons.
     * Price and name are refreshed on every show from the product last tapped.
     */
    public void showBottomView() {
        if (EmptyUtils.isEmpty(mConfListBean)) {
            return;
        }
        if (mBottomView == null) {
            mBottomView = new BottomView(context, R.style.loadingDialogStyle, R.layout.dialog_select_pay_method);
            mBottomView.setAnimation(R.style.BottomToTopAnim);
            View view = mBottomView.getView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (EmptyUtils.isNotEmpty(parent)) {
                parent.removeAllViews();
            }
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvName = view.findViewById(R.id.tv_goods_name);
            view.findViewById(R.id.ll_ali_pay).setOnClickListener(this);
            view.findViewById(R.id.tv_cancel_pay).setOnClickListener(this);
            view.findViewById(R.id.ll_wx_pay).setOnClickListener(this);
        }
        // VIP users see the VIP price, and others see the regular price, formatted by
        // NumberUtils.format2 after a "¥" sign.
        mTvPrice.setText("¥" + NumberUtils.format2(Float.valueOf(Constant.IS_VIP ? mConfListBean.getVipPrice() : mConfListBean.getRegularPrice())));
        mTvName.setText("(" + mConfListBean.getName() + "话费)");
        mBottomView.showBottomView(true, 260);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sheet is dismissed first, and the banner ad is then released if one was loaded.
        hideBottomView();
        try {
            if (mTTAd != null) {
                mTTAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The flag only decides whether a granted permission opens the picker. A plain denial asks
     * again by calling itself, which repeats until the permission is granted or permanently
     * denied. A permanent denial shows a dialog whose confirm button opens this app's system
     * details settings.
     */
    private void goToSystemContacts(boolean flag) {
        int requestCode = Constant.REQUEST_READ_CONTACTS;
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (flag) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // The pick result comes back through onActivityResult, which does not look at
                    // the request code.
                    startActivityForResult(intent, 0);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                if (alwaysDenied) {
                    new AlertDialog.Builder(context)
                            .setTitle("通讯录读写被禁用")
                            .setMessage("请在设置-应用管理-" + getString(R.string.app_name) + "-权限管理(将通讯录读写权限打开)")
                            .setPositiveButton("确定", (dialog, which) -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + BaseApplication.getContext().getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            })
                            .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                            .show();
                } else {
                    // Passes the same flag again, so a retried request keeps the original intent
                    // of opening or not opening the picker.
                    goToSystemContacts(flag);
                }
            }
        });
    }

    @Override
    protected void paySuccess() {
        getRechargeRecordData();
        startActivity(new Intent(context, RechargeSuccessActivity.class));
    }

    public void loadPangolinBanner() {
        // The banner is placed into bannerlayout. On error the layout is emptied and hidden, and
        // the ad reference is cleared. On load the layout is shown, and the ad is kept so
        // onDestroy can release it.
        AdManger.getInstance().loadAdBanner(AdManger.AD_PANGOLIN, bannerlayout, new AdManger.LoadPangoLinBannerCallBack() {
            @Override
            public void onError() {
                bannerlayout.removeAllViews();
                bannerlayout.setVisibility(View.GONE);
                mTTAd = null;
            }

            /**
             * 加载成功
             */
            @Override
            public void onExpressAdLoad(TTNativeExpressAd ad) {
                bannerlayout.setVisibility(View.VISIBLE);
                mTTAd = ad;

            }

            /**
             * 广告渲染成功
             */
            @Override
            public void onExpressRenderSuccess() {

            }

        });
    }

}

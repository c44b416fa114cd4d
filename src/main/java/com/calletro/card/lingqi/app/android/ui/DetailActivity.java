/*
 * Shows one product's details, fetched by the id passed in the intent, and lets the user apply for
 * it or leave. On start it reads the intent extras and loads the detail through BaseCom, and
 * setBaseInfo fills the views from the result. Applying needs a stored session key. Without one it
 * opens LoginActivity, and a later EventLogin with isApply set resumes the request. With one, it
 * sends the loan request and then opens the product's promote link in a web view. The back icon
 * first asks for a recommended product and offers it in a dialog, so productId and productBean are
 * state shared by all three requests.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetLoanRequestReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductDetailReturn;
import com.calletro.card.lingqi.app.android.entity.ProductListBean;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 详情页面
 */
public class DetailActivity extends BaseActivity {
    private ImageView imgBack;
	private TextView tvThroughputRate;
	private TextView tvApplyNum;
	private TextView tvInterestRate;
	private TextView tvLengthMaturity;
	private TextView tvLoanTime;
	private TextView tvToApply;
	private LinearLayout llRootView;
	private TextView tvLoan;
	private TextView tvLoanCondition; // 申请条件
	private TextView tvAuditDecs; 	  // 审核说明
	private TextView tvOtherDecs;	  // 其他说明
	private LinearLayout llLoanCondition; // 申请条件布局
	private LinearLayout llAuditCondition; // 审核说明布局
    private LinearLayout llOtherCondition; // 其他说明布局
    private TextView tvTarTitle;
	
	private String isFrom="";
	/**
	 * Product currently shown; stays null until a detail load returns a product, and
	 * LoadGetLoanRequest opens nothing while it is null.
	 */
	private ProductListBean productBean;
	/**
	 * Id sent by all three requests; it starts from the intent and is replaced by the recommended
	 * product's id when the user accepts the dialog.
	 */
	private String productId = "";
	/**
	 * Set only by the recommend request's success path, just before showRecommendDialog reads it.
	 */
	private ProductListBean recommendProductBean;
	/**
	 * Last recommend dialog built; still null if no recommendation was ever shown.
	 */
	private Dialog mDialog;
	

    @Override
    protected void initId() {
    	imgBack = (ImageView)findViewById(R.id.img_back);
		tvThroughputRate = (TextView)findViewById(R.id.tv_throughput_rate);
		tvApplyNum = (TextView)findViewById(R.id.tv_apply_num);
		tvInterestRate = (TextView)findViewById(R.id.tv_interest_rate);
		tvLengthMaturity = (TextView)findViewById(R.id.tv_length_maturity);
		tvLoanTime = (TextView)findViewById(R.id.tv_loan_time);
		tvToApply = (TextView)findViewById(R.id.tv_to_apply);
		llRootView = (LinearLayout)findViewById(R.id.ll_root_view);
		tvLoan = (TextView)findViewById(R.id.tv_loan);
		tvLoanCondition = (TextView)findViewById(R.id.tv_loan_condition);
		tvAuditDecs = (TextView)findViewById(R.id.tv_audit_decs);
		tvOtherDecs = (TextView)findViewById(R.id.tv_other_decs);
		llLoanCondition = (LinearLayout)findViewById(R.id.ll_loan_condition);
		llAuditCondition = (LinearLayout)findViewById(R.id.ll_audit_condition);
		llOtherCondition = (LinearLayout)findViewById(R.id.ll_other_condition);
		tvTarTitle = (TextView)findViewById(R.id.tv_tar_title);
    }
    
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void initView() {
    	// getStringExtra returns null for an absent extra, which overwrites the empty-string
    	// defaults.
    	isFrom = getIntent().getStringExtra("IS_FROM");
        productId = getIntent().getStringExtra("product_id");
        LoadGetProductDetail();
        // The @Subscribe onEvent below relies on this registration to receive EventLogin.
        registerEvent();
    }
    
    @Override
    public void initListener() {
        // The back icon does not finish directly; the page closes only through the dialog's cancel
        // button or when the recommend request returns no product.
        imgBack.setOnClickListener(view -> {
					LoadGetRecommendProductDetail();
        });
        tvToApply.setOnClickListener(v -> {
            // An empty or null session key counts as logged out; the "login_from_to" extra marks
            // this page as the origin, and the apply resumes through onEvent.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getUserSessionKey())) {
            	Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
            	intent.putExtra("login_from_to", "is_from_detail");
            	startActivity(intent);
			}else {
					LoadGetLoanRequest();
            }
        });
    }
    
    /**
     * Builds a new dialog on each call from recommendProductBean, so it must run only after that
     * field is set.
     */
    private void showRecommendDialog() {
    	mDialog = new Dialog(this,R.style.CustomDialogView);
		View dialogView=LayoutInflater.from(this).inflate(R.layout.ui_dialog_apply_loans, null);
        ImageView img_close_dialog=(ImageView) dialogView.findViewById(R.id.img_close_dialog);//关闭dialog
        ImageView ivLogo=(ImageView) dialogView.findViewById(R.id.img_loans_icon);
        TextView tvName=(TextView) dialogView.findViewById(R.id.tv_loans_title);
        TextView tvTime=(TextView) dialogView.findViewById(R.id.tv_item_loan_time);
        TextView tvSdes=(TextView) dialogView.findViewById(R.id.tv_loans_description);
		TextView tvCancel=(TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView tvApply=(TextView) dialogView.findViewById(R.id.tv_apply);
		
		tvName.setText(recommendProductBean.getPlatformName());//平台名称
		
		// Type "1" means minutes and "2" hours; any other code leaves the bare number, e.g. time
		// "30" with type "1" gives "放款时长：30分钟".
		String unit = "";
		if(recommendProductBean.getLoanTimeType().equals("1"))
			unit = "分钟";
		else if(recommendProductBean.getLoanTimeType().equals("2"))
			unit = "小时";
		String loanTime = recommendProductBean.getLoanTime() + unit;
		
		tvTime.setText("放款时长：" + loanTime);//放款时长
		tvSdes.setText(recommendProductBean.getAdTitle());//副标题
		mDialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Closing only dismisses, leaving the user on this page.
		img_close_dialog.setOnClickListener(v -> mDialog.dismiss());
		
		tvCancel.setOnClickListener(v -> {
			uMengIdEvent("RecommendedReject");
			finish();
			mDialog.dismiss();
		});
		
		// Swapping productId means later applies and back presses use the recommended product.
		tvApply.setOnClickListener(v -> {
			uMengIdEvent("RecommendedAgree");
			productId = recommendProductBean.getId();
			LoadGetProductDetail();
			mDialog.dismiss();
		});
		
		mDialog.show();
	}
    
    /**
     * Progress is hidden in onNext, onError and onCompleted, so it clears whichever way the
     * request ends. A null response or a missing product leaves the screen and productBean
     * unchanged.
     */
    private void LoadGetProductDetail(){
    	showNetProgress();
        BaseCom.getProductDetail(productId, new AppointSubscriber<GetProductDetailReturn>() {
            @Override
            public void onCompleted() {
                                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                	hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(GetProductDetailReturn gpdr) {
            	hideNetProgress();
            	if(gpdr == null || gpdr.getProduct() == null) {
            	} else {
            		productBean = gpdr.getProduct();
            		setBaseInfo();
            	}
            }

        });
    }
    
    /**
     * Turns productBean's coded fields into display strings. Interest "0.05" with interest type
     * "2" and date type "1" gives "0.05‰/天". An unknown code adds an empty unit.
     */
    private void setBaseInfo(){
		// maxLoan ends up holding the term range text, not an amount.
		String temName,logo,throughputRate,applyNum,moneyRank,loanTime,unit,repayInterestRates,repayInterestUnit,repayInterestRatesUnit,maxLoan,minLoanLengthUnit,maxLoanLengthUnit,loanCondition,auditDecs,otherDecs;
		String repayPeriodType,minLoanLengthType,maxLoanLengthType,minLoanLength,maxLoanLength,adTitle;
		ProductListBean product = productBean;
		temName = product.getPlatformName();
		logo = product.getLogo();
		throughputRate = product.getApprovalRate()+ "%通过";
		applyNum = product.getTotalLoanRequestNum()+ "人申请";
		final String minNumber = product.getMinLoan();
		final String maxNumber = product.getMaxLoan();

		moneyRank = CommonUtils.getChangeLoan(minNumber) + "-"+CommonUtils.getChangeLoan(maxNumber);
		unit = "";
		if(product.getLoanTimeType().equals("1"))
			unit = "分钟";
		else if(product.getLoanTimeType().equals("2"))
			unit = "小时";
		loanTime = (product.getLoanTime()+ unit);
		unit = product.getInterestType();
		repayInterestUnit="";
		if (unit.equals("1"))
			repayInterestUnit = "%";
		else if (unit.equals("2"))
			repayInterestUnit = "‰";
		repayInterestRatesUnit = "";
		repayPeriodType = product.getInterestDateType();
		if (repayPeriodType.equals("1"))
			repayInterestRatesUnit = "天";
		else if (repayPeriodType.equals("2"))
			repayInterestRatesUnit = "月";
		else if (repayPeriodType.equals("3"))
			repayInterestRatesUnit = "年";
		repayInterestRates = (product.getInterest()+ repayInterestUnit+"/"+repayInterestRatesUnit);
		minLoanLengthType =product.getMinLoanLengthType();;
		minLoanLengthUnit = "";
		if (minLoanLengthType.equals("1"))
			minLoanLengthUnit = "天";
		else if (minLoanLengthType.equals("2"))
			minLoanLengthUnit = "月";
		else if (minLoanLengthType.equals("3"))
			minLoanLengthUnit = "年";
		maxLoanLengthType = product.getMaxLoanLengthType();
		maxLoanLengthUnit = "";
		if (maxLoanLengthType.equals("1"))
			maxLoanLengthUnit = "天";
		else if (maxLoanLengthType.equals("2"))
			maxLoanLengthUnit = "月";
		else if (maxLoanLengthType.equals("3"))
			maxLoanLengthUnit = "年";
		minLoanLength = product.getMinLoanLength();
		maxLoanLength = product.getMaxLoanLength();
		// Min "7" with type "1" and max "3" with type "2" gives "7天—3月".
		maxLoan = (minLoanLength+minLoanLengthUnit+"—"+maxLoanLength+maxLoanLengthUnit);
		adTitle = product.getAdTitle();

		loanCondition = product.getLoanCondition();
		auditDecs = product.getAuditDecs();
		otherDecs = product.getOtherDecs();
		
		tvTarTitle.setText(temName);
		tvThroughputRate.setText(throughputRate);
		tvApplyNum.setText(applyNum);
		tvLoan.setText(moneyRank);
		tvInterestRate.setText(repayInterestRates);
		tvLengthMaturity.setText(maxLoan);
		tvLoanTime.setText(loanTime);
		tvLoanCondition.setText(loanCondition);
		// The three plain text views are filled but hidden; the text is shown instead as one
		// inflated row per line in the matching layout.
		tvLoanCondition.setVisibility(View.GONE);
		tvAuditDecs.setText(auditDecs);
		tvAuditDecs.setVisibility(View.GONE);
		tvOtherDecs.setText(otherDecs);
		tvOtherDecs.setVisibility(View.GONE);
		
		// split never returns null, and an empty string gives one empty element. Only newline-only
		// text such as "\n\n" gives length 0 and falls back to a single row with the raw text.
		// "A\n\nB" gives three rows, including an empty middle one. removeAllViews keeps a reload
		// after accepting a recommendation from appending to old rows.
		String[] loan = loanCondition.split("\n");
		llLoanCondition.removeAllViews();
		if (loan == null || loan.length == 0){
			View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
			tvContent.setText(loanCondition);
			llLoanCondition.addView(view);
		}else{
			for (int i=0; i<loan.length; i++) {
				String content = loan[i];
				View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
				tvContent.setText(content);
				llLoanCondition.addView(view);
			}
		}
		
		// Same line-per-row rendering as the conditions list.
		String[] audit = auditDecs.split("\n");
		llAuditCondition.removeAllViews();
		if (audit == null || audit.length == 0){
			View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
			tvContent.setText(auditDecs);
			llAuditCondition.addView(view);
		}else{
			for (int i=0; i<audit.length; i++) {
				String content = audit[i];
				View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
				tvContent.setText(content);
				llAuditCondition.addView(view);
			}
		}
		
		// Same line-per-row rendering as the conditions list.
		String[] other = otherDecs.split("\n");
		llOtherCondition.removeAllViews();
		if (other == null || other.length == 0){
			View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
			tvContent.setText(otherDecs);
			llOtherCondition.addView(view);
		}else{
			for (int i=0; i<other.length; i++) {
				String content = other[i];
				View view=LayoutInflater.from(this).inflate(R.layout.ui_detail_decs_item,null);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_decs);
				tvContent.setText(content);
				llOtherCondition.addView(view);
			}
		}
    }
    
    /**
     * Requests a recommendation tied to the current productId. A null response or missing product
     * finishes the activity. On error, only the progress is hidden and the user stays here.
     */
    private void LoadGetRecommendProductDetail(){
    	showNetProgress();
        BaseCom.getRecommendProductDetail(productId, new AppointSubscriber<GetProductDetailReturn>() {
            @Override
            public void onCompleted() {
            	hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                	hideNetProgress();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(GetProductDetailReturn gpdr) {
                hideNetProgress();
            	if(gpdr == null|| gpdr.getProduct() == null) {
            		finish();
            	} else {
            		recommendProductBean = gpdr.getProduct();
            		showRecommendDialog();
            	}
            }
        });
    }
    
    /**
     * Called from the apply button and from onEvent after login; it logs "ApplyClick", then sends
     * productId with the session key. The response content is not inspected before opening the
     * link.
     */
    private void LoadGetLoanRequest(){
    	uMengIdEvent("ApplyClick");
    	
		showNetProgress();
        BaseCom.getLoanRequest(productId,getUserSessionKey(),new AppointSubscriber<GetLoanRequestReturn>() {
            @Override
            public void onCompleted() {
            	hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                	hideNetProgress();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(GetLoanRequestReturn glrr) {
                hideNetProgress();
                // If no detail load has succeeded, there is no promote link to open.
                if (productBean == null) {
                    return;
                }
                // The web view gets an empty title and the loaded product's promote link.
                Intent intent = new Intent(DetailActivity.this, ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE","");
                intent.putExtra("WEB_VIEW_URL", productBean.getPromoteLink());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDialog may still be null here, and the value is passed to hideDlg as it is.
        hideDlg(mDialog);
    }
    
    @Subscribe
	public void onEvent(EventLogin event){
		// Other login events are ignored; only those flagged isApply resume the loan request.
		if(event != null && event.isApply == true){
			LoadGetLoanRequest();
		}
	}
    
}

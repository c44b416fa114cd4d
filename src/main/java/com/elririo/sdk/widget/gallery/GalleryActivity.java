package com.elririo.sdk.widget.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ImageSaver;
import com.elririo.sdk.util.ResourceUtil;
import com.elririo.sdk.web.AdWallWebActivity;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

    private ArrayList<String> imageUrls = new ArrayList<>();
    private Rect sourceRect = new Rect();
    private RectF startRect;
    private ViewPager viewPager;
    private PinchImageView currentImageView;
    private View currentBackgroundView;
    private ObjectAnimator alphaAnimator;
    private int selectedPosition;
    private ImagePagerAdapter adapter;
    private Matrix targetMatrix;

    // Matrix that shrinks the image to destWidth, centered on the screen
    private Matrix computeMatrix(PinchImageView src, int destWidth) {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        RectF srcDrawableF = src.getImageBound(null);
        float destWidthF = destWidth;
        // The height keeps the image's aspect ratio; a zero-width image bound would divide by zero
        // here.
        int destHeight = (int) (srcDrawableF.height() * destWidthF / srcDrawableF.width());
        int l = (screenWidth - destWidth) / 2;
        int t = (screenHeight - destHeight) / 2;
        Matrix matrix = new Matrix();
        RectF targetRect = new RectF();
        PinchImageView.PinchImageUtil.scaleRectInContainer(new RectF(l, t, destWidth + l, destHeight + t)
                , destWidthF, destHeight
                , ImageView.ScaleType.FIT_CENTER, targetRect);
        PinchImageView.PinchImageUtil.rectTranslateMatrix(srcDrawableF, targetRect, matrix);
        return matrix;
    }

    @Override
    public void finish() {
        // Repeated finish calls, such as several clicks, are ignored while the fade is running, so
        // super.finish runs once.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            return;
        }
        // The zoom back into the source view only fits when the first page is still shown and its
        // views are ready; otherwise the image shrinks to 40% of the screen width and fades out.
        if (currentImageView == null || currentBackgroundView == null || selectedPosition != viewPager.getCurrentItem()) {
            View rootView = adapter.getCurrentView();
            if (rootView == null) {
                super.finish();
                return;
            }
            final PinchImageView imageView = (PinchImageView) rootView.findViewById(ResourceUtil.getViewId(this, "ad_iv_img"));
            final View background = rootView.findViewById(ResourceUtil.getViewId(this, "ad_background"));
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    background.setAlpha((Float) valueAnimator.getAnimatedValue());
                    // The image fades at half the background's rate, ending at alpha 0 together
                    // with it.
                    imageView.setAlpha((Float) valueAnimator.getAnimatedValue() * 0.5f);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // super.finish is called only after the animation ends, because this override
                    // would otherwise return early or start the animation again.
                    GalleryActivity.super.finish();
                    overridePendingTransition(0, 0);
                }
            });
            imageView.animateMatrixTo(computeMatrix(imageView, (int) (DisplayUtils.getScreenWidth(this) * 0.4)), 400);
            valueAnimator.start();
            return;
        }
        alphaAnimator = ObjectAnimator.ofFloat(currentBackgroundView, "alpha", currentBackgroundView.getAlpha(), 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GalleryActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        });
        // The mask and matrix reverse the opening animation using startRect and targetMatrix from
        // onInitComplete, over the same 200 ms.
        currentImageView.animateMaskTo(startRect, 200);
        currentImageView.animateMatrixTo(targetMatrix, 200);
        alphaAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "adwall_activity_gallery"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getViewId(this, "ad_view_pager"));
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        sourceRect = getIntent().getParcelableExtra("rect");
        // A missing position gives -1, which fails the range check below, so the pager stays on
        // page 0.
        selectedPosition = getIntent().getIntExtra("selected_position", -1);
        adapter = new ImagePagerAdapter();
        // Keeping up to 3 pages per side loaded avoids reloading images while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        if (selectedPosition >= 0 && selectedPosition < imageUrls.size()) {
            viewPager.setCurrentItem(selectedPosition);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        private boolean needsInit = true;
        private View currentView;

        View getCurrentView() {
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String imageUrl = imageUrls.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(ResourceUtil.getLayoutId(container.getContext(), "adwall_gallery_item"), container, false);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceUtil.getViewId(container.getContext(), "ad_progress"));
            // The view is added to the container here, and destroyItem removes it, as PagerAdapter
            // requires.
            container.addView(view);
            final PinchImageView imageView = (PinchImageView) view.findViewById(ResourceUtil.getViewId(container.getContext(), "ad_iv_img"));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String link = ImageSaver.extractUrl(imageView);
                    new ImageActionDialog(v.getContext(), link)
                            .setListener(new ImageActionDialog.OnActionListener() {
                                @Override
                                public void onSave() {
                                    ImageSaver.saveImage(imageView, imageUrl);
                                }

                                @Override
                                public void onOpen(String url) {
                                    AdWallWebActivity.start(GalleryActivity.this, url);
                                }
                            })
                            .show();
                    return true;
                }
            });

            ImageViewLoader.load(imageView, imageUrl, new ImageViewLoader.ImageLoadCallback() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e) {
                    super.onLoadFailed(e);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean onLoadComplete(Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false leaves the loaded bitmap for ImageViewLoader to handle as it
                    // normally would.
                    return false;
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // currentView tracks the shown page and is read by finish to choose its exit
            // animation.
            currentView = (View) object;
            // The opening animation runs only for the first primary page, not each time the user
            // swipes.
            if (needsInit) {
                needsInit = false;
                onInitComplete(currentView);
            }
        }
    }

    public void onInitComplete(final View pageView) {
        // Posting waits for layout so that getWidth, getHeight and getGlobalVisibleRect return
        // real values.
        pageView.post(new Runnable() {
            @Override
            public void run() {
                currentImageView = (PinchImageView) pageView.findViewById(ResourceUtil.getViewId(GalleryActivity.this, "ad_iv_img"));
                currentBackgroundView = pageView.findViewById(ResourceUtil.getViewId(GalleryActivity.this, "ad_background"));
                final int screenWidth = currentImageView.getWidth();
                final int screenHeight = currentImageView.getHeight();
                alphaAnimator = ObjectAnimator.ofFloat(currentBackgroundView, "alpha", 0, 1f);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
                // This changes the Rect from the intent in place; it is read only once, because
                // needsInit guards this call.
                Rect sourceRectLocal = sourceRect == null ? new Rect() : sourceRect;
                Rect globalVisibleRect = new Rect();
                currentImageView.getGlobalVisibleRect(globalVisibleRect);
                // Only the vertical offset is removed, so the window-coordinate source rect
                // matches the image view's coordinates; for a source at y 300 and a view at global
                // top 75, the top becomes 225.
                sourceRectLocal.top -= globalVisibleRect.top;
                sourceRectLocal.bottom -= globalVisibleRect.top;
                startRect = new RectF(sourceRectLocal);
                RectF endRectF = new RectF(0, 0, screenWidth, screenHeight);
                // A zero duration snaps the mask to the source rect before it grows to full size.
                currentImageView.animateMaskTo(startRect, 0);
                currentImageView.animateMaskTo(endRectF, 200);

                RectF sourceDisplayRect = new RectF();
                PinchImageView.PinchImageUtil.scaleRectInContainer(new RectF(sourceRectLocal), sourceRectLocal.width(), sourceRectLocal.height(), ImageView.ScaleType.FIT_CENTER, sourceDisplayRect);
                RectF targetDisplayRect = new RectF();
                PinchImageView.PinchImageUtil.scaleRectInContainer(new RectF(0, 0, screenWidth, screenHeight)
                        , sourceRectLocal.width(), sourceRectLocal.height(), ImageView.ScaleType.FIT_CENTER, targetDisplayRect);
                targetMatrix = new Matrix();
                // The matrix maps the full-screen fit onto the source fit, and its reverse is
                // later used as the exit target in finish.
                PinchImageView.PinchImageUtil.rectTranslateMatrix(targetDisplayRect, sourceDisplayRect, targetMatrix);
                // The image starts where the source view appeared and animates to the identity
                // matrix, its normal fitted position.
                currentImageView.animateMatrixTo(targetMatrix, 0);
                currentImageView.animateMatrixTo(new Matrix(), 200);
            }
        });
    }
}

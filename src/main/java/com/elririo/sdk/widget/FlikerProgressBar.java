/*
 * Draws a horizontal progress bar with a rounded outline, a gradient fill proportional to
 * progress/max, and a centered label whose part over the filled area is redrawn in white.
 * onMeasure sets the size and then rebuilds paints, the outline rect and the offscreen bitmap.
 * onDraw layers the outline, the fill, the label in progressColor, and then the clipped white
 * label. The fill is rendered into the bitmap and painted through a BitmapShader so it takes the
 * rounded corners. drawCenteredText fills textBounds, which drawProgressText then reads, so their
 * order in onDraw matters.
 */
package com.elririo.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

// 渐变的ProgressBar
public class FlikerProgressBar extends View
{
    private String progressText;
    private int max = 100;
    /**
     * Kept within max by setProgress; max stays 100.
     */
    private int progress;
    // 文字大小(px)
    private int textSize;
    // 进度条颜色
    private int progressColor;
    // 圆角大小
    private int cornerRadius;
    // 外框线宽(px)
    private int strokeWidth;
    // 文字画笔
    private Paint textPaint;
    // 描边画笔
    private Paint strokePaint;
    // 填充画笔
    private Paint fillPaint;
    // 渐变起点
    private Integer startColor;
    // 渐变终点
    private Integer endColor;

    // 外框矩形
    private RectF progressRect;
    // 文本矩形
    private Rect textBounds;
    // 缓存
    private Bitmap buffer;
    /**
     * Exists only after a measure gave a buffer size above zero in both directions.
     */
    private Canvas bufferCanvas;
    // Shader
    BitmapShader bitmapShader;

    public FlikerProgressBar(Context context)
    {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // init attribute
        initAttributes(context, attrs);
    }

    /**
     * Truncates toward zero, e.g. 35 at density 2.75 gives 96.25 and then 96 px.
     */
    private int dp(int value)
    {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Runs after every measure, so progressRect is inset by strokeWidth on each side of the
     * current measured size and the stroke stays inside the view.
     */
    private void initPaints()
    {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();

        // 初始化矩形
        progressRect = new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth);

        createBuffer();
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        // init defaults
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults scale with density, e.g. at density 2 the text is 32 px, corners 20 px and
        // stroke 2 px.
        this.textSize = (int) (16 * density);
        this.progressColor = Color.parseColor("#ff9800");
        this.startColor = Color.parseColor("#FFCC54");
        this.endColor = Color.parseColor("#FF9830");
        this.cornerRadius = (int) (10 * density);
        this.strokeWidth = (int) (1 * density);
    }

    private void drawProgressBackground(Canvas canvas)
    {
        strokePaint.setColor(progressColor);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, strokePaint);
    }

    private void createBuffer()
    {
        // Sized as the view minus one stroke width, e.g. 300 wide with a 2 px stroke gives 298.
        int bufferWidth = getMeasuredWidth() - strokeWidth;
        int bufferHeight = getMeasuredHeight() - strokeWidth;
        if (bufferWidth > 0 && bufferHeight > 0)
        {
            buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
    }

    private void drawProgressText(Canvas canvas)
    {
        if (!TextUtils.isEmpty(progressText))
        {
            textPaint.setColor(Color.WHITE);

            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            int width = getMeasuredWidth();
            // Despite the names, these are the text's left x and baseline y, halved by shift:
            // width 300 and text 60 give x 120; height 96 and text 20 give y 58.
            float halfTextWidth = (width - textWidth) >> 1;
            float halfTextHeight = (getMeasuredHeight() + textHeight) >> 1;
            // Fill edge in pixels, e.g. 50 of 100 on a 300 px view is 150.
            float progressWidth = progress * 1.0f / max * getMeasuredWidth();
            if (progressWidth > halfTextWidth)
            {
                canvas.save();
                // The clip runs from the text's left edge to the fill edge or 10% past the text,
                // whichever is less: with x 120 and text 60 that is min(150, 186), so 150.
                canvas.clipRect(halfTextWidth, 0, Math.min(progressWidth, textWidth * 1.1f + halfTextWidth), getMeasuredHeight());
                canvas.drawText(progressText, halfTextWidth, halfTextHeight, textPaint);
                canvas.restore();
            }
        }
    }

    private void drawGradientProgress(Canvas canvas)
    {
        // fill with solid color
        fillPaint.setColor(progressColor);

        float right = progress * 1.0f / max * getMeasuredWidth();
        // The bitmap is cleared each frame so a shrinking progress leaves no old fill behind.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bufferCanvas.save();
        bufferCanvas.clipRect(0, 0, right, getMeasuredHeight());
        // Without both colors the fill stays solid progressColor; with them the gradient spans
        // 0..right, so the full start-to-end range shows at any progress.
        if (startColor != null && endColor != null)
        {
            LinearGradient linearGradient = new LinearGradient(0, 0, right, getMeasuredHeight(),
                    new int[]{
                            startColor, endColor
                    },
                    new float[]{0, 1},
                    Shader.TileMode.MIRROR);
            fillPaint.setShader(linearGradient);
        }
        bufferCanvas.drawRect(progressRect, fillPaint);
        bufferCanvas.restore();

        // draw the buffered fill with rounded corners
        bitmapShader = new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The CLAMP shader maps the bitmap from the canvas origin; drawing the rounded rect
        // through it trims the square fill to the corner radius.
        fillPaint.setShader(bitmapShader);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, fillPaint);
    }

    private void drawCenteredText(Canvas canvas)
    {
        if (!TextUtils.isEmpty(progressText))
        {
            // 绘制居中文字
            textPaint.setColor(progressColor);
            // Measures the label into textBounds, which drawProgressText reuses later in the same
            // frame.
            textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);

            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            int width = getMeasuredWidth();
            float halfTextWidth = (width - textWidth) >> 1;
            float halfTextHeight = (getMeasuredHeight() + textHeight) >> 1;
            canvas.drawText(progressText, halfTextWidth, halfTextHeight, textPaint);
        }
    }

    public float getProgress()
    {
        // The int progress is widened to float.
        return progress;
    }

    public String getProgressText()
    {
        return progressText;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Order sets the layering: the white clipped label must come last to cover the colored
        // one.
        drawProgressBackground(canvas);
        drawGradientProgress(canvas);
        drawCenteredText(canvas);
        drawProgressText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width always takes the spec size whatever its mode; height is exact when given,
        // otherwise 35 dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // get width
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // get height
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // final dimensions
        int width = widthSize;
        int height;

        switch (heightSpecMode)
        {
            case MeasureSpec.EXACTLY:
            {
                height = heightSpecSize;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            {
                height = dp(35);
                break;
            }
            default:
            {
                // Any other mode gives a zero height.
                height = 0;
                break;
            }
        }
        setMeasuredDimension(width, height);
        // Runs after setMeasuredDimension so the rect and bitmap use the new measured size.
        initPaints();
    }

    public void setProgress(int progress)
    {
        // Values at or above max are stored as max, e.g. 150 becomes 100.
        if (progress < max)
        {
            this.progress = progress;
        }
        else
        {
            this.progress = max;
        }
        invalidate();
    }

    public void setProgressText(String progressText)
    {
        // Only the string is stored here; its bounds are measured at the next draw.
        this.progressText = progressText;
        invalidate();
    }
}

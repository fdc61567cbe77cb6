/*
 * A circular progress arc with up to four centred texts: the value, two hints and a unit. The
 * constructor reads the attributes, then calls setValue. setValue animates a fraction from
 * animFraction toward value/maxValue, and each frame sets animFraction, sets value to maxValue
 * times that fraction and invalidates. onSizeChanged derives the radius, centre, arc bounds and
 * text baselines that onDraw uses, so drawing relies on a layout pass. Setters only store fields:
 * they neither redraw nor recompute baselines.
 */
package com.jaltavel.baselibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltavel.baselibrary.R;

import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.FileUtil2;

public class HalfCircleView extends View {
    private Context context;
    /**
     * Set in onSizeChanged from the view size minus padding and stroke width.
     */
    private float radius; // 圆半径
    private RectF arcRect; // 圆的外接矩形
    /**
     * 150dp, the size offered to FileUtil2.measureSize for both dimensions.
     */
    private int defaultSize;

    private Paint bgArcPaint; // 画背景弧形的画笔

    private int bgArcColor; // 背景弧形的颜色
    private float bgArcWidth; // 背景弧形的宽度

    private Paint arcPaint; // 画弧形的画笔
    private float arcWidth; // 弧形的宽度
    private int arcColors;//弧形颜色

    /**
     * Applied as a canvas rotation, so both arcs measure their angles from here.
     */
    private float startAngle; // 起始角度，12点钟为 270
    private float sweepAngle; // 扫过角度

    private Point center; // 圆心

    private int valueColor; // 数字颜色
    private int hintColor; // 文本颜色
    private int hint1Color;
    private int unitColor; // 单位颜色
    private float valueSize; // 数字字号
    private float hintSize; // 文本字号
    private float hint1Size;

    private float unitSize; // 单位字号
    private float maxValue; // 最大值
    private CharSequence unit; // 单位
    private CharSequence hint; // 中间文本
    private CharSequence hint1;

    private TextPaint valueTextPaint; // 画数字的画笔
    private TextPaint hintPaint; //画文本的画笔
    private TextPaint hint1Paint;
    private TextPaint unitPaint; //画单位的画笔

    private int precision; // 精度，数字的小数位数

    private boolean showValue;
    private boolean showHint; // 文本是否可见
    private boolean showHint1;
    private boolean showUnit; // 单位是否可见

    /**
     * Built from precision by FileUtil2.precisionFormat; setPrecision keeps the two in step.
     */
    private String valueFormat; // 格式化数字的format

    /**
     * The hint sits this share of the radius above centre and the unit the same distance below;
     * radius 100 with 0.33 gives 33 px.
     */
    private float textOffsetPercentInRadius; // 数字和文本偏离圆心的距离占半径的百分比

    private int defaultStartAngle = 270; // 默认起始角度
    private int defaultSweepAngle = 360; // 默认扫过角度
    private int defaultMaxValue = 100; // 默认最大值
    private float defaultValue = 50; // 默认值
    /**
     * These sizes are passed as getDimension fallbacks, so they are raw pixels, not sp.
     */
    private int defaultHintSize = 24; // 默认中间文本字号
    private int defaultUnitSize = 24; // 默认单位字号
    private int defaultValueSize = 24; // 默认值字号
    private int defaultArcWidth = 15; // 默认圆弧宽度
    private int defaultAnimTime = 1000; // 默认动画时长

    private ValueAnimator animator; // 动画
    private float value; // 当前值
    /**
     * Starts at 0, and setValue always animates from its current value.
     */
    private float animFraction; // 动画进行的分数（0-1），利用它来计算当前的角度值
    private float valueTextY; // 数字基线 y 值
    private float hintY; // 文本基线 y 值
    private float hint1Y;
    private float unitY; // 单位基线 y 值
    private long animTime;

    /**
     * setValue runs after init so the ring animates from 0 to the attribute value; with the
     * defaults it fills to 50/100 over 1000 ms.
     */
    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        setValue(value);
    }

    // 画弧形
    private void drawArcs(Canvas canvas) {
        canvas.save();
        // With sweepAngle 360 and fraction 0.5, sweep is 180. The progress arc covers 2 to 182
        // degrees and the background covers 180 to 362. The 2-degree overlap is drawn under the
        // progress arc, since the background is drawn first.
        float sweep = sweepAngle * animFraction; // 根据进度计算当前弧形所走角度
        canvas.rotate(startAngle, center.x, center.y); // 旋转一个角度画弧形
        canvas.drawArc(arcRect, sweep, sweepAngle - sweep + 2, false, bgArcPaint); // 背景弧形
        canvas.drawArc(arcRect, 2, sweep, false, arcPaint); // 弧形
        // Undoes the rotation so later drawing is not turned.
        canvas.restore();
      }

    // 画文本
    private void drawTexts(Canvas canvas) {
        // Every text is centred on center.x and drawn on a baseline computed in onSizeChanged.
        if (showValue) {
            canvas.drawText(String.format(valueFormat, value), center.x, valueTextY, valueTextPaint);
          }
          if (showHint && hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
          }
          if (showHint1 && hint1 != null) {
            canvas.drawText(hint1.toString(), center.x, hint1Y, hint1Paint);
          }
          if (showUnit && unit != null) {
            canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
          }
    }

    private void init(Context context, AttributeSet attrs) {
        defaultSize = CommonUtil.dp(150f);
        // Created here so onDetachedFromWindow never meets a null animator; animateValue later
        // replaces it.
        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new Point();

        // 初始化属性
        readAttributes(context, attrs);

        initPaints(); // 初始化画笔
    }

    // 读取属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // Each value falls back to the default beside it when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleView, 0, 0);
        if (a == null) {
            return;
        }
        hint = a.getString(R.styleable.HalfCircleView_hint);
        hintColor = a.getColor(R.styleable.HalfCircleView_hintColor, Color.BLACK);
        hintSize = a.getDimension(R.styleable.HalfCircleView_hintSize, defaultHintSize);

        hint1 = a.getString(R.styleable.HalfCircleView_hint1);
        hint1Color = a.getColor(R.styleable.HalfCircleView_hintColor1, Color.BLACK);
        hint1Size = a.getDimension(R.styleable.HalfCircleView_hintSize1, defaultHintSize);

        value = a.getFloat(R.styleable.HalfCircleView_value, defaultValue);
        valueColor = a.getColor(R.styleable.HalfCircleView_valueColor, Color.BLACK);
        valueSize = a.getDimension(R.styleable.HalfCircleView_valueSize, defaultValueSize);
        maxValue = a.getFloat(R.styleable.HalfCircleView_maxValue, defaultMaxValue);
        precision = a.getInt(R.styleable.HalfCircleView_precision, 0);
        // Derived once here; a later precision change must go through setPrecision.
        valueFormat = FileUtil2.precisionFormat(precision);
        unit = a.getString(R.styleable.HalfCircleView_unit);
        unitColor = a.getColor(R.styleable.HalfCircleView_unitColor, Color.BLACK);
        unitSize = a.getDimension(R.styleable.HalfCircleView_unitSize, defaultUnitSize);
        arcWidth = a.getDimension(R.styleable.HalfCircleView_arcWidth, defaultArcWidth);
        startAngle = a.getFloat(R.styleable.HalfCircleView_startAngle, defaultStartAngle);
        sweepAngle = a.getFloat(R.styleable.HalfCircleView_sweepAngle, defaultSweepAngle);

        bgArcColor = a.getColor(R.styleable.HalfCircleView_bgArcColor, Color.WHITE);
        bgArcWidth = a.getDimension(R.styleable.HalfCircleView_bgArcWidth, defaultArcWidth);
        textOffsetPercentInRadius = a.getFloat(R.styleable.HalfCircleView_textOffsetPercentInRadius, 0.33f);
        animTime = a.getInt(R.styleable.HalfCircleView_animTime, defaultAnimTime);
        arcColors = a.getColor(R.styleable.HalfCircleView_arcColors, Color.WHITE);

        showHint = a.getBoolean(R.styleable.HalfCircleView_isShowHint, true);
        showHint1 = a.getBoolean(R.styleable.HalfCircleView_isShowHint1, true);
        showValue = a.getBoolean(R.styleable.HalfCircleView_isShowValue, true);
        showUnit = a.getBoolean(R.styleable.HalfCircleView_isShowUnit, true);
        a.recycle();
      }

    // 初始化画笔
    private void initPaints() {
        // Every text paint is created regardless of its flag, so a flag turned on later through
        // its setter finds its paint ready.
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(true);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        hint1Paint = new TextPaint();
        hint1Paint.setAntiAlias(true);
        hint1Paint.setTextSize(hint1Size);
        hint1Paint.setColor(hint1Color);
        hint1Paint.setTextAlign(Paint.Align.CENTER);

        valueTextPaint = new TextPaint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(valueSize);
        valueTextPaint.setColor(valueColor);
        valueTextPaint.setTypeface(Typeface.DEFAULT_BOLD);//设置字体
        valueTextPaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);//抗锯齿
        arcPaint.setStyle(Paint.Style.STROKE); // 空心
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND); // 圆头
        arcPaint.setColor(arcColors); // 设置颜色

        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // 动画更新监听
    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because animateValue always builds the animator with ofFloat.
        animFraction = (Float) valueAnimator.getAnimatedValue();//取出动画填充的值，来做变化
        // value follows the animation, not the target: maxValue 100 at fraction 0.42 shows 42.
        value = maxValue * animFraction;
        invalidate(); //重画
      }

    // 根据进度更新图像
    private void animateValue(float startFraction, float endFraction, long animTime) {
        // Cancelling first stops the old animator from also driving animFraction once the new one
        // starts.
        if (animator == null) {
            animator = new ValueAnimator();//没有就新建
        }
        animator.cancel();
        animator = ValueAnimator.ofFloat(startFraction, endFraction);//从之前的位置到新的位置
        animator.setDuration(animTime);//动画时间长度
        animator.addUpdateListener(valueAnimator -> onAnimationUpdate(valueAnimator));//添加监听器
        animator.start();//开始动画
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Texts are drawn before the arcs, so an arc covers any text it overlaps.
        if (canvas == null) {
            return;
        }
        drawTexts(canvas); // 画文本
        drawArcs(canvas); // 画弧形
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
            FileUtil2.measureSize(widthMeasureSpec, defaultSize),
            FileUtil2.measureSize(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.debug("圆弧进度条", "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        // The thicker stroke sets the margin so neither arc is clipped at the edge.
        float width = Math.max(arcWidth, bgArcWidth);                               // 选择最大的线条宽度，作为边距
        // The cast binds before the multiplication: a width of 15.6 removes 30 px, not 31.2.
        int actualWidth = (w - getPaddingLeft() - getPaddingRight() - (int) width * 2); //减去padding和两倍线宽后的可用宽度
        int actualHeight = (h - getPaddingTop() - getPaddingBottom() - (int) width * 2);
        //宽高二者取小的，防止弧形超出控件
        radius = Math.min(actualWidth, actualHeight) / 2; //取较小值的一半做半径
        center.x = w / 2; // 圆心
        // center is an integer Point, so an odd size rounds the centre down.
        center.y = h / 2;  //w/2和h/2，才是原始画布的中心
        // 圆的外接矩形：
        arcRect.left = center.x - radius - width / 2;
        arcRect.top = center.y - radius - width / 2;
        arcRect.right = center.x + radius + width / 2;
        arcRect.bottom = center.y + radius + width / 2;
        // Baselines are computed only for texts visible at this moment; one switched on later
        // keeps a baseline of 0 until the next size change.
        if (showValue) valueTextY = center.y + halfTextHeight(valueTextPaint);
        if (showHint) hintY = center.y - radius * textOffsetPercentInRadius + halfTextHeight(hintPaint);
        if (showHint1) hint1Y = center.y + halfTextHeight(hint1Paint);
        if (showUnit) unitY = center.y + radius * textOffsetPercentInRadius + halfTextHeight(unitPaint);
        LogUtil.debug("圆弧进度条",
            "onSizeChanged: 控件大小 = (" + w + ", " + h + ")" + "圆心坐标 = " + center.toString()
            + ";圆半径 = " + radius + ";圆的外接矩形 = " + arcRect.toString());
    }

    // 获取文本高度的一半
    private float halfTextHeight(Paint paint) {
        // Half the text height is added to a centre line so the text sits vertically centred on
        // it.
        return FileUtil2.textHeight(paint) / 2f;
    }

    public long getAnimTime() {
        return animTime;
    }

    public CharSequence getHint() {
        return hint;
    }

    public CharSequence getHint1() {
        return hint1;
    }

    /**
     * 获取最大的值，默认为 100
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * 获取精度
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * <p>设置显示值精确到小数点后几位</p>
     * 例如为 1 时，显示的精度为 0.1；默认为 0
     *
     * @param precision 精度
     */
    public void setPrecision(int precision) {
        // Takes effect at the next redraw, because nothing invalidates here.
        this.precision = precision;
        this.valueFormat = FileUtil2.precisionFormat(precision);
      }

    /**
     * 获取当前单位
     */
    public CharSequence getUnit() {
        return unit;
    }

    /**
     * 获取当前值
     */
    public float getValue() {
        return value;
    }

    /**
     * end() jumps the animation to its final fraction, so value holds the target after detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator.isStarted()) {
            animator.end();
        }
      }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public void setHint1(CharSequence hint1) {
        this.hint1 = hint1;
    }

    /**
     * No new animation runs; the next setValue divides by this maximum.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public void setShowHint1(boolean showHint1) {
        this.showHint1 = showHint1;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    /**
     * 是否显示数字
     */
    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }
    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    // 设置当前值
    public void setValue(float currentValue) {
        // Only the upper bound is clamped: setValue(150) with a maximum of 100 animates to
        // fraction 1.0.
        if (currentValue > maxValue) {
            currentValue = maxValue;  // 当前值不能超过最大值
        }

        animateValue(animFraction, currentValue / maxValue, animTime);
      }
}
